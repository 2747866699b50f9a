/*
 * Response to posting a viewpoint, carrying the resulting Status.
 */
package com.draledor.stock.weibo.api.bean;

import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.domain.BaseBean;

public class PostIdeaBean extends BaseBean {
	public Status status;
}
