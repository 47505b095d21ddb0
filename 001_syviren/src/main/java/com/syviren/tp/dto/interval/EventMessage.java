/*
 * Maps the outer EventMessage XML document for XStream: three namespace strings written as
 * attributes, then a Header element and a Payload element that carries the meter readings. XStream
 * fills or reads the fields directly through the alias annotations, while the getters and setters
 * give other code the same access to them. Lombok derives equals, hashCode and toString from all
 * five fields.
 */
package com.syviren.tp.dto.interval;

import com.syviren.tp.dto.meter.Header;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 *  <EventMessage
 *  xmlns="http://iec.ch/TC57/2011/SmartEnergyProfile/schema/EventMessage#"
 *  xmlns:xsi="http://iec.ch/TC57/2011/SmartEnergyProfile/schema/IntervalDataTypes#"
 *  xsi:schemaLocation="http://iec.ch/TC57/2011/SmartEnergyProfile/schema/EventMessage# C:/StandardsProtocols/SEP 2.0/schemas/EventMessage.xsd">
 */
@EqualsAndHashCode
@XStreamAlias("EventMessage")
@ToString
public class EventMessage {
    /**
     * A Java field name cannot hold a colon, so the aliases supply the prefixed attribute names.
     * XStream writes these strings as ordinary attributes and leaves out any that are null.
     */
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
}
