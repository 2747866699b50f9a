/*
 * Response whose data is a list of topics, with no paging fields.
 */
package com.draledor.stock.weibo.api.bean;

import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.draledor.common.domain.BaseBean;

import java.util.List;

public class Topics extends BaseBean {
	public List<TopicBean> data;
}
