/*
 * Forwards a JSON task request to LoadCurveImpl.start and returns its result.
 */
package com.syviren.tp.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.syviren.tp.service.IProcessTP;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class process063Impl implements IProcessTP {
    @Autowired
    LoadCurveImpl loadCurve;

    @Override
    public String execute(JSONObject jobj) throws Exception {
        Short cycletype = jobj.getShort("cycleType");
        Short cycle = jobj.getShort("cycle");
        String code = jobj.getString("code");
        String params = jobj.getString("params");
        // cycle and cycleType must be present, since toString is called on both, and they are
        // passed as text along with code and params.
        return loadCurve.start(code, cycle.toString(), cycletype.toString(), params);
    }

}
