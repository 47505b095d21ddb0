// Stand-in for the MDM web service that receives CIM messages (SOAP 1.1 operation getResponse(arg0) at /mdm,
// WSDL at /mdm?wsdl): records each arg0 as <dir>/mdm/NNNNNN.xml and returns "OK".
package com.syviren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public class MdmStub {

    static final String NS = "http://mdm.stub/";

    public static HttpServer start(int port, Path dir) throws IOException {
        Path folder = dir.resolve("mdm");
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        String wsdl = wsdl(server.getAddress().getPort());
        server.createContext("/mdm", exchange -> handle(exchange, folder, wsdl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mdm-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path folder, String wsdl) throws IOException {
        try (exchange; InputStream in = exchange.getRequestBody()) {
            String query = exchange.getRequestURI().getRawQuery();
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                boolean isWsdl = query != null && query.toLowerCase().contains("wsdl");
                send(exchange, isWsdl ? 200 : 405, isWsdl ? "text/xml; charset=utf-8" : "text/plain",
                        isWsdl ? wsdl : "POST a SOAP request or GET ?wsdl");
                return;
            }
            MessageFactory factory = MessageFactory.newInstance();
            SOAPMessage reply = factory.createMessage();
            int status = 200;
            try {
                MimeHeaders headers = new MimeHeaders();
                exchange.getRequestHeaders().forEach((k, vs) -> vs.forEach(v -> headers.addHeader(k, v)));
                SOAPMessage request = factory.createMessage(headers, in);
                SOAPElement operation = AmiStub.child(request.getSOAPBody(), null);
                HttpReceiverStub.record(folder, "xml", AmiStub.child(operation, "arg0").getTextContent());
                reply.getSOAPBody().addChildElement("getResponseResponse", "ns2", NS).addChildElement("return").addTextNode("OK");
            } catch (Exception e) {
                status = 500;
                reply.getSOAPBody().addFault(new QName(SOAPConstants.URI_NS_SOAP_ENVELOPE, "Server"), String.valueOf(e));
            }
            reply.saveChanges();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            reply.writeTo(bytes);
            send(exchange, status, "text/xml; charset=utf-8", bytes.toString(StandardCharsets.UTF_8));
        } catch (SOAPException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** WSDL 1.1, document/literal wrapped, SOAP 1.1 binding, as a JAX-WS endpoint would publish it. */
    static String wsdl(int port) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"\n"
                + "    xmlns:tns=\"" + NS + "\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"" + NS + "\" name=\"MdmService\">\n"
                + "  <types>\n"
                + "    <xs:schema targetNamespace=\"" + NS + "\" elementFormDefault=\"unqualified\" version=\"1.0\">\n"
                + "      <xs:element name=\"getResponse\" type=\"tns:getResponse\"/>\n"
                + "      <xs:element name=\"getResponseResponse\" type=\"tns:getResponseResponse\"/>\n"
                + "      <xs:complexType name=\"getResponse\"><xs:sequence>"
                + "<xs:element name=\"arg0\" type=\"xs:string\" minOccurs=\"0\"/></xs:sequence></xs:complexType>\n"
                + "      <xs:complexType name=\"getResponseResponse\"><xs:sequence>"
                + "<xs:element name=\"return\" type=\"xs:string\" minOccurs=\"0\"/></xs:sequence></xs:complexType>\n"
                + "    </xs:schema>\n"
                + "  </types>\n"
                + "  <message name=\"getResponse\"><part name=\"parameters\" element=\"tns:getResponse\"/></message>\n"
                + "  <message name=\"getResponseResponse\"><part name=\"parameters\" element=\"tns:getResponseResponse\"/></message>\n"
                + "  <portType name=\"MdmService\">\n"
                + "    <operation name=\"getResponse\"><input message=\"tns:getResponse\"/><output message=\"tns:getResponseResponse\"/></operation>\n"
                + "  </portType>\n"
                + "  <binding name=\"MdmPortBinding\" type=\"tns:MdmService\">\n"
                + "    <soap:binding transport=\"http://schemas.xmlsoap.org/soap/http\" style=\"document\"/>\n"
                + "    <operation name=\"getResponse\"><soap:operation soapAction=\"\"/>"
                + "<input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation>\n"
                + "  </binding>\n"
                + "  <service name=\"MdmService\">\n"
                + "    <port name=\"MdmPort\" binding=\"tns:MdmPortBinding\"><soap:address location=\"http://localhost:" + port + "/mdm\"/></port>\n"
                + "  </service>\n"
                + "</definitions>\n";
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: MdmStub <dir> [port, default 18082]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18082;
        HttpServer server = start(port, Paths.get(args[0]));
        System.out.println("MdmStub listening on http://localhost:" + server.getAddress().getPort() + "/mdm?wsdl, recording to "
                + Paths.get(args[0], "mdm").toAbsolutePath());
    }
}
