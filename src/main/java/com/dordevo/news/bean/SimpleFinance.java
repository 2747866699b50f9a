/*
 * Holds one finance report entry's link, period, release date and stock code as public fields.
 */
package com.dordevo.news.bean;

import com.draledor.common.domain.BaseBean;

/***
 * 精简财报数据
 */
public class SimpleFinance extends BaseBean {
	public String url;
	public String periodName;
	public String releasedDate;
	public String stockCode;
}
