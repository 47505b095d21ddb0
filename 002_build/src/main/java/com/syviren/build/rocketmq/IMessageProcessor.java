/*
 * By default a message counts as unhandled, so MessageListenerOrder suspends the queue.
 */
package com.syviren.build.rocketmq;

import org.apache.rocketmq.common.message.MessageExt;

public interface IMessageProcessor {

    default boolean handleMessage(MessageExt messageExt) {
        return false;
    }

}
