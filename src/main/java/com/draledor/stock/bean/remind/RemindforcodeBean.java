/*
 * Holds reminder counts for one code, remaining and total per period, plus data.
 */
package com.draledor.stock.bean.remind;

import com.draledor.common.domain.BaseBean;

public class RemindforcodeBean extends BaseBean {

	/** 当周期内剩余可提醒的次数 **/
	public int validCnt;
	/** 单周期提醒的总次数 **/
	public int totalCnt;
	public int data;
}
