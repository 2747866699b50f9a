/*
 * Holds one financial report entry: related stock codes, an image link, a page link and a length
 * text.
 */
package com.dordevo.watchlists.bean;

import com.draledor.common.domain.BaseBean;

/**
 * 财务报表
 */

public class FinanceReportBean extends BaseBean {

	/**
	 * stockCodesStr : 688267
	 * length : 22页
	 */

	public String stockCodesStr;
	public String imgUrl;
	public String url;
	public String length;

}
