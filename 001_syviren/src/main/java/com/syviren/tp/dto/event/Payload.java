package com.syviren.tp.dto.event;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Payload")
public class Payload {

    @XStreamAlias("EndDeviceEvents")
    EndDeviceEvents endDeviceEvents;

    public EndDeviceEvents getEndDeviceEvents() {
        return endDeviceEvents;
    }

    public void setEndDeviceEvents(EndDeviceEvents endDeviceEvents) {
        this.endDeviceEvents = endDeviceEvents;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Payload)) return false;
        Payload other = (Payload) o;
        if (!other.canEqual(this)) return false;
        Object this$endDeviceEvents = this.getEndDeviceEvents();
        Object other$endDeviceEvents = other.getEndDeviceEvents();
        if (this$endDeviceEvents == null ? other$endDeviceEvents != null : !this$endDeviceEvents.equals(other$endDeviceEvents))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof Payload;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $endDeviceEvents = this.getEndDeviceEvents();
        result = result * PRIME + ($endDeviceEvents == null ? 43 : $endDeviceEvents.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Payload(endDeviceEvents=" + this.getEndDeviceEvents() + ")";
    }
}
