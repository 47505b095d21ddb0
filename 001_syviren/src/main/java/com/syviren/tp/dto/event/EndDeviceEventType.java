/*
 * XStream writes it as an EndDeviceEventType element whose ref is an attribute, not a child
 * element.
 */
package com.syviren.tp.dto.event;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import lombok.Data;

@Data
@XStreamAlias("EndDeviceEventType")
public class EndDeviceEventType {
    @XStreamAsAttribute
    private String ref;
}
