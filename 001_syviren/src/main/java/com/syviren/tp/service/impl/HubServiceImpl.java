/*
 * Lists the hubs of a branch, or the meters under a concentrator, as JSON text. Each AmDevice row
 * becomes an ordered object with serial number, model, status label and creation time. Hubs come
 * back as a bare array, while meters are wrapped together with the concentrator number.
 */
package com.syviren.tp.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syviren.model.AmDevice;
import com.syviren.tp.dao.HubMapper;

import java.text.SimpleDateFormat;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HubServiceImpl {

    @Autowired
    HubMapper hubDao;

    /**
     * Labels are indexed by the numeric status parsed from the device, so "0" is Activo, "1"
     * Inactif and "2" Supprime; values outside 0 to 2 throw ArrayIndexOutOfBoundsException.
     */
    private static String[] Estado = new String[]{"Activo","Inactif","Supprime"};

    public String getHubsByBranchCode(String branchCode) {
           List<AmDevice> hubs = hubDao.getHubsByBranchCode(branchCode);
           JSONArray hubArray = new JSONArray();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (AmDevice hub:hubs){

            JSONObject hubObject = new JSONObject(true);
            hubObject.put("NumeroSerie", hub.getDeviceNum());
            hubObject.put("Modelo",  hub.getMeterModel());
            // Integer.valueOf parses the status string, so a non-numeric status throws
            // NumberFormatException and aborts the whole listing.
            hubObject.put("Estado",  Estado[Integer.valueOf(hub.getStatus())]);
            hubObject.put("FechaAlta", dateFormat.format(hub.getCdate()));
            hubArray.add(hubObject);
        }
         return hubArray.toJSONString();
    }

    public String getMetersByConcentrator(String concentratorNumber) {
        List<AmDevice> meters = hubDao.getMetersByConcentrator(concentratorNumber);
        JSONArray meterArray = new JSONArray();
        // Ordered, so NumeroSerie precedes Medidores in the output.
        JSONObject result = new JSONObject(true);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (AmDevice meter:meters){

            JSONObject meterObject = new JSONObject(true);
            meterObject.put("NumeroSerie", meter.getDeviceNum());
            meterObject.put("Modelo",  meter.getMeterModel());
            meterObject.put("Estado",  Estado[Integer.valueOf(meter.getStatus())]);
            meterObject.put("FechaAlta", dateFormat.format(meter.getCdate()));
            meterArray.add(meterObject);
        }

        // The top-level NumeroSerie is the concentrator number exactly as passed in.
        result.put("NumeroSerie", concentratorNumber);
        result.put("Medidores", meterArray);

        return result.toJSONString();
    }

}
