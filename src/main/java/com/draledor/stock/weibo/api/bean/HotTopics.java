/*
 * BaseBean holding a more flag and a list of TopicBean entries.
 */
package com.draledor.stock.weibo.api.bean;

import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.draledor.common.domain.BaseBean;

import java.io.Serializable;
import java.util.List;

public class HotTopics extends BaseBean implements Serializable {
    public boolean more;
    public List<TopicBean> topic;
}
