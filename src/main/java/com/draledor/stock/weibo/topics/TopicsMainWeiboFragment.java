/*
 * Time-ordered topic tab: it reuses the base feed with time sort and listens on the event bus for
 * two events. A successful idea post passes its new status to onPostIdeaSucceed, and a StatusCode
 * with the main-tab code scrolls the list to the top while the tab is visible.
 */
package com.draledor.stock.weibo.topics;

import android.view.View;

import androidx.annotation.NonNull;

import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.PostIdeaResult;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.draledor.controls.scrollable.ScrollableHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 话题详情各种tab 主微博
 */

public class TopicsMainWeiboFragment extends TopicsBaseWeiboFragment implements ScrollableHelper.ScrollableViewProvider {

    public static TopicsMainWeiboFragment newInstance(TopicBean topicBean) {
        TopicsMainWeiboFragment fragment = new TopicsMainWeiboFragment();
        fragment.setArguments(config(topicBean));
        return fragment;
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread whatever thread posted it; a null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataPostIdeaSuccess(PostIdeaResult result) {
        if (result == null) {
            return;
        }
        onPostIdeaSucceed(result.getStatus());
    }

    /**
     * Gives the same value as the base class, so this tab searches with time sort and updates the
     * introduction header.
     */
    @Override protected boolean isSortByHot() {
        return false;
    }

    @NonNull @Override public WeiboMode getWeiboMode() {
        return WeiboMode.MODE_TOPIC_MAIN_STATUS;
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
        if (statusCode.code == StatusCode.TAB_TOPIC_MAIN && getRecyclerView() != null) {
            // Checks the RecyclerView for null first, then queues the scroll on its message queue
            // rather than running it at once.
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
