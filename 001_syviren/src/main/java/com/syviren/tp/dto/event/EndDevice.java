package com.syviren.tp.dto.event;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("EndDevice")
public class EndDevice {
    private String mRID;

    public String getMRID() {
        return mRID;
    }

    public void setMRID(String mRID) {
        this.mRID = mRID;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EndDevice)) return false;
        EndDevice other = (EndDevice) o;
        if (!other.canEqual(this)) return false;
        Object this$mRID = this.getMRID();
        Object other$mRID = other.getMRID();
        if (this$mRID == null ? other$mRID != null : !this$mRID.equals(other$mRID)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof EndDevice;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $mRID = this.getMRID();
        result = result * PRIME + ($mRID == null ? 43 : $mRID.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "EndDevice(mRID=" + this.getMRID() + ")";
    }
}
