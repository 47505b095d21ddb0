/*
 * Payload element that holds the EndDeviceEvents group inside an EventMessage.
 */
package com.syviren.tp.dto.event;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import lombok.Data;

@Data
@XStreamAlias("Payload")
public class Payload {

    @XStreamAlias("EndDeviceEvents")
    EndDeviceEvents endDeviceEvents;
}
