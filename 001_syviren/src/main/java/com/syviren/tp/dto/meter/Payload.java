/*
 * Payload element whose only child is the MeterReadings collection.
 */
package com.syviren.tp.dto.meter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import lombok.Data;

@Data
@XStreamAlias("Payload")
public class Payload {

    @XStreamAlias("MeterReadings")
  MeterReadings meterReadings;

}
