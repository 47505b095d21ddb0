/*
 * MeterReadings element holding an implicit list of MeterReading entries, each written straight
 * under it without a wrapping list element.
 */
package com.syviren.tp.dto.meter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import lombok.Data;

import java.util.List;

@Data
@XStreamAlias("MeterReadings")
public class MeterReadings {

  /**
   * Written as the xmlns:m attribute of the element, not as a child.
   */
  @XStreamAsAttribute
  @XStreamAlias("xmlns:m")
  private String xmlns_m;
  @XStreamImplicit
  private List<MeterReading> meterReading;
}
