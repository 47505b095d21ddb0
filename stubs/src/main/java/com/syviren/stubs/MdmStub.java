// Stand-in for the MDM web service that receives CIM messages (SOAP 1.1 operation getResponse(arg0) at /mdm,
// WSDL at /mdm?wsdl): records each arg0 as <dir>/mdm/NNNNNN.xml and returns "OK".
package com.syviren.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;

public class MdmStub {

    static final String NS = "http://mdm.stub/";

    public static HttpServer start(int port, Path dir) throws IOException {
        Path folder = dir.resolve("mdm");
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        String wsdl = wsdl(server.getAddress().getPort());
        return HttpReceiverStub.serve(server, "/mdm", exchange -> handle(exchange, folder, wsdl));
    }

    private static void handle(HttpExchange exchange, Path folder, String wsdl) throws IOException {
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            try (exchange) {
                String query = exchange.getRequestURI().getRawQuery();
                boolean isWsdl = query != null && query.toLowerCase().contains("wsdl");
                HttpReceiverStub.send(exchange, isWsdl ? 200 : 405, isWsdl ? "text/xml; charset=utf-8" : "text/plain",
                        isWsdl ? wsdl : "POST a SOAP request or GET ?wsdl");
            }
            return;
        }
        AmiStub.answerSoap(exchange, "getResponseResponse", NS, body -> {
            // The first Body element is taken whatever its name, unlike a JAX-WS endpoint, which
            // dispatches on the wrapper's name. A missing arg0 throws and so answers a fault,
            // whereas the WSDL marks arg0 minOccurs=0, and a JAX-WS endpoint would pass it on as
            // null.
            HttpReceiverStub.record(folder, "xml", AmiStub.child(AmiStub.child(body, null), "arg0").getTextContent());
            return "OK";
        });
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
}
