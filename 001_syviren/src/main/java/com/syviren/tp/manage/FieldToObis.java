/*
 * Lazily loads all rows returned by selectByAll into a sorted map keyed by cmd on the first lookup
 * and serves later lookups from it. update() drops the map so the next lookup reloads it, and
 * synchronization keeps loading and dropping from interleaving.
 */
package com.syviren.tp.manage;

import com.syviren.model.TpObisMap;
import com.syviren.tp.dao.TpObisMapMapper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FieldToObis {

	private Map<String,TpObisMap> fieldMap = null;
	
	@Autowired
	TpObisMapMapper tpObisMapMapper;
	
	/**
	 * 字段名转obis
	 * @param cmd
	 * @return
	 */
	public synchronized TpObisMap getFieldInfo(String cmd) {
		
		if(fieldMap==null) {
			fieldMap = new TreeMap<String,TpObisMap>();
			List<TpObisMap> list = tpObisMapMapper.selectByAll();
			for(TpObisMap tpObisMap : list) {
				fieldMap.put(tpObisMap.getCmd(), tpObisMap);
			}
		}
		
		TpObisMap tpObisMap = fieldMap.get(cmd);
		// An unmatched cmd gets a fresh placeholder holding that cmd and "Unknown type", which is
		// not added to the cache.
		if(tpObisMap==null) {
			tpObisMap = new TpObisMap();
			tpObisMap.setCmd(cmd);
			tpObisMap.setObis("Unknown type");
		}
		
		return tpObisMap;
	}
	
	/**
	 * 刷新
	 * @return
	 */
	public synchronized boolean update() {
		if(fieldMap!=null) {
			fieldMap.clear();
			fieldMap = null;
		}
		return true;
	}
}
