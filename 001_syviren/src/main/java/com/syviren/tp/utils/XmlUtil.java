/*
 * Loads XML text from the classpath, unmarshals XML strings into JAXB objects, and serializes
 * objects to XML with XStream. The serialized text can also be written to a file under file/xml,
 * since createXml builds its text through toXml; the other methods stand alone, and no method
 * keeps state between calls.
 */
package com.syviren.tp.utils;

import com.syviren.tp.utils.print.NoneEscapeXppDriver;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
public class XmlUtil {

	private static final Logger log = LoggerFactory.getLogger(XmlUtil.class);

	/**
	 * Trims every line and joins the lines with no separator, so indentation and line breaks are
	 * lost: "<a>\n  <b/>\n</a>" becomes "<a><b/></a>". The whole joined text is then logged at
	 * info level.
	 */
	public static String LoadXML(String fileName) throws UnsupportedEncodingException, IOException {

		Resource r = new ClassPathResource(fileName);
		BufferedReader br = new BufferedReader(new InputStreamReader(r.getInputStream(), "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String strTemp = "";
		while ((strTemp = br.readLine()) != null)
			sb.append(strTemp.trim());
		br.close();

		log.info("LoadXML - {}", sb);
		return sb.toString();
	}

	/**
	 * 
	 * @param clazz       The class to create the object
	 * @param contentXml  xml content for response
	 * @return the java object
	 * @throws JAXBException the exception for create
	 * @throws IOException   the exception for content
	 */
	public static Object buildObject(Class<?> clazz, String contentXml) throws JAXBException, IOException {

		Object ret = null;
		Reader xmlReader = null;

		// Builds a new JAXBContext for clazz on every call.
		JAXBContext context = JAXBContext.newInstance(clazz);
		Unmarshaller um = context.createUnmarshaller();

		xmlReader = new StringReader(contentXml);

		// parse without DTDs or external entities
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		try {
			XMLStreamReader xsr = xif.createXMLStreamReader(xmlReader);
			ret = um.unmarshal(xsr);
		} catch (XMLStreamException e) {
			// Rethrows stream parse errors as JAXBException, so callers deal with a single
			// exception type.
			throw new JAXBException(e);
		}

		if (xmlReader != null)
			xmlReader.close();

		return ret;
	}

	public static String toXml(Class<?> c, Object obj) {
		// Creates a new XStream on each call; the custom driver's writer does not escape text, so
		// a character such as < inside a field value appears as-is in the output.
		XStream xstream = new XStream(new NoneEscapeXppDriver());

		xstream.processAnnotations(c);
		xstream.autodetectAnnotations(true);
		return xstream.toXML(obj);
	}

	public static void createXml(String fileName, Class<?> c, Object obj) throws IOException {
		String xml = toXml(c, obj);
		// The path is relative, so it resolves against the working directory of the process;
		// createDirectories also creates any missing parent directories.
		Path xmlPath = Paths.get("file/xml");
		if (Files.notExists(xmlPath))
			Files.createDirectories(xmlPath);

		try {
			// The XML declaration ends with a bare carriage return, placed just before the XStream
			// output.
			String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r";

			Path path = xmlPath.resolve(fileName);
			byte[] dataInBytes = xmlHeader.concat(xml).getBytes(StandardCharsets.UTF_8);
			// With no options, Files.write creates the file or truncates an existing one, so
			// calling again with the same fileName overwrites the earlier output.
			Files.write(path, dataInBytes);
		} catch (Exception e) {
			// Logs the exception and rethrows it unchanged; precise rethrow lets the method still
			// declare only IOException.
			log.error(e.toString(), e);
			throw e;
		}

	}

}
