/*
 * Forwards a command result to the reply address as a signed JSON message and collects the replies
 * for one interface record in Redis. executeStep loads the cached command under "CMD_INFO" plus
 * the command code, looks up the operator's stored password hash and the device number, and builds
 * the message; getSign then signs every field present before sign and sign_type are added. Each
 * message is appended to a cached string under "KMC_INFO" plus the record code; once the number of
 * parts equals the record's counts, the record is completed, saved and the key deleted. Every
 * message is posted whether or not the set is complete.
 */
package com.syviren.tp.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.redis.InheRedisTemplate;
import com.syviren.dao.AmrDeviceComMapper;
import com.syviren.dto.AmrDeviceCom;
import com.syviren.model.SysUser;
import com.syviren.model.TpInterface;
import com.syviren.tp.dao.SysUserMapper;
import com.syviren.tp.dao.TpInterfaceMapper;
import com.syviren.tp.service.IProcess;
import com.syviren.tp.utils.HttpUtil;
import com.syviren.utils.CodeUtil;

import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

//处理业务转发,标准协议
@Service
public class Process32Impl implements IProcess{

	private final static Logger logger = LoggerFactory.getLogger(Process32Impl.class);
	@Autowired
	HttpUtil httpUtil;
	@Autowired
	private RestTemplate restTemplate;
	@Autowired
	InheRedisTemplate redisTemplate;
	@Autowired
	SysUserMapper sysUserMapper;
	@Autowired
	AmrDeviceComMapper amrDeviceComMapper;
	@Autowired
	TpInterfaceMapper tpInterfaceMapper;
	
	@Override
	public String execute(JSONObject jobj) throws Exception {
		return "";
	}

	@Override
	public void executeStep(TpInterface tpInterface, JSONObject cmd) throws Exception {
		//读取缓存的命令
		String cmdCode = cmd.getString("cmd");
		String cmdKey = "CMD_INFO" + cmdCode;
		// The cached command, not the incoming cmd, supplies the field, operator, device, result,
		// data and file_content that are forwarded.
		JSONObject cmdJson = JSONObject.parseObject(redisTemplate.getValue(cmdKey));
		//返回报文结构体
		JSONObject sentJson = new JSONObject();
		sentJson.put("version", 0);
		// The seed is sent in the message and also mixed into the signing key in getSign.
		sentJson.put("seed", CodeUtil.getSeed());
		sentJson.put("trans", tpInterface.getCode());
		try {
			sentJson.put("field",cmdJson.getString("field"));
			String user = cmdJson.getString("operator");	
			sentJson.put("user",user);
			SysUser sysUser = sysUserMapper.selectByPrimaryKey(user);
			String pwdMd5 = sysUser.getPwd();//原始md5
			//设备
			JSONObject devJson = cmdJson.getJSONObject("dev");
			AmrDeviceCom device = amrDeviceComMapper.loadDeviceComEx(devJson.getString("addr"));
			sentJson.put("meter", device.getDeviceNum());
			String data = cmdJson.getString("data");
			// On success the text after the first "=" is sent: "ABC=42" gives "42", and data with
			// no "=" is sent whole because indexOf returns -1. On failure data must be integer
			// text such as "17", which becomes both the numeric result and the data.
			if("S".equals(cmdJson.getString("result"))){
				sentJson.put("result", 0);
				sentJson.put("data", data.substring(data.indexOf("=") + 1));
			} else {
				sentJson.put("result", Integer.valueOf(data));
				sentJson.put("data", data);
			}
			sentJson.put("file_content", cmdJson.getString("file_content"));
			sentJson.put("sign", this.getSign(sentJson, pwdMd5));
			sentJson.put("sign_type", "MD5");
		}catch(NumberFormatException e){
			logger.error("", e);
			throw e;
		}
		
		//缓存各个返回报文字符串
		String kmcKey = "KMC_INFO" + tpInterface.getCode();
		String kmcValue = redisTemplate.getValue(kmcKey);
		if(StringUtils.isBlank(kmcValue)){
			kmcValue = sentJson.toJSONString();
		} else {
			kmcValue += "&"+sentJson.toJSONString();
		}
			redisTemplate.set(kmcKey, kmcValue, 2, TimeUnit.HOURS);
			//验证数量是否满足
			Integer counts = tpInterface.getCounts();
			String[] kmcValueArray = kmcValue.split("&");
			if(counts==kmcValueArray.length){
				tpInterface.setLevels("F");
				tpInterface.setRspTime(new Date());
				tpInterface.setRcvContent(kmcValue);
				tpInterface.setStatus("4");
				this.tpInterfaceMapper.updateByPrimaryKeySelective(tpInterface);
				//缓存数据的删除
				redisTemplate.delete(kmcKey);
			}
		
		String url = tpInterface.getReplyAddress();
		logger.info("post to " + url + ": " + sentJson.toString());
		if(url.contains("inhe-ami")){
			String result = this.postToTp(url, sentJson.toString());
			logger.info("result:" + result);
		} else {
			Object[] result = this.httpUtil.doBody(url, "getResponse", sentJson.toString());
			logger.info("result:" + result);
		}
	}
	
	/**
	 * Keys are sorted in natural order and joined as key=value pairs with "&", the trailing "&" is
	 * removed, then "&key=" plus md5Hex(password hash + seed) is appended and the whole string is
	 * MD5-hashed and upper-cased. For {b:2, a:1} the hashed text is "a=1&b=2&key=" followed by
	 * that derived key.
	 */
	public String getSign(JSONObject sentJson, String pwdMd5){
		StringBuilder builder = new StringBuilder("");
		Set<String> keySet = sentJson.keySet();
		Set<String> sortSet = new TreeSet<String>(Comparator.naturalOrder());
		sortSet.addAll(keySet);
		Iterator<String> it = sortSet.iterator();
		while(it.hasNext()){
			String key = it.next();
			builder.append(key).append("=").append(sentJson.getString(key)).append("&");
		}
		int len = builder.length();
		if(len>0){
			builder = builder.deleteCharAt(len-1);
		}
		//按键名排序后拼接，再加上由密码和seed算出的key
		String stringA = builder.toString();
		String key = DigestUtils.md5Hex(pwdMd5 + sentJson.getString("seed"));
		String stringSignTemp = stringA + "&key=" + key;
		return DigestUtils.md5Hex(stringSignTemp).toUpperCase();
	}
	
	public String postToTp(String web, String jsonData) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON); // 设置提交json格式
		HttpEntity<String> request = new HttpEntity<String>(jsonData, headers);
		return restTemplate.postForObject(web, request, String.class);
	}
}
