/*
 * Caches the TP_ERROR dictionary rows in a sorted map keyed by code, filled on the first
 * synchronized lookup and kept for the bean's lifetime, since nothing here clears it.
 */
package com.syviren.tp.manage;

import com.syviren.dao.SysDictionaryMapper;
import com.syviren.model.SysDictionary;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WztErrorImpl {

	private Map<String,SysDictionary> errMap = null;
	
	@Autowired
	SysDictionaryMapper sysDictionaryMapper;
	
	/**
	 * 错误代码转错误信息
	 * @param code
	 * @return
	 */
	public synchronized SysDictionary getErrInfo(String code) {
		
		if(errMap==null) {
			errMap = new TreeMap<String,SysDictionary>();
			List<SysDictionary> list = sysDictionaryMapper.selectByTable("TP_ERROR");
			for(SysDictionary sysDictionary : list) {
				errMap.put(sysDictionary.getCode(), sysDictionary);
			}
		}
		
		SysDictionary sysDictionary = errMap.get(code);
		// An unknown code yields a fresh entry with V1 "96.1" and V2 naming the code, e.g. code 7
		// gives "Unknown error : 7".
		if(sysDictionary==null) {
			sysDictionary = new SysDictionary();
			sysDictionary.setV1("96.1");
			sysDictionary.setV2("Unknown error : "+code);
		}
		return sysDictionary;
	}

}
