/*
 * Turns JSON requests into XML RequestMessage documents, sends them over SOAP to a configured
 * endpoint, and turns the endpoint's XML replies back into JSON strings. Each public config or
 * control method reads fields from the JSON and builds a header with addHeaderSync or
 * addHeaderAsync. It adds a payload of name/type pairs through addNode or addNode1, then passes
 * the serialized document to pushWsdl. pushWsdl wraps the XML in a doCommand SOAP call and reduces
 * the reply to Result and Code through getSendValue. The asynchronous device commands store the
 * caller's reply address in Redis under their message id. ProcessCmdResult later reads that entry
 * back when the callback arrives and forwards the resulting JSON to the stored address.
 */
package com.syviren.tp.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.syviren.build.redis.InheRedisTemplate;
import com.syviren.tp.utils.HttpUtil;
import com.syviren.utils.CodeUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.apache.commons.lang3.time.FastDateFormat;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.xml.sax.SAXException;

@Service
public class RestFulImpl {
	/**
	 * SOAP endpoint that pushWsdl calls, read from the amiurl property.
	 */
	@Value("${amiurl}")
	private String amiurl;
	/**
	 * Holds, for each asynchronous command, the caller's reply address and command type, keyed by
	 * message id; ProcessCmdResult reads these entries back.
	 */
	@Autowired
	private InheRedisTemplate redisTemplate;
	@Autowired
	HttpUtil httpUtil;
	/**
	 * Used only by ProcessCmdResult, to post the callback JSON to the reply address it found in
	 * Redis.
	 */
	@Autowired
	processVendImpl VendImpl;
	private static final Logger logger = LoggerFactory.getLogger(RestFulImpl.class);
	/**
	 * Formats the Timestamp header element; FastDateFormat is thread-safe, so one shared instance
	 * serves concurrent calls to this singleton service.
	 */
	private FastDateFormat sdf = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

	// Parses xml text without resolving DOCTYPEs or external entities.
	private Document parseXml(String text) throws DocumentException {
		SAXReader reader = new SAXReader();
		// A reader that rejects one of these features only gets the SAXException logged; parsing
		// still goes ahead with whatever features were set before the failure.
		try {
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			logger.error("", e);
		}
		// Malformed text raises DocumentException to the caller; getSendValue and ProcessCmdResult
		// each turn that into their own error JSON.
		return reader.read(new StringReader(text));
	}

	// Sends the xml to the AMI web service and converts its reply to json
	public String pushWsdl(String icontent) {
		logger.info("send xml:" + icontent);
		// rXML stays empty unless the reply has the expected shape; the empty value selects the
		// code 4.1 answer at the end.
		String rXML = "", rOrigStr = "";
		String funname = "doCommand";
		SOAPConnectionFactory soapConnectionFactory = null;
		SOAPConnection soapConnection = null;
		MessageFactory messageFactory = null;
		SOAPMessage soapMessage = null;
		SOAPPart soapPart;
		SOAPEnvelope soapEnvelope;
		SOAPBody body = null;

		try {
			soapConnectionFactory = SOAPConnectionFactory.newInstance();
			soapConnection = soapConnectionFactory.createConnection();
			messageFactory = MessageFactory.newInstance();
			soapMessage = messageFactory.createMessage();
			soapPart = soapMessage.getSOAPPart();
			soapEnvelope = soapPart.getEnvelope();

			body = soapEnvelope.getBody();

			// The operation element doCommand goes directly in the SOAP body, and the request XML
			// travels as the text of its single in1 child.
			SOAPElement soapBodyElement = body.addChildElement(soapEnvelope.createName(funname));

			SOAPElement in1 = soapBodyElement.addChildElement("in1");
			// Added as a text node, so the markup is escaped in the envelope rather than nested as
			// elements.
			in1.addTextNode(icontent);
			soapMessage.saveChanges();
			// Blocking call to the configured endpoint; any SOAP or network failure is caught
			// below and leads to the 4.1 response.
			SOAPMessage reply = soapConnection.call(soapMessage, amiurl);

			SOAPPart returnPart = reply.getSOAPPart();
			SOAPEnvelope returnEnvelop = returnPart.getEnvelope();
			SOAPBody returnbody = returnEnvelop.getBody();
			// Kept so the 4.1 response can carry the raw reply body when no usable value is found.
			rOrigStr = returnbody.toString();

			// Takes the first child element of the reply body; an empty body makes next() throw,
			// which the catch below turns into the 4.1 response.
			Node returnvalue = returnbody.getChildElements().next();

			if (returnvalue != null) {
				// Only a reply whose first child node is named return is read; any other shape
				// leaves rXML empty.
				if (returnvalue.getChildNodes().item(0).getNodeName().equals("return")) {
					List<HashMap<String, String>> ReturnArray = new ArrayList<HashMap<String, String>>();
					{
						HashMap<String, String> ysx = new HashMap<String, String>();
						// Every child of the return node is logged and stored in the map, but only
						// the last child's node value remains in rXML.
						for (int i = 0; i < returnvalue.getChildNodes().item(0).getChildNodes().getLength(); i++) {
							String key = returnvalue.getChildNodes().item(0).getChildNodes().item(i).getNodeName();
							String value = returnvalue.getChildNodes().item(0).getChildNodes().item(i).getNodeValue();
							// For a return node holding one text child, rXML becomes that text,
							// which getSendValue then parses as XML.
							rXML = value;
							ysx.put(key, value);
							logger.info(key + ":" + value);
						}
						ReturnArray.add(ysx);
					}

				}
			} else {
				logger.info("returnvalue is null");
			}
		} catch (Exception ex) {
			// Exceptions are logged and not rethrown, so the caller always gets a JSON string back
			// from this method.
			logger.error("", ex);
		} finally {
			// The connection is closed in finally so that a failed call does not leave it open.
			try {
				if (soapConnection != null) {
					soapConnection.close();
				}
			} catch (SOAPException e) {
				logger.error("", e);
			}
		}
		logger.info("receive xml:" + rXML);
		// An empty rXML, from a failure or an unexpected reply shape, yields code 4.1 with the raw
		// body as a JSON-escaped string under content.
		if (rXML.equals("")) {
			return "{\"Result\":\"mdm interface no response\",\"Code\":\"4.1\",\"content\":" + JSON.toJSONString(rOrigStr) + "}";
		} else {
			// Called outside the try block, so its result is returned as it stands.
			return getSendValue(rXML);
		}
	}

