/*
 * Groups EndDeviceEvent elements under one EndDeviceEvents element that declares the m namespace
 * prefix.
 */
package com.syviren.tp.dto.event;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import lombok.Data;

import java.util.List;

@Data
@XStreamAlias("EndDeviceEvents")
public class EndDeviceEvents {
    /**
     * Written as the xmlns:m attribute of this element rather than as a child element.
     */
    @XStreamAsAttribute
    @XStreamAlias("xmlns:m")
    private String xmlns_m;
    /**
     * Implicit, so each event is written as a direct child with no wrapping list element.
     */
    @XStreamImplicit
    private List<EndDeviceEvent> endDeviceEventList;
}
