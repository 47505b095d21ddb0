/*
 * XStream driver used by XmlUtil.toXml that creates NoneEscapePrettyPrintWriter instances and
 * passes along this driver's name coder.
 */
package com.syviren.tp.utils.print;

import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.Writer;

public class NoneEscapeXppDriver extends XppDriver {

	// writer that leaves text content unescaped
	public HierarchicalStreamWriter createWriter(Writer out) {
		return new NoneEscapePrettyPrintWriter(out, getNameCoder());
	}
}
