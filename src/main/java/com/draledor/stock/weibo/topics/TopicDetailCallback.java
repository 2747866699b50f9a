/*
 * Receives the topic-detail response for a topics fragment and stores it on that fragment,
 * dropping the response once the fragment is no longer live.
 */
package com.draledor.stock.weibo.topics;

import androidx.annotation.NonNull;

import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.draledor.fragment.BaseFragment;

class TopicDetailCallback extends BaseFragment.ValueObserver<TopicBean> {
    final TopicsBaseWeiboFragment fragment;

    TopicDetailCallback(TopicsBaseWeiboFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so it must be bound to the fragment
        // instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull TopicBean value) {
        if (!fragment.isLive()) {
            return;
        }
        fragment.updateTopicBean(value);
    }
}
