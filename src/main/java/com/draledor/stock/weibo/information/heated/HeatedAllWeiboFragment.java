/*
 * Shows the all-heated-discussion feed and exposes its RecyclerView as the scrollable view. It
 * keeps MainDiscussTabFragment's refresh state in step through the default EventBus. Cached data
 * is loaded when the fragment first becomes visible. A refresh of the first page, whether it
 * succeeds or fails, posts refreshCompleteEvent. Later pages never post it.
 */
package com.draledor.stock.weibo.information.heated;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.feed.base.BaseFeedFragment;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.stock.weibo.information.discuss.MainDiscussTabFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * 全部帖子列表页面
 */
public class HeatedAllWeiboFragment extends BaseFeedFragment implements ScrollableHelper.ScrollableViewProvider {

    @Override
    public View getScrollableView() {
        return getRecyclerView();
    }

    @NonNull
    @Override
    public WeiboMode getWeiboMode() {
        return WeiboMode.MODE_ALL_HEATED_DISCUSSION_STATUS;
    }

    @Override
    protected void onFirstVisible() {
        loadCache();
        // Cached statuses go in first, and only then is allRefreshEvent broadcast to subscribers
        // of the default bus.
        EventBus.getDefault().post(MainDiscussTabFragment.allRefreshEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Statistics are refreshed on every pause, not only the first one.
        onStatisticsRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToScrollTop(StatusCode data) {
        // A scroll-top request is ignored unless the fragment is visible and the code is
        // SCROLL_TOP_ALL_HEATED.
        if (isVisible() && data.code == StatusCode.SCROLL_TOP_ALL_HEATED) {
            resetRefresh();
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null) {
                // Posting queues the scroll on the view's message queue, so it runs after the work
                // already pending there.
                recyclerView.post(() -> recyclerView.scrollToPosition(0));
            }
        }
    }

    @Override
    protected void resetRefresh() {
        // While a load is in flight the base reset is skipped, and only refreshCompleteEvent is
        // posted.
        if (isLoadingFlag()) {
            EventBus.getDefault().post(MainDiscussTabFragment.refreshCompleteEvent);
        } else {
            super.resetRefresh();
        }
    }

    @Override
    public void handleStatusesResult(StockWeiboStatues dto) {
        super.handleStatusesResult(dto);
        if (dto != null && dto.data != null) {
            setStockWeiboStatues(dto);
            // The server timestamp of each non-empty result is stored under "all-end-time".
            SettingsStore.saveLongCommit(getActivity(), "all-end-time", dto.data.timestamp);
        }
        // Only page 0 ends the refresh. Load-more results do not post refreshCompleteEvent.
        if (getBaseFeedViewModel().getPage() == 0) {
            EventBus.getDefault().post(MainDiscussTabFragment.refreshCompleteEvent);
        }
    }

    @Override
    public void handleLoadError(@Nullable String code, @Nullable String message) {
        super.handleLoadError(code, message);
        int lastPage = getBaseFeedViewModel().getPage();
        // If the code parses below zero (for example "-1") on the first page, the cached statuses
        // are shown instead.
        if (TextFormatUtils.parseIntOrZero(code) < 0) {
            if (lastPage == 0) {
                loadCache();
            }
        }
        // On page 0 the refresh is always marked complete, whatever the error code.
        if (lastPage == 0) {
            EventBus.getDefault().post(MainDiscussTabFragment.refreshCompleteEvent);
        }
    }
}
