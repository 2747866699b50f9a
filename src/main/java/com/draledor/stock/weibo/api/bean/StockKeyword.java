/*
 * Maps one stock code to its keywords in plain and weibo forms, each with a string variant, plus a
 * data type.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.IBean;

public class StockKeyword implements IBean {
	public String keyword;
	public String keywordStr;
	public String weiboKeyword;
	public String weiboKeywordStr;
	public String stockCode;
	public String dataType;

	/**
	 * Lists all six fields in quotes; an unset field prints as 'null'.
	 */
	@Override
	public String toString() {
		return "StockKeyword{" +
				"keyword='" + keyword + '\'' +
				", keywordStr='" + keywordStr + '\'' +
				", weiboKeyword='" + weiboKeyword + '\'' +
				", weiboKeywordStr='" + weiboKeywordStr + '\'' +
				", stockCode='" + stockCode + '\'' +
				", dataType='" + dataType + '\'' +
				'}';
	}
}
