/*
 * Builds an XML reply for a finished device-control command and posts it to the reply address
 * stored on the interface record. executeStep writes a fixed header that carries the record's code
 * as the message ID and the correlation ID copied from its stored reply header. It then appends an
 * OK or FAILED reply body according to the command result and sets the record's status to match.
 * The document goes out through one of two HTTP helpers, chosen by the reply address.
 */
package com.syviren.tp.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.syviren.model.SysDictionary;
import com.syviren.model.TpInterface;
import com.syviren.tp.manage.FieldToObis;
import com.syviren.tp.manage.WztErrorImpl;
import com.syviren.tp.service.IProcess;
import com.syviren.tp.utils.HttpUtil;
import com.syviren.utils.DateUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Process99Impl implements IProcess {

    /**
     * Turns the failure payload into a dictionary entry whose first and second values become the
     * code and details of a FAILED reply.
     */
    @Autowired
    WztErrorImpl wztErrorImpl;

    @Autowired
    HttpUtil httpUtil;

    @Autowired
    FieldToObis fieldToObis;

    /**
     * Its postToTp sends the reply when the address contains the substring tested below.
     */
    @Autowired
    Process1Impl process1Impl;

    @Override
    public String execute(JSONObject jobj) throws Exception {
        // Returns an empty string; the reply is built and sent only by executeStep.
        return "";
    }

    @Override
    public void executeStep(TpInterface tpInterface, JSONObject cmd) throws Exception {
        String url = tpInterface.getReplyAddress();
        StringBuilder body = new StringBuilder();
        body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        body.append("<ResponseMessage xmlns=\"http://iec.ch/TC57/2011/schema/message\" "
                + "xmlns:m=\"http://iec.ch/TC57/2011/EndDeviceControls#\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
                + "xsi:schemaLocation=\"http://iec.ch/TC57/2011/schema/message Message.xsd\">");
        body.append("<Header>");
        body.append("<Verb>reply</Verb>");
        body.append("<Noun>EndDeviceControls</Noun>");
        body.append("<Revision>2.0</Revision>");
        body.append("<Timestamp>" + DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss") + "</Timestamp>");
        body.append("<Source>HES_BASE</Source>");
        body.append("<AsyncReplyFlag>true</AsyncReplyFlag>");
        body.append("<ReplyAddress>" + url + "</ReplyAddress>");
        body.append("<AckRequired>true</AckRequired>");
        body.append("<MessageID>" + tpInterface.getCode() + "</MessageID>");
        // The stored reply header must contain both CorrelationID tags, because if either is
        // missing indexOf yields -1 and substring throws before anything is sent; a header holding
        // <CorrelationID>abc</CorrelationID> yields abc.
        int start = tpInterface.getReplyHeader().indexOf("<CorrelationID>");
        int end = tpInterface.getReplyHeader().indexOf("</CorrelationID>");
        String hr = tpInterface.getReplyHeader().substring(start + "<CorrelationID>".length(), end);
        body.append("<CorrelationID>" + hr + "</CorrelationID>");
        body.append("</Header>");
        // Only a result of S counts as success; any other value, including null, takes the failure
        // branch.
        if ("S".equals(cmd.getString("result"))) {
            String[] data = cmd.getString("data").split("=");
            // Success data must contain an equals sign, as in key=value; without one the method
            // returns with no reply sent and no status set.
            if (data.length < 2) {
                return;
            }
            body.append("<Reply>");
            body.append("<Result>OK</Result>");
            body.append("<Error>");
            body.append("<code>0.0</code>");
            body.append("</Error>");
            body.append("</Reply>");
            tpInterface.setStatus("4");
        } else {
            SysDictionary dic = wztErrorImpl.getErrInfo(cmd.getString("data"));
            body.append("<Reply>");
            body.append("<Result>FAILED</Result>");
            body.append("<Error>");
            body.append("<code>" + dic.getV1() + "</code>");
            body.append("<level>FATAL</level>");
            body.append("<details>" + dic.getV2() + "</details>");
            body.append("<object />");
            body.append("</Error>");
            body.append("</Reply>");
            tpInterface.setStatus("3");
        }
        body.append("</ResponseMessage>");
        System.out.println(body.toString());
        // Matching addresses get the raw body posted; all others go through doBody with the
        // operation name getResponse.
        if (url.contains("inhe-ami")) {
            String result = process1Impl.postToTp(url, body.toString());
            System.out.println(result);
        } else {
            Object[] result = httpUtil.doBody(url, "getResponse", body.toString());
            System.out.println(result);
        }
    }

}
