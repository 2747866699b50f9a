/*
 * Loads one page of a circle's status feed and reacts to bus events, matching the hot variant but
 * with its own mode and filters. loadList uses the circle-wide endpoint with the "0" flag when
 * isAll is set, and otherwise the topic search with the "time" sort; paging is driven by the view
 * model's cursor. Results and errors go to handleStatusesResult and handleLoadError. A successful
 * post is forwarded to onPostIdeaSucceed, refresh events with isNewStatus true reset the list, and
 * a top-click event for this circle and mode scrolls to the first row.
 */
package com.draledor.stock.weibo.circle.fragment;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.feed.base.BaseFeedViewModel;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.PostIdeaResult;
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues;
import com.draledor.stock.weibo.circle.bean.RefreshCircleStatus;

import api.ApiServices;
import event.CircleTopClickEvent;
import forum.ForumApi;
import net.valnelor.JsonResponseCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleNewestWeiboFragment extends CircleWeiboFragment {


    /**
     * Reached only through a post from onToScrollTop, after that method has checked that the
     * recycler view is not null.
     */
    private void scrollToTop() {
        getRecyclerView().scrollToPosition(0);
    }

    /**
     * Uses the shared config keys, which the base class reads back in initData.
     */
    public static CircleNewestWeiboFragment newInstance(String circleData, boolean isAll, String topic) {
        CircleNewestWeiboFragment fragment = new CircleNewestWeiboFragment();
        fragment.setArguments(CircleWeiboFragment.config(circleData, isAll, topic));
        return fragment;
    }


    @Override
    protected void loadList(int page, int pageSize, boolean isNext, boolean isAll) {
        super.loadList(page, pageSize, isNext, isAll);
        // Without a circle or a topic there is nothing to query, so the method returns before any
        // request.
        if (TextUtils.isEmpty(circleData) && TextUtils.isEmpty(topic)) return;
        setLoadingFlag(true);
        BaseFeedViewModel baseFeedViewModel = getBaseFeedViewModel();
        // The cursor is read at request time, so each call continues from the view model's current
        // paging position.
        if (isAll) {
              ApiServices.getSocialApi().getCircleStatusAll(circleData, "0", pageSize, baseFeedViewModel.getCursor(), 1).subscribe(new NewestStatusCallback(this));
        } else {
            ForumApi.searchTopicStatuses(topic, circleData, "time", pageSize, baseFeedViewModel.getCursor(), new JsonResponseCallback<StockWeiboStatues>() {
                @Override
                public void logError(String code, String desc, @Nullable Exception ex) {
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
        return WeiboMode.MODE_CIRCLE_NEW_STATUS;
    }

    // 发布状态成功
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataPostIdeaSuccess(PostIdeaResult data) {
        // Null payloads are ignored; otherwise only the status inside the result is handed to
        // onPostIdeaSucceed.
        if (data == null) return;
        onPostIdeaSucceed(data.getStatus());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshCircleStatus circleStatus) {
        if (circleStatus == null) return;
        // Only refresh events flagged isNewStatus reset this feed; the hot feed handles the ones
        // without that flag.
        if (TextUtils.equals(circleData, circleStatus.id) && circleStatus.isNewStatus) {
            resetRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToScrollTop(CircleTopClickEvent message) {
        if (!isLive()) return;
        if (!isEffectivelyVisible()) return;
        if (!TextUtils.equals(circleData, message.circleId)) return;
        // Same 800 ms throttle as the hot feed. A second tap 500 ms after an accepted one is
        // dropped and leaves lastScrollToTopTime unchanged.
        if (System.currentTimeMillis() - lastScrollToTopTime <= 800) return;
        lastScrollToTopTime = System.currentTimeMillis();

        // The mode check keeps this fragment from scrolling on events meant for the hot feed.
        if (message.mode == WeiboMode.MODE_CIRCLE_NEW_STATUS.getValue() && getRecyclerView() != null)
            getRecyclerView().post(this::scrollToTop);
    }
}
