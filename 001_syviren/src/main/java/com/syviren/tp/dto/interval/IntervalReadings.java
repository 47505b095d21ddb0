/*
 * XStream takes element names from field names, so the capitalised Timestamp field yields the
 * Timestamp element; renaming a field renames its element.
 */
package com.syviren.tp.dto.interval;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import lombok.Data;

/**
 * <IntervalReadings>
 *     <Timestamp></Timestamp>
 *     <value></value>
 * </IntervalReadings>
 */
@Data
@XStreamAlias("IntervalReadings")
public class IntervalReadings {
    private String Timestamp;
    private String value;
}
