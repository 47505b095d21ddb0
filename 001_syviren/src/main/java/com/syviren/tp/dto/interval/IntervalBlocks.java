/*
 * Holds one block of interval data for XStream as an IntervalBlocks element: the list of readings
 * and the ReadingType that describes them. The readings appear as repeated sibling elements inside
 * IntervalBlocks, next to a single ReadingType element. Both constructors and the setters only
 * store references, so a list passed in stays shared with the caller. Later changes to that list
 * show up in the written XML and in equals.
 */
package com.syviren.tp.dto.interval;

import com.syviren.tp.dto.meter.ReadingType;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

/**
 * <IntervalBlocks xmlns="">  List<IntervalReadings>
 *     <IntervalReading timePeriod="1/1/2010 12:00 AM to 1/1/2010 12:00 AM">
 *         <TimePeriod>DateTimeInterval</TimePeriod>
 *         <ReadingQualityType ref="1.9.1"/>
 *         <value>237<value>
 *     <IntervalReading>
 * </IntervalReadings>
 * <ReadingType>
 *     <accumulationBehavior></accumulationBehavior>
 *     <commodity></commodity>
 *     <currency></currency>
 *     <dataQualifier></dataQualifier>
 *     <flowDirection></flowDirection>
 *     <intervalLength></intervalLength>
 *     <kind></kind>
 *     <measuringPeriod></measuringPeriod>
 *     <multiplier></multiplier>
 *     <phase></phase>
 *     <powerOfTenMultiplier></powerOfTenMultiplier>
 *     <tieredMeasurementType></tieredMeasurementType>
 *     <ttACount></ttACount>
 *     <ttPrimaryMeasured></ttPrimaryMeasured>
 *     <uom></uom>
 *     <tou></tou>
 * </ReadingType>
 * </IntervalBlocks>
 */
@EqualsAndHashCode
@XStreamAlias("IntervalBlocks")
@ToString
public class IntervalBlocks {

    /**
     * Implicit means there is no wrapping element. Each IntervalReadings item appears directly
     * under IntervalBlocks, under the name XStream maps for that class, and a null list writes
     * nothing.
     */
    @XStreamImplicit
    List<IntervalReadings> intervalReadingsList;

    @XStreamAlias("ReadingType")
    ReadingType  readingType;

    public IntervalBlocks(){}

    public IntervalBlocks(List<IntervalReadings> intervalReadingsList, ReadingType readingType) {
        this.intervalReadingsList = intervalReadingsList;
        this.readingType = readingType;
    }

    public List<IntervalReadings> getIntervalReadingsList() {
        return intervalReadingsList;
    }

    public ReadingType getReadingType() {
        return readingType;
    }

    public void setIntervalReadingsList(List<IntervalReadings> intervalReadingsList) {
        this.intervalReadingsList = intervalReadingsList;
    }

    public void setReadingType(ReadingType readingType) {
        this.readingType = readingType;
    }
}
