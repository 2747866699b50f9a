/*
 * Hot-ordered topic tab: it reuses the base feed but searches with hot sort, skips the
 * introduction header update and reports the hot topic mode. It also scrolls its list to the top
 * when an event bus StatusCode with the hot-tab code arrives while the tab is visible.
 */
package com.draledor.stock.weibo.topics;

import android.view.View;

import androidx.annotation.NonNull;

import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.draledor.controls.scrollable.ScrollableHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 话题详情各种tab 热门
 */

public class TopicsHotWeiboFragment extends TopicsBaseWeiboFragment implements ScrollableHelper.ScrollableViewProvider {

    /**
     * Builds the arguments with config, so the topic is read back under the same key as in the
     * base class.
     */
    public static TopicsHotWeiboFragment newInstance(TopicBean topicBean) {
        TopicsHotWeiboFragment fragment = new TopicsHotWeiboFragment();
        fragment.setArguments(config(topicBean));
        return fragment;
    }

    //热门标签
    @Override protected boolean isSortByHot() {
        return true;
    }

    @NonNull @Override public WeiboMode getWeiboMode() {
        return WeiboMode.MODE_TOPIC_HOT_STATUS;
    }

    @Override public View getScrollableView() {
        return getRecyclerView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToScrollTop(StatusCode statusCode) {
        // Tabs that are not visible ignore the event; the code check then keeps only this tab's
        // requests.
        if (!isVisibleToUser()) {
            return;
        }
        if (statusCode.code == StatusCode.TAB_TOPIC_HOT && getRecyclerView() != null) {
            // Posting puts the scroll on the view's message queue, after work already queued
            // there.
            getRecyclerView().post(() -> scrollToTop());
        }
    }

    @Override protected String getStatisticsTag() {
        return "304";
    }

    private void scrollToTop() {
        getRecyclerView().scrollToPosition(0);
    }
}
