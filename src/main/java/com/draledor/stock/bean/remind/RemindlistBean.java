/*
 * Wraps a list of RemindInfoBean reminder entries in the public data field.
 */
package com.draledor.stock.bean.remind;

import com.draledor.common.domain.BaseBean;

import java.util.ArrayList;

public class RemindlistBean extends BaseBean {
	/**
	 * 设置的提醒列表
	 */
	public ArrayList<RemindInfoBean> data;
}
