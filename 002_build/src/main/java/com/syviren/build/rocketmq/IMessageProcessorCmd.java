/*
 * Implementations are found by bean name in MessageProcessorImpl, which ignores the returned
 * string.
 */
package com.syviren.build.rocketmq;

import com.alibaba.fastjson.JSONObject;

public interface IMessageProcessorCmd {

    /**
     * 
     * process:处理返回结果
     */
    public abstract String process(JSONObject msgJson);
}
