/*
 * Serialised as a ReadingType element with ref as an attribute; the all-args constructor builds
 * one straight from a ref string.
 */
package com.syviren.tp.dto.meter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
@XStreamAlias("ReadingType")
public class ReadingType {
  @XStreamAsAttribute
  private String ref;
}