	/**
	 * Parses the returned XML and reads Reply/Result and Reply/Error/code under the root. For
	 * example, Result OK with code 0.0 becomes {"Result":"OK","Code":"0.0"}. Text that fails to
	 * parse gives code 90.1 with the raw text echoed.
	 */
	private String getSendValue(String rXML) {
		String jsonResult = "{\"Result\":\"OK\",\"Code\":\"0.0\"}";
		try {
			Document document = parseXml(rXML);
			Element rootNode = document.getRootElement();
			Element replyNode = rootNode.element("Reply");
			String result = replyNode.elementText("Result");
			String errCode = replyNode.element("Error").elementText("code");

			// JSON.toJSONString quotes and escapes each value, and writes null for a missing
			// element, so the concatenated string stays valid JSON.
			jsonResult = "{\"Result\":" + JSON.toJSONString(result) + ",\"Code\":" + JSON.toJSONString(errCode) + "}";
		} catch (DocumentException e) {
			logger.error("", e);
			logger.error(rXML);
			// Only parse failures are caught here; the raw text is logged and returned, escaped,
			// under content.
			return "{\"Result\":\"mdm interface response error\",\"Code\":\"90.1\",\"content\":" + JSON.toJSONString(rXML) + "}";
		}
		return jsonResult;
	}

	/**
	 * Builds a new RequestMessage document and fills its Header for a synchronous request: both
	 * reply flags false, an empty ReplyAddress, Source MDM and Revision 2.0. Verb, Noun and the
	 * caller's id as CorrelationID come from the arguments. Each call parses a new template, so no
	 * document is shared between requests.
	 */
	public Element addHeaderSync(String Verb, String RelationId, String Noun) throws DocumentException {
		String XMLtxt = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
				+ "<RequestMessage xmlns=\"http://iec.ch/TC57/2011/schema/message\" xmlns:m=\"http://iec.ch/TC57/2011/MeterConfig#\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://iec.ch/TC57/2011/schema/message Message.xsd\"/>";
		// Parsing the template gives a root element that already declares the default, m and xsi
		// namespaces used by the elements added below.
		Document document = DocumentHelper.parseText(XMLtxt);
		Element rootNode = document.getRootElement();

		Element headNode = rootNode.addElement("Header");
		Element el;
		el = headNode.addElement("Verb");
		el.setText(Verb);

		el = headNode.addElement("Noun");
		el.setText(Noun);

		el = headNode.addElement("Timestamp");
		// Current local time, formatted as yyyy-MM-dd HH:mm:ss.
		el.setText(sdf.format(new Date()));

		el = headNode.addElement("Source");
		el.setText("MDM");

		el = headNode.addElement("AsyncReplyFlag");
		el.setText("false");

		el = headNode.addElement("ReplyAddress");
		el.setText("");

		el = headNode.addElement("AckRequired");
		el.setText("false");

		el = headNode.addElement("MessageID");
		// The MessageID comes from CodeUtil.getSessionId, while the caller's id goes only into
		// CorrelationID.
		el.setText(CodeUtil.getSessionId());

		el = headNode.addElement("CorrelationID");
		el.setText(RelationId);

		el = headNode.addElement("Revision");
		el.setText("2.0");
		// Returns the root rather than the document; callers reach the whole document through
		// getDocument().
		return rootNode;
	}

