/*
 * Loads one page of a circle's status feed and reacts to two bus events. loadList uses the
 * circle-wide endpoint with the "1" flag when isAll is set, and otherwise the topic search with
 * the "hot" sort; both pass the view model's cursor and end in handleStatusesResult or
 * handleLoadError. A refresh event resets the list only for this circle and only when isNewStatus
 * is false. A top-click event scrolls the list back to the first row.
 */
package com.draledor.stock.weibo.circle.fragment;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues;
import com.draledor.stock.weibo.circle.bean.RefreshCircleStatus;

import api.ApiServices;
import event.CircleTopClickEvent;
import forum.ForumApi;
import net.valnelor.JsonResponseCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleHotWeiboFragment extends CircleWeiboFragment {
    /** The folder of the circles' cached files (the circle page keeps its last request times there). */
    public static final String CACHE_DIR = "circle";


    /**
     * Reached only through a post from onToScrollTop, which has already checked that the recycler
     * view is not null.
     */
    private void scrollToTop() {
        getRecyclerView().scrollToPosition(0);
    }

    /**
     * Arguments are built by CircleWeiboFragment.config and read back in its initData, so the keys
     * live in one place.
     */
    public static CircleHotWeiboFragment newInstance(String circleData, boolean isAll, String topic) {
        CircleHotWeiboFragment fragment = new CircleHotWeiboFragment();
        fragment.setArguments(CircleWeiboFragment.config(circleData, isAll, topic));
        return fragment;
    }

    @Override
    protected void loadList(int page, int pageSize, boolean isNext, boolean isAll) {
        super.loadList(page, pageSize, isNext, isAll);
        // With neither a circle nor a topic there is nothing to query, so no request is sent.
        if (TextUtils.isEmpty(circleData) && TextUtils.isEmpty(topic)) return;
        String cursor = getBaseFeedViewModel().getCursor();
        setLoadingFlag(true);
        // The circle-wide request reports through HotStatusCallback; the topic search uses an
        // inline callback that routes to the same two handlers.
        if (isAll) {
           ApiServices.getSocialApi().getCircleStatusAll(circleData, "1", pageSize, cursor, 1).subscribe(new HotStatusCallback(this));
        } else {
            ForumApi.searchTopicStatuses(topic, circleData, "hot", pageSize, cursor, new JsonResponseCallback<StockWeiboStatues>() {
                @Override
                public void logError(String code, String desc, @Nullable Exception error) {
                    handleLoadError(code, desc);
                }

                @Override
                public void onResult(StockWeiboStatues response) {
                    handleStatusesResult(response);
                }
            });
        }
    }

    @NonNull
    @Override
    public WeiboMode getWeiboMode() {
        return WeiboMode.MODE_CIRCLE_HOT_STATUS;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshCircleStatus circleStatus) {
        if (circleStatus == null) return;
        if (TextUtils.equals(circleData, circleStatus.id) && !circleStatus.isNewStatus) {
            resetRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToScrollTop(CircleTopClickEvent message) {
        if (!isLive()) return;
        if (!isEffectivelyVisible()) return;
        if (!TextUtils.equals(circleData, message.circleId)) return;
        // Taps within 800 ms of the last accepted one are dropped. If a tap is accepted at 1000,
        // one at 1700 (700 ms later) is ignored, and one at 1900 (900 ms later) scrolls and
        // becomes the new reference.
        if (System.currentTimeMillis() - lastScrollToTopTime <= 800) return;
        lastScrollToTopTime = System.currentTimeMillis();

        // Only events carrying this feed's mode scroll it. Posting queues the scroll on the view's
        // message queue instead of running it inside the event call.
        if (message.mode == WeiboMode.MODE_CIRCLE_HOT_STATUS.getValue() && getRecyclerView() != null)
            getRecyclerView().post(this::scrollToTop);
    }
}
