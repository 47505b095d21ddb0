package com.syviren.tp.utils.print;

import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.naming.NameCoder;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;

import java.io.Writer;

// pretty-printing writer that writes text content as it is, without escaping
public class NoneEscapePrettyPrintWriter extends PrettyPrintWriter {

	public NoneEscapePrettyPrintWriter(Writer writer, NameCoder nameCoder) {
		super(writer, nameCoder);
	}

	@Override
	protected void writeText(QuickWriter writer, String text) {
		// Text goes out verbatim: &, < and > are not escaped, so callers must pass text that is
		// already valid XML.
		writer.write(text);
	}
}
