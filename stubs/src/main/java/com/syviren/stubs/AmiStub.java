// Stand-in for the AMI web service that commands meters (SOAP 1.1 operation doCommand at /ami):
// records each in1 RequestMessage as <dir>/ami/NNNNNN.xml and answers a ResponseMessage with Result OK, code 0.0.
package com.syviren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class AmiStub {

    public static HttpServer start(int port, Path dir) throws IOException {
        Path folder = dir.resolve("ami");
        return HttpReceiverStub.serve(HttpServer.create(new InetSocketAddress(port), 0), "/ami", exchange ->
                answerSoap(exchange, "doCommandResponse", null, body -> {
                    String requestXml = child(child(body, "doCommand"), "in1").getTextContent();
                    HttpReceiverStub.record(folder, "xml", requestXml);
                    return responseFor(requestXml);
                }));
    }

    /** A SOAP operation: from the request's Body, the text of the response's return element. */
    interface Operation {
        String answer(SOAPBody body) throws Exception;
    }

    /** Answers a SOAP 1.1 call with <responseName><return>, or with a fault when operation throws. */
    static void answerSoap(HttpExchange exchange, String responseName, String ns, Operation operation) throws IOException {
        try (exchange; InputStream in = exchange.getRequestBody()) {
            MessageFactory factory = MessageFactory.newInstance();
            SOAPMessage reply = factory.createMessage();
            int status = 200;
            try {
                MimeHeaders headers = new MimeHeaders();
                exchange.getRequestHeaders().forEach((k, vs) -> vs.forEach(v -> headers.addHeader(k, v)));
                String answer = operation.answer(factory.createMessage(headers, in).getSOAPBody());
                SOAPBody body = reply.getSOAPBody();
                (ns == null ? body.addChildElement(responseName) : body.addChildElement(responseName, "ns2", ns))
                        .addChildElement("return").addTextNode(answer);
            } catch (Exception e) {
                status = 500;
                reply.getSOAPBody().addFault(new QName(SOAPConstants.URI_NS_SOAP_ENVELOPE, "Server"), String.valueOf(e));
            }
            reply.saveChanges();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            reply.writeTo(bytes);
            HttpReceiverStub.send(exchange, status, "text/xml; charset=utf-8", bytes.toString(StandardCharsets.UTF_8));
        } catch (SOAPException e) {
            throw new IOException(e);
        }
    }

    /** The ResponseMessage for a RequestMessage: same Noun, MessageID as MessageID and CorrelationID. */
    static String responseFor(String requestXml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(requestXml))).getDocumentElement();
        Element header = child(root, "Header");
        String noun = escape(text(header, "Noun"));
        String id = escape(text(header, "MessageID"));
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return "<ResponseMessage xmlns=\"http://iec.ch/TC57/2011/schema/message\"><Header><Verb>reply</Verb>"
                + "<Noun>" + noun + "</Noun><Timestamp>" + now + "</Timestamp><Source>AMI</Source>"
                + "<MessageID>" + id + "</MessageID><CorrelationID>" + id + "</CorrelationID></Header>"
                + "<Reply><Result>OK</Result><Error><code>0.0</code></Error></Reply></ResponseMessage>";
    }

    /** First child element with this local name (any namespace; null: any name); throws if there is none. */
    @SuppressWarnings("unchecked")
    static <E extends Element> E child(Element parent, String localName) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (E) n;
            }
        }
        throw new IllegalArgumentException("no element " + localName + " in " + (parent == null ? "null" : parent.getNodeName()));
    }

    private static String text(Element parent, String localName) {
        return child(parent, localName).getTextContent().trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
