/*
 * Describes one stock news item for the watchlist and reports it for statistics by its news id
 * under a fixed type.
 */
package com.dordevo.watchlists.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.StringUtils2;

import statistics.StatisticsReporter;

public class OptionalMessageItemBean extends BaseBean implements StatisticsReporter.StatisticsItem
{
	/**
	 * 股票名称
	 */
	public String stockName;
	/**
	 * 股票代码
	 */
	public String securityCode;
	/**
	 * 股票logo
	 */
	public String stockLogo;
	/**
	 * 新闻id
	 */
	public String contentId;
	/**
	 * 新闻链接
	 */
	public String contentUrl;
	/**
	 * 数据类型
	 */
	public int dataType; 
	/**
	 * 标题
	 */
    public String title;

	/**
	 * 股票标签
	 */
	public String showTag;
    /**
     * 发布日期
     */
    public String releasedDate;
	/**
	 * 是否组合股票
	 */
	public boolean isComb;

	/**
	 * 类型
	 */
	public String	type 	= "";

	public String length;

	/**
	 * The ID comes from contentId alone, whatever dataType or type hold.
	 */
	@Override
	public String getStatisticsID() {
		return StringUtils2.toStringOrEmpty(contentId);
	}

	@Override
	public String getStatisticsType() {
		// Fixed for every item, the same value OptionalMessageBean reports for contentUnit
		// entries.
		return "1";
	}
}
