package com.syviren.tp.controller;

import com.syviren.build.exception.InheExceptionBase;
import com.syviren.tp.service.DeaSearch;
import com.syviren.tp.service.impl.EventServiceImpl;
import com.syviren.tp.service.impl.HubServiceImpl;
import com.syviren.utils.DateUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * DEA按设备编号、户号查询数据
 */
@RestController
@RequestMapping("/api")
public class DeaSearchController {
	private static final Logger logger = LoggerFactory.getLogger(DeaSearchController.class);
	@Autowired
	DeaSearch deaSearch;

	@Autowired
	EventServiceImpl eventServiceImp;

	@Autowired
	HubServiceImpl hubserviceImpl;



	/**上个月的月结算电量抄表
	 * @param meter 设备编号
	 * @param branch 网点
	 * @param model 型号
	 * @return 查询结果或异常信息
	 */
	@GetMapping("/readings/monthlyBilling")
	public String  monthlyBilling(String meter,String branch,String model){
		// The result stays null only if the service itself returns null. Every failure replaces it
		// with the exception message.
		String result=null;
		try {
			// The billing month is always the month before the current one, formatted yyyy-MM,
			// which is the month key the service expects.
			String month= DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -1), "yyyy-MM");
			// Parameters without @RequestParam are optional; an absent one reaches the service as
			// null.
			result=deaSearch.monthlyBilling(meter,month,branch,model);
		} catch (InheExceptionBase e) {
			result=e.getMessage();
			logger.error("",e);
		}catch (Exception e) {
			result=e.getMessage();
			logger.error("",e);
		}
		return result;

	}

	/**指定月份的月结算电量抄表
	 * @param meter 设备编号
	 * @param monthStart 查询月份
	 * @param monthEnd 结束月份
	 * @param branch 网点
	 * @param model 型号
	 * @return 查询结果或异常信息
	 */
	@GetMapping("/readings/billingPerMonth")
	public String billingPerMonth(String meter,String monthStart,String monthEnd,String branch,String model){
		String result=null;
		try {
			result=deaSearch.monthlyBilling(meter,monthStart,branch,model);
		} catch (InheExceptionBase e) {
			result=e.getMessage();
			logger.error("",e);
		}catch (Exception e) {
			result=e.getMessage();
			logger.error("",e);
		}
		return result;

	}



	/**设备编号上次抄表电量
	 * @param meter 设备编号
	 * @param branch 网点
	 * @param model 型号
	 * @return 查询结果或异常信息
	 */
	@GetMapping("/readings/lastRead")
	public String lastRead(String meter,String branch,String model){
		String result=null;
		try {
			result=deaSearch.lastRead(meter,branch,model);
		} catch (InheExceptionBase e) {
			result=e.getMessage();
			logger.error("",e);
		}catch (Exception e) {
			result=e.getMessage();
			logger.error("",e);
		}
		return result;
	}


	/**负荷曲线抄表
	 * @param meter 设备编号
	 * @param profile 任务模板
	 * @param StartDate 开始时间
	 * @param FinishDate 结束时间
	 * @return 查询结果或异常信息
	 */
	@GetMapping("/reads/profileCargaN")
	public String profileCargaN(String meter,String profile,String StartDate,String FinishDate){
		String result=null;
		try {
			// Request parameter names are case-sensitive, so clients must send StartDate and
			// FinishDate with these exact capitals.
			result=deaSearch.profileCargaN(meter,profile,StartDate,FinishDate);
		} catch (InheExceptionBase e) {
			result=e.getMessage();
			logger.error("",e);
		}catch (Exception e) {
			result=e.getMessage();
			logger.error("",e);
		}
		return result;
	}


	/**obis码
	 * @return 查询结果或异常信息
	 */
	@GetMapping("/obis")
	public String obis(){
		String result=null;
		try {
			result=deaSearch.obis();
		}catch (InheExceptionBase e) {
			logger.error("",e);
			result=e.getMessage();
		}catch (Exception e) {
			result=e.getMessage();
			logger.error("",e);
		}
		return result;
	}

	/**查询设备是否入库
	 * @param meter 设备编号
	 * @return 查询结果或异常信息
	 */
	@GetMapping("/meter/exists")
	public String meterExists(String meter){
		String result=null;
		try {
			result=deaSearch.meterExists(meter);
		} catch (InheExceptionBase e) {
			result=e.getMessage();
			logger.error("",e);
		}catch (Exception e) {
			result=e.getMessage();
			logger.error("",e);
		}
		return result;
	}



	/**查询设备档案(电表状态)
	 * @param meter 设备编号
	 * @param status 状态
	 * @return 查询结果或异常信息
	 */
	@GetMapping("/meter/meterStatus")
	public String meterStatus(String meter,String status){
		String result=null;
		try {
			result=deaSearch.meterStatus(meter,status);
		} catch (InheExceptionBase e) {
			result=e.getMessage();
			logger.error("",e);
		}catch (Exception e) {
			result=e.getMessage();
			logger.error("",e);
		}
		return result;
	}

	/**设备是否在线
	 * @param meter 设备编号
	 * @return 查询结果或异常信息
	 */
	@GetMapping("/meter/online")
	public String meterOnline(String meter){
		String result=null;
		try {
			result=deaSearch.meterOnline(meter);
		} catch (InheExceptionBase e) {
			result=e.getMessage();
			logger.error("",e);
		}catch (Exception e) {
			result=e.getMessage();
			logger.error("",e);
		}
		return result;
	}

	/**户号所对应的电表
	 * @param customer 户号
	 * @return 查询结果或异常信息
	 */
	@GetMapping("/meters")
	public String meters(String customer){
		String result=null;
		try {
			result=deaSearch.meters(customer);
		} catch (InheExceptionBase e) {
			result=e.getMessage();
			logger.error("",e);
		}catch (Exception e) {
			result=e.getMessage();
			logger.error("",e);
		}
		return result;
	}


	/**召测电表的即时SIM卡数据
	 * @param meter 设备编号
	 * @return 查询结果或异常信息
	 */
	@GetMapping("/meter/readDataSIM")
	public String readDataSIM(String meter){
		String result=null;
		try {
			result=deaSearch.readDataSIM(meter);
		} catch (InheExceptionBase e) {
			result=e.getMessage();
			logger.error("",e);
		}catch (Exception e) {
			result=e.getMessage();
			logger.error("",e);
		}
		return result;
	}

	/**查询指定时间段内指定表数命令执行
	 * @param meter 设备编号
	 * @param periodFrom 开始时间
	 * @param periodTo 结束时间
	 * @return 查询结果或异常信息
	 */
	@GetMapping("/meter/statusTasks")
	public String statusTasks(String meter,String periodFrom,String periodTo){
		String result=null;
		try {
			result=deaSearch.statusTasks(meter, periodFrom, periodTo);
		} catch (InheExceptionBase e) {
			result=e.getMessage();
			logger.error("",e);
		}catch (Exception e) {
			result=e.getMessage();
			logger.error("",e);
		}
		return result;
	}

	/**根据表数查询事件
	 * @param meter 设备编号
	 * @param StartDate  开始时间
	 * @param FinishDate  结束时间
	 */
	@GetMapping("/events")
	public String getEventsByDeviceNum(String meter,String StartDate,String FinishDate){
		// There is no try/catch here. Service exceptions go to Spring's error handling instead of
		// being returned as the body.
		return eventServiceImp.getEventsByDeviceNum(meter, StartDate, FinishDate);
	}

	/**根据事件类型查询事件
	 * @param event 事件类型
	 * @param StartDate  开始时间
	 * @param FinishDate  结束时间
	 */
	@GetMapping("/events/search")
	public String getEventsByType(Integer event,String StartDate,String FinishDate){
		// event binds as an Integer. It is null when absent, and a non-numeric value fails binding
		// before this method runs.
		return eventServiceImp.getEventsByType(event, StartDate, FinishDate);
	}

	/**查询事件配置
	 * @return 事件列表
	 */
	@GetMapping("/listEvents")
	public String listEvents(){
		return eventServiceImp.listEvents();
	}


	/**根据网点获取中继器
	 * @param branchCode 网点号，请求参数名为customer
	 */
	@GetMapping("/hubs")
	public String getHubsByBranchCode(@RequestParam("customer")String branchCode){
		// The query parameter is named customer but carries the branch code. It is required, so a
		// request without it is rejected with 400.
		return hubserviceImpl.getHubsByBranchCode(branchCode);
	}

	/**查看集中器存量电表
	 * @param concentrator 集中器编号
	 */
	@GetMapping("/hub/meters")
	public String getMetersByConcentrator(String concentrator){
		// concentrator is optional and reaches the service as null when absent.
		return hubserviceImpl.getMetersByConcentrator(concentrator);
	}


}
