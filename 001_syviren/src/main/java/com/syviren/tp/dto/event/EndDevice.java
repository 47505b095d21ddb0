/*
 * XStream maps this class to an EndDevice XML element that carries mRID.
 */
package com.syviren.tp.dto.event;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import lombok.Data;

@Data
@XStreamAlias("EndDevice")
public class EndDevice {
    private String mRID;
}
