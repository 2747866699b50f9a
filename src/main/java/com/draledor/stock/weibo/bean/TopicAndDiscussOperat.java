/*
 * Serializable bean pairing topic operation data with a list of discussion operation beans;
 * serializing needs both values serializable when non-null.
 */
package com.draledor.stock.weibo.bean;

import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.List;

public class TopicAndDiscussOperat implements IBean, Serializable {

    /**
     * 话题运营数据
     */
    public TopicBean topicOperation;

    /**
     * 热门精华讨论运营
     */
    public List<DiscussOperatingBean> postsOperationList;


}
