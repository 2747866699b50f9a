/*
 * Holds one news summary with its tags and two flags derived from contentType and showTag.
 */
package com.draledor.stock.bean.search;

import com.draledor.common.domain.IBean;

import java.util.List;

public class NewsSimpleInfo implements IBean {
	public String desc;
	public long contId;
	public String title;
	public String contentUrl;
	// 是否为独家新闻
	// 0:非独家新闻，1：独家新闻,2：无显示
	public int showTag;
	public String releasedTime;
	public String contentType;
	
	public List<HelptagsBean> tags;

	/**
	 * True only when contentType is exactly "3". A null contentType gives false, because the
	 * literal is the receiver of equals.
	 */
	public boolean is724() {
		return "3".equals(contentType);
	}
	
	/**
	 * Only showTag 1 counts; 0, 2 and any other value give false.
	 */
	public boolean isExclusive() {
		return showTag == 1;
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing NewsSimpleInfo.
	 */
	public class HelptagsBean implements IBean {
		public String tagName;
		public String contentId;
		public String tagId;
	}
	
	public String wvTabName;
}