	/**
	 * Same header as addHeaderSync, but AsyncReplyFlag and AckRequired are true and ReplyAddress
	 * is the given address. The caller's id is both MessageID and CorrelationID.
	 */
	public Element addHeaderAsync(String Verb, String RelationId, String replyAddr, String Noun)
			throws DocumentException {
		String XMLtxt = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
				+ "<RequestMessage xmlns=\"http://iec.ch/TC57/2011/schema/message\" xmlns:m=\"http://iec.ch/TC57/2011/MeterConfig#\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://iec.ch/TC57/2011/schema/message Message.xsd\"/>";
		Document document = DocumentHelper.parseText(XMLtxt);
		Element rootNode = document.getRootElement();

		Element headNode = rootNode.addElement("Header");
		Element el;
		el = headNode.addElement("Verb");
		el.setText(Verb);

		el = headNode.addElement("Noun");
		el.setText(Noun);

		el = headNode.addElement("Timestamp");
		el.setText(sdf.format(new Date()));

		el = headNode.addElement("Source");
		el.setText("MDM");

		el = headNode.addElement("AsyncReplyFlag");
		el.setText("true");

		el = headNode.addElement("ReplyAddress");
		el.setText(replyAddr);

		el = headNode.addElement("AckRequired");
		el.setText("true");

		el = headNode.addElement("MessageID");
		// The caller's id goes into MessageID so that the asynchronous reply's MessageID matches
		// the Redis key written before sending, which ProcessCmdResult relies on.
		el.setText(RelationId);

		el = headNode.addElement("CorrelationID");
		el.setText(RelationId);

		el = headNode.addElement("Revision");
		el.setText("2.0");
		return rootNode;
	}

	/**
	 * Appends one name/type pair under the m prefix. For example, addNode(x, "Code", "U1") adds
	 * m:Names holding m:name U1 and m:NameType/m:name Code. Config payloads are built from
	 * repeated calls, one per field.
	 */
	public void addNode(Element parentNode, String type, String Description) {
		Element root = parentNode.addElement("m:Names");
		root.addElement("m:name").setText(Description);
		Element el = root.addElement("m:NameType");
		el.addElement("m:name").setText(type);
	}

	/**
	 * Same layout as addNode, but the element names use an underscore instead of a prefix, so they
	 * are plain local names. Only TransformerDateLinkageConfig uses it.
	 */
	public void addNode1(Element parentNode, String type, String Description) {
		Element root = parentNode.addElement("m_Names");
		root.addElement("m_name").setText(Description);
		Element el = root.addElement("m_NameType");
		el.addElement("m_name").setText(type);
	}

	/**
	 * Builds a synchronous UtilityConfig request from the JSON fields Code, Name, ParentCode and
	 * RegDate. It sends the request and returns pushWsdl's JSON, or a code 96.1 error if anything
	 * throws before or during the send.
	 */
	public String UtilityConfig(@RequestBody String jsonData) {
		try {
			logger.info("UtilityConfig received:" + jsonData);
			// OrderedField keeps the JSON keys in input order; values are read by key, so the
			// order does not change the payload.
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String MessageId = root.getString("MessageId");
			String Verb = root.getString("Verb");

			String Code = root.getString("Code");
			String Name = root.getString("Name");
			String ParentCode = root.getString("ParentCode");
			String RegDate = root.getString("RegDate");

			// Verb and MessageId from the request go into the header, and the Noun is fixed for
			// this message type.
			Element rootNode = addHeaderSync(Verb, MessageId, "UtilityConfig");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m:UtilityConfig");
			Element subnode = node.addElement("m:Utility");

			addNode(subnode, "Code", Code);
			addNode(subnode, "Name", Name);
			addNode(subnode, "ParentCode", ParentCode);
			addNode(subnode, "RegDate", RegDate);

			// asXML serializes the whole document, including the XML declaration, and that text
			// becomes the in1 content of the SOAP call.
			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			// Malformed JSON, a header parse failure or any other exception ends here as code
			// 96.1; the later config methods return the plain text error json instead.
			return "{\"Result\":\"Unknow error\",\"Code\":\"96.1\"}";
		}

	}

