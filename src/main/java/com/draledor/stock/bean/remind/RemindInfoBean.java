/*
 * Carries one stock's reminder entry: code, name, latest price and change, frequency and period
 * text, notice state, and the RemindBean settings in reminds. All fields are public and filled
 * directly.
 */
package com.draledor.stock.bean.remind;

import com.draledor.common.domain.BaseBean;

import java.util.ArrayList;

/**
 * 股票提醒信息
 * 
 */
public class RemindInfoBean extends BaseBean {

	public String stockCode;
	public String stockName;
	public String noticeId;
	public String lastPrice;
	public String highAndLowLimited;
	public String freqDescription;
	public int hasNotice;
	public String isNotice;
	public String remindPeriodFlag;
	public String remindFreq;
	public int dataType;
	public ArrayList<RemindBean> reminds;
	public int enableRemind = 0;
}
