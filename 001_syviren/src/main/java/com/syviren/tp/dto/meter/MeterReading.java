/*
 * One MeterReading element pairs an EndDevice with its list of Readings.
 */
package com.syviren.tp.dto.meter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import lombok.Data;

import java.util.List;

@Data
@XStreamAlias("MeterReading")
public class MeterReading {

  @XStreamAlias("EndDevice")
  EndDevice endDevice;
  /**
   * Being implicit, the list has no wrapper element; each entry appears directly as a Readings
   * child.
   */
  @XStreamImplicit
  List<Readings> readings;
}
