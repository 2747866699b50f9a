/*
 * Response for column listings. Each page holds column entries, and each entry has its author, a
 * batch of statuses, a remaining count and its own cursor for loading more.
 */
package com.draledor.stock.weibo.api.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class SpecialColumnBean extends BaseBean {
	public DataBean data;

	public static class DataBean implements IBean {
		public long timestamp;
		public String nextCursor;
		public List<ContentsBean> contents;
	}

	public static class ContentsBean implements IBean {
		public String showDate;
		public long dateTime;
		public int remainingCount;// 剩余条数
		public List<Status> statuses;
		public ForumUser user;
		public String nextCursor;

		/**
		 * Excluded from deserialization, so it stays null until the client sets it. Null means no
		 * load has started, true means loading and false means loaded.
		 */
		@JSONField(deserialize = false)
		public Boolean loadingMore;

		public boolean isLoadingMore() {
			return loadingMore != null && loadingMore;
		}

		public boolean isLoadedMore() {
			return loadingMore != null && !loadingMore;
		}
	}
}
