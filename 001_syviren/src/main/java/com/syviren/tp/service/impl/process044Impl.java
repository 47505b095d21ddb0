/*
 * Turns a JSON scheduling request into a task parameter record under the fixed key "044" and
 * passes it to the task starter, returning its result. The date type is fixed at "3" and the whole
 * request is stored as the value. A missing params field is replaced before the record is filled.
 */
package com.syviren.tp.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.syviren.tp.dao.AaTaskPlanMapper;
import com.syviren.tp.dto.TParam;
import com.syviren.tp.service.IProcessTP;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class process044Impl implements IProcessTP {
    private static final Logger logger = LoggerFactory
            .getLogger(process044Impl.class);

    @Autowired
    AaTaskPlanMapper aaTaskPlanMapper;


    @Autowired
    private u_tp_csv atpcsv;

    @Override
    public String execute(JSONObject jobj) throws Exception {
        logger.info("start process044,{}", jobj);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String description = jobj.getString("description");   //描述
        Short cycletype = jobj.getShort("cycleType");
        Short cycle = jobj.getShort("cycle");
        String params = jobj.getString("params");
        Date startDate;

        // A missing params field becomes an empty string, so PARAMS is never set to null here.
        if (params == null) {
            params = "";
        }

        // datetime is taken as epoch milliseconds; otherwise the task starts from the current
        // time.
        if (jobj.containsKey("datetime")) {
            startDate = new Date(jobj.getLong("datetime"));
        } else {
            startDate = new Date();
        }

        TParam AParam = new TParam();

        AParam.setKEY("044");
        AParam.setVALUE(jobj.toJSONString());
        AParam.setPARAMS(params);
        AParam.setCYCLE(cycle);
        AParam.setDATE_TYPE("3");
        AParam.setEXEC_TIME(startDate);
        AParam.setCYCLE_TYPE(cycletype);
        // The data date is today in yyyyMMdd form, whatever execution time was requested.
        AParam.setDATA_TIME(sdf.format(new Date()));
        AParam.setREMARK(description);

        return atpcsv.StartExec(AParam);


    }

}
