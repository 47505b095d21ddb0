package com.syviren.tp.dto.event;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("EndDeviceEvents")
public class EndDeviceEvents {
    @XStreamAsAttribute
    @XStreamAlias("xmlns:m")
    private String xmlns_m;
    @XStreamImplicit
    private List<EndDeviceEvent> endDeviceEventList;

    public String getXmlns_m() {
        return xmlns_m;
    }

    public List<EndDeviceEvent> getEndDeviceEventList() {
        return endDeviceEventList;
    }

    public void setXmlns_m(String xmlns_m) {
        this.xmlns_m = xmlns_m;
    }

    public void setEndDeviceEventList(List<EndDeviceEvent> endDeviceEventList) {
        this.endDeviceEventList = endDeviceEventList;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EndDeviceEvents)) return false;
        EndDeviceEvents other = (EndDeviceEvents) o;
        if (!other.canEqual(this)) return false;
        Object this$xmlns_m = this.getXmlns_m();
        Object other$xmlns_m = other.getXmlns_m();
        if (this$xmlns_m == null ? other$xmlns_m != null : !this$xmlns_m.equals(other$xmlns_m)) return false;
        Object this$endDeviceEventList = this.getEndDeviceEventList();
        Object other$endDeviceEventList = other.getEndDeviceEventList();
        if (this$endDeviceEventList == null ? other$endDeviceEventList != null : !this$endDeviceEventList.equals(other$endDeviceEventList))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof EndDeviceEvents;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $xmlns_m = this.getXmlns_m();
        result = result * PRIME + ($xmlns_m == null ? 43 : $xmlns_m.hashCode());
        Object $endDeviceEventList = this.getEndDeviceEventList();
        result = result * PRIME + ($endDeviceEventList == null ? 43 : $endDeviceEventList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "EndDeviceEvents(xmlns_m=" + this.getXmlns_m() + ", endDeviceEventList=" + this.getEndDeviceEventList() + ")";
    }
}
