/*
 * Holds a list of stock news entries with stock details, news id, link, tag, dates and a
 * combination flag.
 */
package com.dordevo.watchlists.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class OptionalNewsBean extends BaseBean {

	public List<OptionalNewsDataBean> data;

	public static class OptionalNewsDataBean extends BaseBean
	{

		public String stockName;
		public String securityCode;
		/**
		 * A number here, while OptionalMessageItemBean keeps contentId as a string.
		 */
		public long contentId;
		public long id;
		public String contentUrl;
		public String showTag;//股票标签

		public String title;
		public String stockLogo;
		public String createdDate;
		public String releasedDate;
		public int dataType;
		public boolean isComb;
		public String  code;
        public String time;
	}
}
