/*
 * Response for a page of cards. nextCursor points to the next page, and contents lists the cards,
 * each tagged by a cardType that the CARD_TYPE constants, numbered 1 to 10, name. A Content holds
 * display text, an icon and a button label, with a redirect given either as a type plus a value or
 * as an H5 URL. The constants are marked to stay out of JSON output.
 */
package com.draledor.stock.weibo.api.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class ThroughTrainInfo extends BaseBean {
	/**
	 * 下一页的游标
	 */
	public String nextCursor;
	/**
	 * 内容列表
	 */
	public List<Content> contents;

	/**
	 * 普通卡片
	 */
	@JSONField(serialize = false)
	public static final int CARD_TYPE_COMMON = 1;

	/**
	 * 竞猜卡片
	 */
	@JSONField(serialize = false)
	public static final int CARD_TYPE_GUESS = 2;

	/**
	 * 话题卡片
	 */
	@JSONField(serialize = false)
	public static final int CARD_TYPE_TOPIC = 3;

	/**
	 * 投票卡片
	 */
	@JSONField(serialize = false)
	public static final int CARD_TYPE_VOTE = 4;

	/**
	 * 圈子卡片
	 */
	@JSONField(serialize = false)
	public static final int CARD_TYPE_CIRCLE = 5;

	/**
	 * CMS卡片
	 */
	@JSONField(serialize = false)
	public static final int CARD_TYPE_CMS = 6;

	/**
	 * 课程卡片
	 */
	@JSONField(serialize = false)
	public static final int CARD_TYPE_HS_COURSE = 7;

	/**
	 * 财经卡片
	 */
	@JSONField(serialize = false)
	public static final int CARD_TYPE_HS_FINANCE = 8;

	/**
	 * 榜单卡片
	 */
	@JSONField(serialize = false)
	public static final int CARD_TYPE_HS_BOARD = 9;

	/**
	 * 直播卡片
	 */
	@JSONField(serialize = false)
	public static final int CARD_TYPE_LIVE = 10;

	/**
	 * One card. cardType is a plain int that is never checked against the constants, so a value
	 * outside 1 to 10 passes through unchanged.
	 */
	public static class Content implements IBean {
		/**
		 * 卡片内容
		 */
		public String cardContent;
		/**
		 * 卡片类型
		 */
		public int cardType;
		/**
		 * 卡片值
		 */
		public String cardValue;
		/**
		 * 标题
		 */
		public String title;
		/**
		 * 按钮文案
		 */
		public String btnDesc;
		/**
		 * ID
		 */
		public String id;
		/**
		 * 内容
		 */
		public String content;
		/**
		 * 图片地址
		 */
		public String icon;
		/**
		 * 跳转类型
		 */
		public String redirectType;
		/**
		 * 跳转值
		 */
		public String redirectValue;
		/**
		 * H5跳转链接
		 */
		public String redirectUrl;
		public String content2;
	}
}
