/*
 * Models a recommendation response as two lists of item beans, current news and history, plus a
 * more-data flag and an up-action string. Each item carries display fields and a list of stock
 * beans, and reports its content id to statistics under a fixed type. Items are a non-static inner
 * class, so each one needs an enclosing RecommendBean instance to be created. Stock beans keep
 * their stock code and security code identical through their setters, and compare and match on the
 * stock code alone.
 */
package com.dordevo.news_other_channel.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import statistics.StatisticsReporter;

import java.util.ArrayList;

/**
 * 
 * 名称：推荐
 */
public class RecommendBean implements IBean {
	/**
	 * 推荐数据
	 */
	private ArrayList<RecommendInfoBean> news;
	/**
	 * 历史推荐数据
	 */
	private ArrayList<RecommendInfoBean> history;
	private boolean hasMoreData;
	private String upAction;
	
	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * bean; it stays null until set.
	 */
	public ArrayList<RecommendInfoBean> getHistory() {
		return history;
	}

	public ArrayList<RecommendInfoBean> getNews() {
		return news;
	}
	
	public String getUpAction() {
		return upAction;
	}
	
	public boolean isHasMoreData() {
		return hasMoreData;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	/**
	 * Keeps the caller's list reference rather than copying it, so later changes to that list are
	 * seen here.
	 */
	public void setHistory(ArrayList<RecommendInfoBean> history) {
		this.history = history;
	}

	public void setNews(ArrayList<RecommendInfoBean> news) {
		this.news = news;
	}
	
	public void setUpAction(String upAction) {
		this.upAction = upAction;
	}

	
	/**
	 * 
	 * 响应Item实体类
	 */
	public class RecommendInfoBean implements IBean, StatisticsReporter.StatisticsItem {
		/**
		 * 内容id
		 */
		private String contentId;
		/**
		 * 标题
		 */
		private String title;
		/**
		 * 标题图像
		 */
		private String titleImg;
		/**
		 * 历史id
		 */
		private String historyId;
		/**
		 * 角标
		 */
		private String cornerFlag;
		/**
		 * 角标颜色
		 */
		private String cornerFlagColor;
		/**
		 * 推荐类型
		 */
		private String recommendType;
		/**
		 * 发布日期
		 */
		private String releasedDate;
		/**
		 * 股票数据
		 */
		private ArrayList<StocksBean> stocks;
		/**
		 * 内容链接
		 */
		private String contentUrl;
		
		public String getContentId() {
			return contentId;
		}
		public String getContentUrl() {
			return contentUrl;
		}
		public String getCornerFlag() {
			return cornerFlag;
		}
		public String getCornerFlagColor() {
			return cornerFlagColor;
		}
		public String getHistoryId() {
			return historyId;
		}
		public String getRecommendType() {
			return recommendType;
		}
		public String getReleasedDate() {
			return releasedDate;
		}
		
		/**
		 * The statistics id is the content id, so an item without a content id reports null.
		 */
		@Override
		public String getStatisticsID() {
			return contentId;
		}
		
		/**
		 * Every item reports type "1", whatever its recommendType holds.
		 */
		@Override
		public String getStatisticsType() {
			return "1";
		}
		
		public ArrayList<StocksBean> getStocks() {
			return stocks;
		}
		public String getTitle() {
			return title;
		}
		public String getTitleImg() {
			return titleImg;
		}
		
		public void setContentId(String contentId) {
			this.contentId = contentId;
		}
		public void setContentUrl(String contentUrl) {
			this.contentUrl = contentUrl;
		}
		public void setCornerFlag(String cornerFlag) {
			this.cornerFlag = cornerFlag;
		}
		public void setCornerFlagColor(String cornerFlagColor) {
			this.cornerFlagColor = cornerFlagColor;
		}
		public void setHistoryId(String historyId) {
			this.historyId = historyId;
		}
		public void setRecommendType(String recommendType) {
			this.recommendType = recommendType;
		}
		public void setReleasedDate(String releasedDate) {
			this.releasedDate = releasedDate;
		}
		/**
		 * The list is stored as given, so it can be null or shared with the caller.
		 */
		public void setStocks(ArrayList<StocksBean> stocks) {
			this.stocks = stocks;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setTitleImg(String titleImg) {
			this.titleImg = titleImg;
		}

	}

	/**
	 * 
	 * 股票实体类
	 */
	public static class StocksBean extends BaseBean implements Comparable {
		/**
		 * 股票代码
		 */
		private String stockCode;
		/**
		 * 股票名称
		 */
		private String stockName;
		/**
		 * 证券代码
		 */
		private String securityCode;
		/**
		 * 数据类型
		 */
		private int dataType;
		
		/**
		 * Fastjson leaves this field out when it writes the bean to JSON; the annotation does not
		 * stop it being read in.
		 */
		@JSONField(serialize=false)
		private String highAndLowLimited;
		
		/**
		 * Gives 0 when the stock codes match and 1 otherwise, never a negative value. For example,
		 * codes "A" and "B" give 1 whichever side is compared first.
		 */
		@Override
		public int compareTo(Object another) {
			return !equals(another)?1:0;
		}
		
		@Override
		public boolean equals(Object obj) {
			// Matches on stockCode alone; a null obj gives false, and two null stockCodes are
			// equal.
			if(obj instanceof StocksBean){
				String otherCode = ((StocksBean)obj).stockCode;
				return stockCode == null ? otherCode == null : stockCode.equals(otherCode);
			}else{
				return false;
			}
		}
		

		public int getDataType() {
			return dataType;
		}

		public String getHighAndLowLimited() {
			return highAndLowLimited;
		}


		public String getSecurityCode() {
			return securityCode;
		}


		public String getStockCode() {
			return stockCode;
		}


		public String getStockName() {
			return stockName;
		}
		

		public void setDataType(int dataType) {
			this.dataType = dataType;
		}
		
		public void setHighAndLowLimited(String highAndLowLimited) {
			this.highAndLowLimited = highAndLowLimited;
		}

		/**
		 * Also overwrites stockCode, so the two codes always hold the last value set. For example,
		 * setStockCode("X") then setSecurityCode("Y") leaves both as "Y", and equals then matches
		 * on "Y".
		 */
		public void setSecurityCode(String securityCode) {
			this.securityCode = securityCode;
			this.stockCode=securityCode;
		}
		

		/**
		 * Mirrors the security code setter, so either setter changes what equals and compareTo
		 * see.
		 */
		public void setStockCode(String stockCode) {
			this.stockCode = stockCode;
			this.securityCode=stockCode;
		}


		public void setStockName(String stockName) {
			this.stockName = stockName;
		}
		

	}

}
