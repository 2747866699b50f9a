/*
 * Holds the share, comment and like counts of one viewpoint, plus its id, owning user and market
 * type, as a plain mutable bean. Each getter and setter reads or writes one field with no checks.
 * The counts are primitive ints, so an unset count reads as 0 rather than null.
 */
package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.IBean;

/**
 * 资讯详情下的观点，含有转发数、评论数和赞数 id:资讯的id userId：用户ID
 * 
 */
public class InformationStatus implements IBean{
	private int attitudesCount;// 赞数
	private int commentsCount;// 评论数
	private String id;
	private String marketType;
	private int shareCount;// 转发数
	private String userId;// 用户ID
	
	public int getAttitudesCount() {
		return attitudesCount;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public String getId() {
		return id;
	}

	public String getMarketType() {
		return marketType;
	}

	public int getShareCount() {
		return shareCount;
	}

	public String getUserId() {
		return userId;
	}

	public void setAttitudesCount(int attitudesCount) {
		this.attitudesCount = attitudesCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMarketType(String marketType) {
		this.marketType = marketType;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
