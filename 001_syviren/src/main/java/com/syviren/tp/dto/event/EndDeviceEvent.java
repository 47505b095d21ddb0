/*
 * Maps one EndDeviceEvent XML element with its device and event type.
 */
package com.syviren.tp.dto.event;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import lombok.Data;

@Data
@XStreamAlias("EndDeviceEvent")
public class EndDeviceEvent {
    @XStreamAlias("EndDevice")
    private EndDevice endDevice;
    /**
     * The timestamp is kept as text and never parsed.
     */
    private String createdDateTime;
    private EndDeviceEventType endDeviceEventType;
}
