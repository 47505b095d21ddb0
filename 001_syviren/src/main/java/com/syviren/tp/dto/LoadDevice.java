package com.syviren.tp.dto;

import lombok.Data;

/**
 * Lombok builds accessors from the field names as written, so RefCode gives getRefCode(); renaming
 * a field renames its accessors.
 */
@Data
public class LoadDevice {
	private String id;				//采集器id
	private String RefCode;			//采集器公位号(设备采集点)
	private String BranchCode;		//采集器分/子公司编码
    private String DeptCode;		//采集器部门编码
    private String LineId;			//线路Id
    private String TmId;			//变压器Id
    private String Atype;			//电能表类型
    private String MeasType;		//采集点计量类型
    private String Supplier;		//供应商(电能表厂商)
    private String ServiceTypeCode;	//供电类型编码

    private String CstId;			//客户id
    private String CstName;			//客户名称
    private String CstType;			//客户类型

    private String DeviceNum;		//表号
    private String Ptct;			//ptct
    private String Phase;			//相数
}
