/*
 * Pairs one EndDevice with its IntervalBlocks as a MeterReading element, the unit that
 * MeterReadings repeats. Values arrive through the two-argument constructor, the setters, or
 * XStream when XML is read. A null field is left out of the written XML, and equals compares both
 * fields.
 */
package com.syviren.tp.dto.interval;

import com.syviren.tp.dto.meter.EndDevice;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 *       <MeterReading>
 *         <EndDevice>
 *         <IntervalBlocks>
 *         </IntervalBlocks>
 *       </MeterReading>
 */
@EqualsAndHashCode
@XStreamAlias("MeterReading")
@ToString
public class MeterReading {

    @XStreamAlias("EndDevice")
    private EndDevice endDevice;

    @XStreamAlias("IntervalBlocks")
    private IntervalBlocks intervalBlocks;

    public MeterReading(){}
    public MeterReading(EndDevice endDevice, IntervalBlocks intervalBlocks) {
        this.endDevice = endDevice;
        this.intervalBlocks = intervalBlocks;
    }

    public EndDevice getEndDevice() {
        return endDevice;
    }

    public IntervalBlocks getIntervalBlocks() {
        return intervalBlocks;
    }

    public void setEndDevice(EndDevice endDevice) {
        this.endDevice = endDevice;
    }

    public void setIntervalBlocks(IntervalBlocks intervalBlocks) {
        this.intervalBlocks = intervalBlocks;
    }
}
