/*
 * Wraps one read timestamp, and its accessors store and return the same Date instance.
 */
package com.syviren.tp.dto;

import java.util.Date;

public class TRead {

    private Date ReadTime;

    public Date getReadTime() {
        return ReadTime;
    }
    public void setReadTime(Date readTime) {
        ReadTime = readTime;
    }

}
