/*
 * Turns event and event-type rows from EventMapper into JSON text. Each public method runs one
 * mapper query and maps each row to an insertion-ordered JSONObject with Spanish keys. It collects
 * those objects in a JSONArray and wraps the array under the single key "Eventos". Calls share no
 * state, and the date formatter is created per call.
 */
package com.syviren.tp.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syviren.model.AmrEvent;
import com.syviren.model.SysEventType;
import com.syviren.tp.dao.EventMapper;

import java.text.SimpleDateFormat;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EventServiceImpl {

    @Autowired
    EventMapper eventMapper;

    /**
     * The date bounds are passed to the mapper unchanged as strings, so their format is whatever
     * the mapper query expects.
     */
    public String getEventsByDeviceNum(String meter, String StartDate, String FinishDate) {
           List<AmrEvent> amrEvents = eventMapper.getEventsByDeviceNum(meter,StartDate, FinishDate);
           JSONArray eventArray = new JSONArray();
           SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (AmrEvent amrEvent:amrEvents){

            // The true flag makes fastjson keep insertion order, so each event serialises as
            // fechaEvento, numeroSerie, Evento.
            JSONObject eventObject = new JSONObject(true);
            eventObject.put("fechaEvento", dateFormat.format(amrEvent.getEventtime()));
            // The serial number echoes the requested meter argument rather than a field of the
            // row.
            eventObject.put("numeroSerie", meter );
            eventObject.put("Evento", amrEvent.getEventcontent());
            eventArray.add(eventObject);
        }

       JSONObject result = new JSONObject();
        result.put("Eventos", eventArray);

         return result.toJSONString();
    }

    public String getEventsByType(Integer event, String StartDate, String FinishDate) {
    	List<AmrEvent> amrEvents = eventMapper.getEventsByType(event, StartDate, FinishDate);

		JSONArray eventArray = new JSONArray();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (AmrEvent amrEvent : amrEvents) {
			JSONObject eventObject = new JSONObject(true);
			eventObject.put("fechaEvento", dateFormat.format(amrEvent.getEventtime()));
			// Unlike the per-device query, the serial number here comes from each row, because
			// results can span many devices.
			eventObject.put("numeroSerie", amrEvent.getDevicenum());
			eventObject.put("Evento", amrEvent.getEventcontent());
			eventArray.add(eventObject);
		}
		JSONObject result = new JSONObject();
		result.put("Eventos", eventArray);
		return result.toJSONString();
	}
    
    public String listEvents() {
    	List<SysEventType> eventTypes = eventMapper.listEvents();

       JSONArray eventArray = new JSONArray();
        for (SysEventType eventType:eventTypes){

            JSONObject object = new JSONObject(true);
            // The code is converted to text, so it appears as a JSON string, such as "12" rather
            // than 12.
            object.put("CodigoEvento", eventType.getCode().toString());
            object.put("Descripcion", eventType.getDescription());
            eventArray.add(object);
        }

       JSONObject result = new JSONObject();
        result.put("Eventos", eventArray);

         return result.toJSONString();
    }

}