	/**
	 * Same flow as UtilityConfig for an Area with six name/type fields. Any exception returns the
	 * text error json rather than a JSON object.
	 */
	public String AreaConfig(@RequestBody String jsonData) {
		try {
			logger.info("AreaConfig received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String MessageId = root.getString("MessageId");
			String Verb = root.getString("Verb");

			String Code = root.getString("Code");
			String Name = root.getString("Name");
			String BranchCode = root.getString("BranchCode");
			String VolLevel = root.getString("VolLevel");
			String Status = root.getString("Status");
			String CommissioningDate = root.getString("CommissioningDate");

			Element rootNode = addHeaderSync(Verb, MessageId, "AreaConfig");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m:AreaConfig");
			Element subnode = node.addElement("m:Area");

			addNode(subnode, "Code", Code);
			addNode(subnode, "Name", Name);
			addNode(subnode, "BranchCode", BranchCode);
			addNode(subnode, "VolLevel", VolLevel);
			addNode(subnode, "Status", Status);
			addNode(subnode, "CommissioningDate", CommissioningDate);

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}

	}

	/**
	 * Same flow for a FeederLine, with nine name/type fields written in the order they are read.
	 */
	public String FeederLineConfig(@RequestBody String jsonData) {
		try {
			logger.info("request_task received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String MessageId = root.getString("MessageId");
			String Verb = root.getString("Verb");

			String Code = root.getString("Code");
			String Name = root.getString("Name");
			String BranchCode = root.getString("BranchCode");
			String StationCode = root.getString("StationCode");
			String Type = root.getString("Type");
			String VolLevel = root.getString("VolLevel");
			String Current = root.getString("Current");
			String Status = root.getString("Status");
			String CommissioningDate = root.getString("CommissioningDate");

			Element rootNode = addHeaderSync(Verb, MessageId, "FeederLineConfig");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m:FeederLineConfig");
			Element subnode = node.addElement("m:FeederLine");

			addNode(subnode, "Code", Code);
			addNode(subnode, "Name", Name);
			addNode(subnode, "BranchCode", BranchCode);
			addNode(subnode, "StationCode", StationCode);
			addNode(subnode, "Type", Type);
			addNode(subnode, "VolLevel", VolLevel);
			addNode(subnode, "Current", Current);
			addNode(subnode, "Status", Status);
			addNode(subnode, "CommissioningDate", CommissioningDate);

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}

	}

	/**
	 * Same flow for a TransformerArea: identity fields, then Status, AccDate and the RefId/RefType
	 * pair.
	 */
	public String TransformerAreaConfig(@RequestBody String jsonData) {
		try {
			logger.info("request_task received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String MessageId = root.getString("MessageId");
			String Verb = root.getString("Verb");

			String Code = root.getString("Code");
			String Name = root.getString("Name");
			String BranchCode = root.getString("BranchCode");
			String UtilityCode = root.getString("UtilityCode");
			String Status = root.getString("Status");

			String AccDate = root.getString("AccDate");
			String RefId = root.getString("RefId");
			String RefType = root.getString("RefType");

			Element rootNode = addHeaderSync(Verb, MessageId, "TransformerAreaConfig");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m:TransformerAreaConfig");
			Element subnode = node.addElement("m:TransformerArea");

			addNode(subnode, "Code", Code);
			addNode(subnode, "Name", Name);
			addNode(subnode, "BranchCode", BranchCode);
			addNode(subnode, "UtilityCode", UtilityCode);

			addNode(subnode, "Status", Status);
			addNode(subnode, "AccDate", AccDate);
			addNode(subnode, "RefId", RefId);
			addNode(subnode, "RefType", RefType);

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}

	}

	/**
	 * Same flow for a Transformer, with nine name/type fields including Capacity and CstCode.
	 */
	public String TransformerConfig(@RequestBody String jsonData) {
		try {
			logger.info("request_task received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String MessageId = root.getString("MessageId");
			String Verb = root.getString("Verb");

			String Code = root.getString("Code");
			String Name = root.getString("Name");
			String BranchCode = root.getString("BranchCode");
			String UtilityCode = root.getString("UtilityCode");
			String Capacity = root.getString("Capacity");
			String Type = root.getString("Type");
			String Status = root.getString("Status");
			String CstCode = root.getString("CstCode");
			String CommissioningDate = root.getString("CommissioningDate");

			Element rootNode = addHeaderSync(Verb, MessageId, "TransformerConfig");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m:TransformerConfig");
			Element subnode = node.addElement("m:Transformer");

			addNode(subnode, "Code", Code);
			addNode(subnode, "Name", Name);
			addNode(subnode, "BranchCode", BranchCode);
			addNode(subnode, "UtilityCode", UtilityCode);
			addNode(subnode, "Capacity", Capacity);
			addNode(subnode, "Type", Type);
			addNode(subnode, "Status", Status);
			addNode(subnode, "CstCode", CstCode);
			addNode(subnode, "CommissioningDate", CommissioningDate);

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}

	}

	/**
	 * Builds an EndDevice config request. Unlike the other config methods, the device's direct
	 * m:mRID element takes the serialNumber value.
	 */
	public String EndDeviceConfig(@RequestBody String jsonData) {
		try {
			logger.info("request_task received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String MessageId = root.getString("MessageId");
			String Verb = root.getString("Verb");

			String mRID = root.getString("mRID");
			String serialNumber = root.getString("serialNumber");// 终端编号
			String protocolType = root.getString("protocolType");
			String BranchCode = root.getString("BranchCode");
			String TMCode = root.getString("TMCode");

			Element rootNode = addHeaderSync(Verb, MessageId, "EndDeviceConfig");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m:EndDeviceConfig");
			Element subnode = node.addElement("m:EndDevice");

			// The direct mRID element is filled from serialNumber, while the request's own mRID
			// value is sent only as a name/type pair below.
			subnode.addElement("m:mRID").setText(serialNumber);
			addNode(subnode, "mRID", mRID);
			addNode(subnode, "serialNumber", serialNumber);
			addNode(subnode, "protocolType", protocolType);
			addNode(subnode, "BranchCode", BranchCode);
			addNode(subnode, "TMCode", TMCode);

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}

	}

	/**
	 * Links a transformer and a terminal. This is the only request built with addNode1, so its
	 * payload elements carry underscore names and no m prefix.
	 */
	public String TransformerDateLinkageConfig(@RequestBody String jsonData) {
		try {
			logger.info("request_task received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String MessageId = root.getString("MessageId");
			String Verb = root.getString("Verb");

			String TransformerId = root.getString("TransformerId");
			String TerminalNo = root.getString("TerminalNo");

			Element rootNode = addHeaderSync(Verb, MessageId, "TransformerDateLinkageConfig");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m_TransformerDateLinkageConfig");
			Element subnode = node.addElement("m_TransformerDateLinkage");

			addNode1(subnode, "TerminalNo", TerminalNo);
			addNode1(subnode, "TransformerId", TransformerId);

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}
	}

	/**
	 * Same flow for a Customer, with thirteen name/type fields including contact details.
	 */
	public String CustomerConfig(@RequestBody String jsonData) {
		try {
			logger.info("request_task received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String MessageId = root.getString("MessageId");
			String Verb = root.getString("Verb");

			String Code = root.getString("Code");
			String Name = root.getString("Name");
			String BranchCode = root.getString("BranchCode");
			String Status = root.getString("Status");
			String AccDate = root.getString("AccDate");
			String RefType = root.getString("RefType");
			String RefId = root.getString("RefId");
			String Address = root.getString("Address");
			String Capacity = root.getString("Capacity");
			String VolLevel = root.getString("VolLevel");
			String Contact = root.getString("Contact");
			String Phone = root.getString("Phone");
			String Email = root.getString("Email");

			Element rootNode = addHeaderSync(Verb, MessageId, "CustomerConfig");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m:CustomerConfig");
			Element subnode = node.addElement("m:Customer");

			addNode(subnode, "Code", Code);
			addNode(subnode, "Name", Name);
			addNode(subnode, "BranchCode", BranchCode);
			addNode(subnode, "Status", Status);
			addNode(subnode, "AccDate", AccDate);
			addNode(subnode, "RefType", RefType);
			addNode(subnode, "RefId", RefId);
			addNode(subnode, "Address", Address);
			addNode(subnode, "Capacity", Capacity);
			addNode(subnode, "VolLevel", VolLevel);
			addNode(subnode, "Contact", Contact);
			addNode(subnode, "Phone", Phone);
			addNode(subnode, "Email", Email);

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}

	}

	/**
	 * Builds a Meter config request. Here the direct m:mRID comes from the request's mRID,
	 * followed by fourteen name/type fields.
	 */
	public String MeterConfig(@RequestBody String jsonData) {
		try {
			logger.info("request_task received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String MessageId = root.getString("MessageId");
			String Verb = root.getString("Verb");

			String mRID = root.getString("mRID");
			String serialNumber = root.getString("serialNumber");
			String meterModel = root.getString("meterModel");
			String meterType = root.getString("meterType");
			String meterMode = root.getString("meterMode");

			String manufacturer = root.getString("manufacturer");
			String ctRatio = root.getString("ctRatio");
			String ptRatio = root.getString("ptRatio");
			String protocolType = root.getString("protocolType");
			String UtilityCode = root.getString("UtilityCode");

			String RefCode = root.getString("RefCode");
			String longitude = root.getString("longitude");// 经度
			String latitude = root.getString("latitude");// 纬度
			String TMCode = root.getString("TMCode");
			String CstCode = root.getString("CstCode");

			Element rootNode = addHeaderSync(Verb, MessageId, "MeterConfig");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m:MeterConfig");
			Element subnode = node.addElement("m:Meter");

			subnode.addElement("m:mRID").setText(mRID);
			addNode(subnode, "serialNumber", serialNumber);
			addNode(subnode, "meterModel", meterModel);

			addNode(subnode, "meterType", meterType);
			addNode(subnode, "meterMode", meterMode);
			addNode(subnode, "manufacturer", manufacturer);
			addNode(subnode, "ctRatio", ctRatio);
			addNode(subnode, "ptRatio", ptRatio);

			addNode(subnode, "protocolType", protocolType);
			addNode(subnode, "UtilityCode", UtilityCode);
			addNode(subnode, "RefCode", RefCode);
			addNode(subnode, "longitude", longitude);
			addNode(subnode, "latitude", latitude);

			addNode(subnode, "TMCode", TMCode);
			addNode(subnode, "CstCode", CstCode);

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}
	}

	/**
	 * Builds a customer–meter–transformer link with three name/type fields under
	 * m:CustomerMeterData.
	 */
	public String CustomerMeterLinkageConfig(@RequestBody String jsonData) {
		try {
			logger.info("request_task received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String MessageId = root.getString("MessageId");
			String Verb = root.getString("Verb");

			String CustomerNo = root.getString("CustomerNo");
			String MeterNo = root.getString("MeterNo");
			String TransformerId = root.getString("TransformerId");

			Element rootNode = addHeaderSync(Verb, MessageId, "CustomerMeterLinkageConfig");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m:CustomerMeterLinkageConfig");
			Element subnode = node.addElement("m:CustomerMeterData");

			addNode(subnode, "CustomerNo", CustomerNo);
			addNode(subnode, "MeterNo", MeterNo);
			addNode(subnode, "TransformerId", TransformerId);

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}
	}

	/**
	 * Links a terminal to a meter by adding two sibling devices under one payload. Each has its
	 * own mRID and a DeviceType pair with a fixed value.
	 */
	public String MasterDataLinkageConfig(@RequestBody String jsonData) {
		try {
			logger.info("request_task received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String MessageId = root.getString("MessageId");
			String Verb = root.getString("Verb");

			String Terminal = root.getString("Terminal");
			String Meter = root.getString("Meter");

			Element rootNode = addHeaderSync(Verb, MessageId, "MasterDataLinkageConfig");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m:MasterDataLinkageConfig");
			Element endNode = node.addElement("m:EndDevice");
			Element meterNode = node.addElement("m:Meter");

			endNode.addElement("m:mRID").setText(Terminal);
			meterNode.addElement("m:mRID").setText(Meter);
			addNode(endNode, "DeviceType", "Terminal");
			addNode(meterNode, "DeviceType", "Meter");

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}
	}

	// 远方费控
	public String EndDeviceControls_sendtoken(@RequestBody String jsonData) {
		// Asynchronous control request: records where the result must go, then sends the command
		// with a fixed callback address so the reply arrives at ProcessCmdResult.
		try {
			logger.info("request_task received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String Verb = root.getString("Verb");
			String reason = root.getString("reason");
			String ref = root.getString("ref");// EndDeviceControlType
			String mRID = root.getString("mRID");
			String name = root.getString("name");
			String asyncReplyTo = root.getString("asyncReplyTo");
			String message_id = root.getString("message_id");
			// The key is the prefix plus message_id, the same id placed in the MessageID header,
			// which is how ProcessCmdResult finds this entry again.
			String comKey = "HESTOKEN:replyid" + message_id;
			// Stores the caller's address and the command type joined by |, with a two-hour time
			// argument; ProcessCmdResult splits the value on | to get both parts back.
			redisTemplate.set(comKey, asyncReplyTo + "|sendtoken", 2L, TimeUnit.HOURS);
			// After the caller's address is saved, the variable is overwritten with the fixed
			// callback address, and only that fixed address goes into the header.
			asyncReplyTo = "http://ami-ctr.example/api/provider/ProcessCmdResult";

			// addHeaderAsync puts message_id in both MessageID and CorrelationID, which keeps the
			// reply matchable to the Redis key.
			Element rootNode = addHeaderAsync(Verb, message_id, asyncReplyTo, "EndDeviceControls");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m:EndDeviceControls");
			Element subNode = node.addElement("m:EndDeviceControl");
			subNode.addElement("m:reason").setText(reason);
			// The control type travels as the ref attribute of an empty element, not as element
			// text.
			subNode.addElement("m:EndDeviceControlType").addAttribute("ref", ref);

			Element devNode = subNode.addElement("m:EndDevices");
			devNode.addElement("m:mRID").setText(mRID);
			// The device name is written inline as m:Names/m:name without a NameType, unlike the
			// addNode pairs.
			devNode.addElement("m:Names").addElement("m:name").setText(name);

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}

	}

	// 拉合闸
	public String EndDeviceControls_relay(@RequestBody String jsonData) {
		// Same asynchronous pattern as sendtoken, stored with type relay; the device carries one
		// ControlType name/type pair.
		try {
			logger.info("request_task received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String Verb = root.getString("Verb");
			String reason = root.getString("reason");
			String ref = root.getString("ref");// EndDeviceControlType
			String mRID = root.getString("mRID");
			String ControlType = root.getString("ControlType");
			String asyncReplyTo = root.getString("asyncReplyTo");
			String message_id = root.getString("message_id");
			String comKey = "HESTOKEN:replyid" + message_id;
			// The relay suffix does not trigger payload parsing in ProcessCmdResult, so its
			// callback forwards only the status fields.
			redisTemplate.set(comKey, asyncReplyTo + "|relay", 2L, TimeUnit.HOURS);
			asyncReplyTo = "http://ami-ctr.example/api/provider/ProcessCmdResult";

			Element rootNode = addHeaderAsync(Verb, message_id, asyncReplyTo, "EndDeviceControls");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m:EndDeviceControls");
			Element subNode = node.addElement("m:EndDeviceControl");
			subNode.addElement("m:reason").setText(reason);
			subNode.addElement("m:EndDeviceControlType").addAttribute("ref", ref);

			Element devNode = subNode.addElement("m:EndDevices");
			devNode.addElement("m:mRID").setText(mRID);
			addNode(devNode, "ControlType", ControlType);

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}
	}

	// 设置参数
	public String EndDeviceControls_set(@RequestBody String jsonData) {
		// Same asynchronous pattern, stored with type set; the value to apply travels as a
		// ControlValue name/type pair.
		try {
			logger.info("request_task received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String Verb = root.getString("Verb");
			String reason = root.getString("reason");
			String ref = root.getString("ref");// EndDeviceControlType
			String mRID = root.getString("mRID");

			String ControlValue = root.getString("ControlValue");

			String asyncReplyTo = root.getString("asyncReplyTo");
			String message_id = root.getString("message_id");
			String comKey = "HESTOKEN:replyid" + message_id;
			redisTemplate.set(comKey, asyncReplyTo + "|set", 2L, TimeUnit.HOURS);
			asyncReplyTo = "http://ami-ctr.example/api/provider/ProcessCmdResult";

			Element rootNode = addHeaderAsync(Verb, message_id, asyncReplyTo, "EndDeviceControls");
			Element payload = rootNode.addElement("Payload");
			Element node = payload.addElement("m:EndDeviceControls");
			Element subNode = node.addElement("m:EndDeviceControl");
			subNode.addElement("m:reason").setText(reason);
			subNode.addElement("m:EndDeviceControlType").addAttribute("ref", ref);

			Element devNode = subNode.addElement("m:EndDevices");
			devNode.addElement("m:mRID").setText(mRID);
			addNode(devNode, "ControlValue", ControlValue);

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}
	}

	// 抄表
	public String MeterReadings(@RequestBody String jsonData) {
		// Asynchronous reading request; it is stored with type read, which is the only type whose
		// callback payload ProcessCmdResult turns into a reply list.
		try {
			logger.info("MeterReadings received:" + jsonData);
			JSONObject root = JSON.parseObject(jsonData, Feature.OrderedField);
			String Verb = root.getString("Verb");
			String mRID = root.getString("mRID");
			String parameters = root.getString("parameters");// reading types separated by |
			// Splitting happens before anything is written to Redis, so a missing parameters field
			// fails here and is caught without leaving an entry. For example, A|B becomes two
			// entries.
			String[] parList = parameters.split("\\|");
			String asyncReplyTo = root.getString("asyncReplyTo");
			String message_id = root.getString("message_id");
			String comKey = "HESTOKEN:replyid" + message_id;
			// The read suffix later tells ProcessCmdResult to parse MeterReadings from the
			// callback payload.
			redisTemplate.set(comKey, asyncReplyTo + "|read", 2L, TimeUnit.HOURS);
			asyncReplyTo = "http://ami-ctr.example/api/provider/ProcessCmdResult";

			Element rootNode = addHeaderAsync(Verb, message_id, asyncReplyTo, "MeterReadings");
			// This request puts its body in a Request element rather than the Payload element used
			// by the other methods.
			Element payload = rootNode.addElement("Request");
			Element node = payload.addElement("m:GetMeterReadings");
			Element endNode = node.addElement("m:EndDevice");
			endNode.addElement("m:mRID").setText(mRID);

			// Adds one m:ReadingType per split entry, each holding a single ReadingType pair; A|B
			// gives two ReadingType elements in that order.
			for (int i = 0; i < parList.length; i++) {
				Element subNode = node.addElement("m:ReadingType");
				addNode(subNode, "ReadingType", parList[i]);
			}

			return pushWsdl(rootNode.getDocument().asXML());
		} catch (Exception e) {
			logger.error("", e);
			return "error json";
		}
	}

	/**
	 * Handles the asynchronous callback sent to the fixed reply address. It parses the XML and
	 * matches its MessageID to the Redis entry written when the command was sent. It builds JSON
	 * from the Reply status and, for read commands, the readings. If a reply address was found, it
	 * posts that JSON there through VendImpl.httppost and returns that call's result; otherwise it
	 * returns the JSON itself.
	 */
	public String ProcessCmdResult(String xmlData) {
		logger.info("TP ProcessCmdResult receive:" + xmlData);
		String jsonResult = "{\"Result\":\"OK\",\"Code\":\"0.0\"}";
		String replyTo = "";
		try {
			Document document = parseXml(xmlData);
			Element rootNode = document.getRootElement();
			Element headNode = rootNode.element("Header");
			Element replyNode = rootNode.element("Reply");
			Element payloadNode = rootNode.element("Payload");

			// MessageID echoes the message_id that the control methods used as their Redis key.
			String message_id = headNode.element("MessageID").getText();
			String result = replyNode.elementText("Result");
			String errCode = replyNode.element("Error").elementText("code");

			String comKey = "HESTOKEN:replyid" + message_id;
			// The lookup happens after parsing, so a parse failure never reaches Redis and leaves
			// replyTo empty.
			String params = redisTemplate.getValue(comKey);
			String mRID = "";
			// stored value is "<reply address>|<command type>"
			if (params == null) {
				// Without a stored entry there is nowhere to forward to; the method returns an
				// empty string and posts nothing.
				logger.error(comKey + " -\tasyncReplyTo address can't found");
				return "";
			} else {
				// Splits the stored value on |: for cb|read, the address is cb and the type is
				// read.
				replyTo = params.split("\\|")[0];
				String type = params.split("\\|")[1];
				// Only the exact string OK counts as success; any other Result, including null,
				// takes the error branch with level and details.
				if ("OK".equals(result)) {
					jsonResult = "{\"message_id\":" + JSON.toJSONString(message_id) + ",\"Result\":" + JSON.toJSONString(result)
							+ ",\"Code\":" + JSON.toJSONString(errCode) + "}";
					// Reparsed with OrderedField so that message_id, Result and Code keep their
					// order when the reply list is added and the object is written back out.
					JSONObject root = JSON.parseObject(jsonResult, Feature.OrderedField);
					JSONArray cmdList = new JSONArray();
					// Only read commands get a reply array; relay, set and sendtoken successes
					// forward just message_id, Result and Code.
					if ("read".equals(type)) {
						logger.info(payloadNode.asXML());
						Element meterReadings = payloadNode.element("MeterReadings");
						Element mRead = meterReadings.element("MeterReading");
						// Walks MeterReading's children in document order; a Meter child sets the
						// current mRID, which is then attached to every Readings child that
						// follows it.
						for (Iterator<Element> it = mRead.elementIterator(); it.hasNext();) {
							Element e = it.next();
							if ("Meter".equals(e.getName())) {
								mRID = e.elementText("mRID");
							} else if ("Readings".equals(e.getName())) {
								// The reading type is the ref attribute of ReadingType, and the
								// value is element text; a Readings child that comes before any
								// Meter child gets an empty mRID.
								String ReadingType = e.element("ReadingType").attributeValue("ref");
								String value = e.elementText("value");
								// Backed by a LinkedHashMap so each reading is written out with
								// its keys in insertion order.
								JSONObject cmd = new JSONObject(new LinkedHashMap<String, Object>());
								cmd.put("ReadingType", ReadingType);
								cmd.put("value", value);
								cmd.put("mRID", mRID);
								cmdList.add(cmd);
							}
						}
						// The readings array is added under reply, after the status fields.
						root.put("reply", cmdList);
						jsonResult = root.toJSONString();
					}

				} else {
					// Failure replies also carry Error/level and Error/details, which are escaped
					// into the JSON the same way as the other fields.
					String level = replyNode.element("Error").elementText("level");
					String details = replyNode.element("Error").elementText("details");
					jsonResult = "{\"message_id\":" + JSON.toJSONString(message_id) + ",\"Result\":" + JSON.toJSONString(result)
							+ ",\"Code\":" + JSON.toJSONString(errCode) + ",\"level\":" + JSON.toJSONString(level) + ",\"details\":"
							+ JSON.toJSONString(details) + "}";
				}
			}

		} catch (DocumentException e) {
			// A callback that cannot be parsed yields a FAIL JSON with level FATAL and the
			// parser's message; since replyTo is still empty, it goes back to the sender and is
			// not forwarded.
			logger.error("", e);
			jsonResult = "{\"Result\":\"FAIL\",\"Code\":\"96.1\",\"level\":\"FATAL\",\"details\":" + JSON.toJSONString(e.getMessage())
					+ "}";
		}
		// replyTo is non-empty only when a stored entry was found, so forwarding happens only for
		// callbacks matched to a command sent here.
		if (!"".equals(replyTo)) {
			logger.info("TP replyTo:" + replyTo + " - " + jsonResult);
			// The caller receives whatever httppost returns, not the JSON built above.
			return VendImpl.httppost(jsonResult, replyTo);
		} else {
			return jsonResult;
		}
	}

}
