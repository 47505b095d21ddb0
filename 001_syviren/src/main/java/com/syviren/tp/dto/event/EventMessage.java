/*
 * Root XML message carrying namespace and schema-location attributes, followed by a Header element
 * and a Payload element that holds the device events.
 */
package com.syviren.tp.dto.event;

import com.syviren.tp.dto.meter.Header;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import lombok.Data;

@Data
@XStreamAlias("EventMessage")
public class EventMessage {
    @XStreamAsAttribute
    @XStreamAlias("xmlns")
    private String xmlns;
    /**
     * The prefixed aliases make XStream write xmlns:xsi and xsi:schemaLocation as literal
     * attribute names.
     */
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
}
