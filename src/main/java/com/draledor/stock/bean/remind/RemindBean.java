/*
 * Holds one reminder setting for a stock as plain fields with accessors, extending BaseBean. Most
 * fields are public and start with defaults: type 1, status "1", frequency 1, period flag 1, an
 * empty value and nightTradeFlag 0. A bean built without input therefore already carries these
 * values.
 */
package com.draledor.stock.bean.remind;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.TextFormatUtils;

public class RemindBean extends BaseBean {

	// 提醒类型
	public int remindType = 1;
	// 设置的提醒值
	public String remindValue = "";
	private String remark;
	public String status="1";
	public int remindFreq=1;
	public int remindPeriodFlag=1;
	public String remindId;
	//收盘后提醒
	private int nightTradeFlag=0;
	
	public int getNightTradeFlag() {
		return nightTradeFlag;
	}

	public String getRemark() {
		return remark;
	}

	public int getRemindFreq() {
		return remindFreq;
	}

	public String getRemindId() {
		return remindId;
	}

	public int getRemindPeriodFlag() {
		return remindPeriodFlag;
	}

	public String getStatus() {
		return status;
	}

	public int getremindType() {
		return remindType;
	}

	/**
	 * Pads a value that ends in a dot with two zeros, e.g. "12." becomes "12.00". The padded text
	 * is written back to the field, so later direct field reads also see it. A second call does
	 * not pad again, because the value no longer ends with ".". Values for which isNonBlank is
	 * false come back unchanged.
	 */
	public String getremindValue() {
		if(TextFormatUtils.isNonBlank(remindValue) && remindValue.endsWith(".")){
			remindValue=remindValue+"00";
		}
		return remindValue;
	}

	public void setNightTradeFlag(int nightTradeFlag) {
		this.nightTradeFlag = nightTradeFlag;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRemindFreq(int remindFreq) {
		this.remindFreq = remindFreq;
	}

	public void setRemindId(String remindId) {
		this.remindId = remindId;
	}

	public void setRemindPeriodFlag(int remindPeriodFlag) {
		this.remindPeriodFlag = remindPeriodFlag;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setremindType(int remindType) {
		this.remindType = remindType;
	}
	public void setremindValue(String remindValue) {
		this.remindValue = remindValue;
	}

}
