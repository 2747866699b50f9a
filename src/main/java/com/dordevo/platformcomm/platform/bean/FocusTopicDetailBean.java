/*
 * Detail response holding a single topic group of the same shape used in FocusTopicBean lists.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.BaseBean;

import java.io.Serializable;

public class FocusTopicDetailBean extends BaseBean implements Serializable {
    public FocusTopicBean.CombsBean topicComb;
}
