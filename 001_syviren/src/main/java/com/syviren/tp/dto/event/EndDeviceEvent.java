package com.syviren.tp.dto.event;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("EndDeviceEvent")
public class EndDeviceEvent {
    @XStreamAlias("EndDevice")
    private EndDevice endDevice;
    private String createdDateTime;
    private EndDeviceEventType endDeviceEventType;

    public EndDevice getEndDevice() {
        return endDevice;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public EndDeviceEventType getEndDeviceEventType() {
        return endDeviceEventType;
    }

    public void setEndDevice(EndDevice endDevice) {
        this.endDevice = endDevice;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setEndDeviceEventType(EndDeviceEventType endDeviceEventType) {
        this.endDeviceEventType = endDeviceEventType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EndDeviceEvent)) return false;
        EndDeviceEvent other = (EndDeviceEvent) o;
        if (!other.canEqual(this)) return false;
        Object this$endDevice = this.getEndDevice();
        Object other$endDevice = other.getEndDevice();
        if (this$endDevice == null ? other$endDevice != null : !this$endDevice.equals(other$endDevice)) return false;
        Object this$createdDateTime = this.getCreatedDateTime();
        Object other$createdDateTime = other.getCreatedDateTime();
        if (this$createdDateTime == null ? other$createdDateTime != null : !this$createdDateTime.equals(other$createdDateTime))
            return false;
        Object this$endDeviceEventType = this.getEndDeviceEventType();
        Object other$endDeviceEventType = other.getEndDeviceEventType();
        if (this$endDeviceEventType == null ? other$endDeviceEventType != null : !this$endDeviceEventType.equals(other$endDeviceEventType))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof EndDeviceEvent;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $endDevice = this.getEndDevice();
        result = result * PRIME + ($endDevice == null ? 43 : $endDevice.hashCode());
        Object $createdDateTime = this.getCreatedDateTime();
        result = result * PRIME + ($createdDateTime == null ? 43 : $createdDateTime.hashCode());
        Object $endDeviceEventType = this.getEndDeviceEventType();
        result = result * PRIME + ($endDeviceEventType == null ? 43 : $endDeviceEventType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "EndDeviceEvent(endDevice=" + this.getEndDevice() + ", createdDateTime=" + this.getCreatedDateTime() + ", endDeviceEventType=" + this.getEndDeviceEventType() + ")";
    }
}
