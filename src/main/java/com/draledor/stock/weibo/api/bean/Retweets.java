/*
 * One cursor page of repost statuses, with nextCursor and timestamp for requesting the next page.
 */
package com.draledor.stock.weibo.api.bean;

import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.domain.IBean;

import java.util.List;

public class Retweets implements IBean {
	public long timestamp;
	public String nextCursor;
	public List<Status> statuses;
}
