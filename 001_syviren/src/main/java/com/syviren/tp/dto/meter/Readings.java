/*
 * One Readings element: timestamp and value kept as strings, plus a nested ReadingType.
 */
package com.syviren.tp.dto.meter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import lombok.Data;

@Data
@XStreamAlias("Readings")
public class Readings {

  private String Timestamp;
  private String value;
  private ReadingType ReadingType;
}
