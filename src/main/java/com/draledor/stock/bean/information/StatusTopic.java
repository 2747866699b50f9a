/*
 * Holds a typed, titled group of TopicBean entries that come from the platform package.
 */
package com.draledor.stock.bean.information;

import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.draledor.common.domain.BaseBean;

import java.util.List;

public class StatusTopic extends BaseBean {
    public String type;
    public String title;
    public List<TopicBean> data;
}
