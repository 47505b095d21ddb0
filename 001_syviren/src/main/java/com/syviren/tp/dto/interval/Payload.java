/*
 * Wraps the MeterReadings in the Payload element of an EventMessage and adds no data of its own.
 * It is one link in the chain EventMessage, Payload, MeterReadings, MeterReading, IntervalBlocks.
 * When meterReadings is null, XStream writes an empty Payload element.
 */
package com.syviren.tp.dto.interval;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <Payload>
 *   <MeterReadings xmlns:m="http://iec.ch/TC57/2011/SmartEnergyProfile/schema/MeterReadings#">
 *     List<MeterReading>
 *     <MeterReading>
 *       <EndDevice>
 *       <IntervalBlocks>
 *       </IntervalBlocks>
 *     </MeterReading>
 *   </MeterReadings>
 * </Payload>
 */
@EqualsAndHashCode
@XStreamAlias("Payload")
@ToString
public class Payload {

    @XStreamAlias("MeterReadings")
    MeterReadings meterReadings;

    public Payload(){}
    public Payload(MeterReadings meterReadings) {
        this.meterReadings = meterReadings;
    }

    public MeterReadings getMeterReadings() {
        return meterReadings;
    }

    public void setMeterReadings(MeterReadings meterReadings) {
        this.meterReadings = meterReadings;
    }
}
