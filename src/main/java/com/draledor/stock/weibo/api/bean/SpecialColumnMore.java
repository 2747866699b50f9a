/*
 * Further statuses for one column, with the cursor and timestamp for the following page.
 */
package com.draledor.stock.weibo.api.bean;

import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.domain.IBean;

import java.util.List;

public class SpecialColumnMore implements IBean {
	public long timestamp;
	public String nextCursor;
	public List<Status> statuses;
}
