/*
 * Checks incoming RocketMQ messages and dispatches them to IMessageProcessorCmd beans chosen by
 * the message's cmd field. On the first message it loads all such beans from the Spring context,
 * keyed by bean name. Each message is then parsed as JSON, its MD5 sign is verified, and it is
 * routed by name.
 */
package com.syviren.build.rocketmq;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.utils.SpringUtil;

import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.rocketmq.common.message.MessageExt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MessageProcessorImpl implements IMessageProcessor {

    public static final Logger LOGGER = LoggerFactory.getLogger(MessageProcessorImpl.class);

    Map<String, IMessageProcessorCmd> map = null;

    public void init() {
        map = SpringUtil.getApplicationContext().getBeansOfType(IMessageProcessorCmd.class);
    }

    @Override
    public boolean handleMessage(MessageExt messageExt) {

        if (map == null) {
            init();
        }

        try {
            String msgBody = new String(messageExt.getBody());
            JSONObject msgJson = JSONObject.parseObject(msgBody);

            // The sign must be the MD5 hex of the JSON text with the sign field removed. The
            // sender must therefore serialize the other fields exactly as fastjson's toString does
            // here.
            String sign = msgJson.getString("sign");
            if (sign == null) {
                throw new Exception("sign错误");
            }
            msgJson.remove("sign");
            String cSign = DigestUtils.md5Hex(msgJson.toString());
            if (!sign.equals(cSign)) {
                throw new Exception("sign错误");
            }

            // The bean name is 'subscribeCmd' plus cmd with every '$' removed, so cmd '$pay'
            // selects bean 'subscribeCmdpay'. A missing cmd throws and counts as failure.
            String cmdClass = "subscribeCmd" + msgJson.getString("cmd").replace("$", "");
            if (map.containsKey(cmdClass)) {
                map.get(cmdClass).process(msgJson);
            } else {
                // An unknown cmd is only logged; the message still counts as handled.
                LOGGER.warn("CMD:" + msgJson.getString("cmd") + " has not class do it.");
            }
        } catch (Exception e) {
            LOGGER.error("", e);
            // Any failure, such as a bad sign or an unparsable body, returns false, so the orderly
            // listener suspends and retries the queue.
            return false;
        }
        return true;
    }

}
