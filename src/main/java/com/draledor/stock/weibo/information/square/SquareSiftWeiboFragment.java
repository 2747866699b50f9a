/*
 * Feed fragment for the MODE_SQUARE_SIFT_STATUS feed that can be told, through a sticky
 * ValueHolder event, to reload with a given top id. The id is set and a refresh started; it is
 * cleared again when the refresh completes and before each next-page load. It also scrolls to the
 * top on a TAB_SQUARE_SIFT StatusCode event while live and visible.
 */
package com.draledor.stock.weibo.information.square;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dordevo.feed.base.BaseFeedFragment;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.draledor.stock.weibo.bean.ValueHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareSiftWeiboFragment extends BaseFeedFragment {

    @Override
    protected void onRefreshComplete() {
        setTopId("");
        super.onRefreshComplete();
    }

    protected void setTopIdAndReload(String topId) {
        setTopId(topId);
        resetRefresh();
    }

    @Override
    public @NonNull
    WeiboMode getWeiboMode() {
        return WeiboMode.MODE_SQUARE_SIFT_STATUS;
    }

    /**
     * 更改的话题ID
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ValueHolder holder) {
        // Being sticky, a value posted before this fragment registered is still delivered here
        // once it subscribes.
        if (null == holder) {
            return;
        } else if (!TextUtils.isEmpty(holder.value)) {
            logD("BusSiftStatuesChange---------" + holder.value);
            // An empty value triggers no reload, but the event is still removed below.
            setTopIdAndReload(holder.value);
        }
        // Removing the sticky event stops the same value from being delivered again and reloading
        // the feed a second time.
        EventBus.getDefault().removeStickyEvent(holder);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToScrollTop(StatusCode tabId) {
        if (isLive() && isVisible()
                && tabId.code == StatusCode.TAB_SQUARE_SIFT && getRecyclerView() != null) {
            getRecyclerView().post(() -> scrollToTop());
        }
    }

    private void scrollToTop() {
        getRecyclerView().scrollToPosition(0);
    }

    @Override
    public void loadNextPage() {
        // Cleared first so the top id from an event applies to the refresh it started and not to
        // later pages.
        setTopId("");
        super.loadNextPage();
    }
}
