/*
 * Collects the MeterReading entries of one payload under a MeterReadings element that carries the
 * xmlns:m namespace text as an attribute. The alias gives that attribute its prefixed name,
 * because a Java field name cannot contain a colon.
 */
package com.syviren.tp.dto.interval;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

/**
 *  <MeterReadings xmlns:m="http://iec.ch/TC57/2011/SmartEnergyProfile/schema/MeterReadings#">
 *     List<MeterReading>
 *     <MeterReading>
 *       <EndDevice>
 *       <IntervalBlocks>
 *       </IntervalBlocks>
 *     </MeterReading>
 *  </MeterReadings>
 */
@EqualsAndHashCode
@XStreamAlias("MeterReadings")
@ToString
public class MeterReadings {
    @XStreamAsAttribute()
    @XStreamAlias("xmlns:m")
    private String xmlns_m;

    /**
     * Implicit, so each entry is written as its own MeterReading element directly under
     * MeterReadings, with no list wrapper. The list is stored as given, not copied.
     */
    @XStreamImplicit
    List<MeterReading> meterReadingList;
    public MeterReadings(){}

    public MeterReadings(String xmlns_m, List<MeterReading> meterReadingList) {
        this.xmlns_m = xmlns_m;
        this.meterReadingList = meterReadingList;
    }

    public String getXmlns_m() {
        return xmlns_m;
    }

    public List<MeterReading> getMeterReadingList() {
        return meterReadingList;
    }

    public void setXmlns_m(String xmlns_m) {
        this.xmlns_m = xmlns_m;
    }

    public void setMeterReadingList(List<MeterReading> meterReadingList) {
        this.meterReadingList = meterReadingList;
    }
}
