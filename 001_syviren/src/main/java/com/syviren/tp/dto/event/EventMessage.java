package com.syviren.tp.dto.event;

import com.syviren.tp.dto.meter.Header;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("EventMessage")
public class EventMessage {
    @XStreamAsAttribute
    @XStreamAlias("xmlns")
    private String xmlns;
    @XStreamAsAttribute
    @XStreamAlias("xmlns:xsi")
    private String xmlns_xsi;
    @XStreamAsAttribute
    @XStreamAlias("xsi:schemaLocation")
    private String xsi_schemaLocation;
    @XStreamAlias("Header")
    Header header;
    @XStreamAlias("Payload")
    Payload payload;

    public String getXmlns() {
        return xmlns;
    }

    public String getXmlns_xsi() {
        return xmlns_xsi;
    }

    public String getXsi_schemaLocation() {
        return xsi_schemaLocation;
    }

    public Header getHeader() {
        return header;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public void setXmlns_xsi(String xmlns_xsi) {
        this.xmlns_xsi = xmlns_xsi;
    }

    public void setXsi_schemaLocation(String xsi_schemaLocation) {
        this.xsi_schemaLocation = xsi_schemaLocation;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EventMessage)) return false;
        EventMessage other = (EventMessage) o;
        if (!other.canEqual(this)) return false;
        Object this$xmlns = this.getXmlns();
        Object other$xmlns = other.getXmlns();
        if (this$xmlns == null ? other$xmlns != null : !this$xmlns.equals(other$xmlns)) return false;
        Object this$xmlns_xsi = this.getXmlns_xsi();
        Object other$xmlns_xsi = other.getXmlns_xsi();
        if (this$xmlns_xsi == null ? other$xmlns_xsi != null : !this$xmlns_xsi.equals(other$xmlns_xsi)) return false;
        Object this$xsi_schemaLocation = this.getXsi_schemaLocation();
        Object other$xsi_schemaLocation = other.getXsi_schemaLocation();
        if (this$xsi_schemaLocation == null ? other$xsi_schemaLocation != null : !this$xsi_schemaLocation.equals(other$xsi_schemaLocation))
            return false;
        Object this$header = this.getHeader();
        Object other$header = other.getHeader();
        if (this$header == null ? other$header != null : !this$header.equals(other$header)) return false;
        Object this$payload = this.getPayload();
        Object other$payload = other.getPayload();
        if (this$payload == null ? other$payload != null : !this$payload.equals(other$payload)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof EventMessage;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $xmlns = this.getXmlns();
        result = result * PRIME + ($xmlns == null ? 43 : $xmlns.hashCode());
        Object $xmlns_xsi = this.getXmlns_xsi();
        result = result * PRIME + ($xmlns_xsi == null ? 43 : $xmlns_xsi.hashCode());
        Object $xsi_schemaLocation = this.getXsi_schemaLocation();
        result = result * PRIME + ($xsi_schemaLocation == null ? 43 : $xsi_schemaLocation.hashCode());
        Object $header = this.getHeader();
        result = result * PRIME + ($header == null ? 43 : $header.hashCode());
        Object $payload = this.getPayload();
        result = result * PRIME + ($payload == null ? 43 : $payload.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "EventMessage(xmlns=" + this.getXmlns() + ", xmlns_xsi=" + this.getXmlns_xsi() + ", xsi_schemaLocation=" + this.getXsi_schemaLocation() + ", header=" + this.getHeader() + ", payload=" + this.getPayload() + ")";
    }
}
