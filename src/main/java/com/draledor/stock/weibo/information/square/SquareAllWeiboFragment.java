/*
 * Feed fragment for the MODE_SQUARE_ALL_STATUS feed, chosen through the mode it reports to
 * BaseFeedFragment. It listens on the event bus for StatusCode events and scrolls its list to the
 * top only when the code is TAB_SQUARE_ALL and the fragment is live and visible.
 */
package com.draledor.stock.weibo.information.square;

import androidx.annotation.NonNull;

import com.dordevo.feed.base.BaseFeedFragment;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.StatusCode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareAllWeiboFragment extends BaseFeedFragment {

    @Override
    public @NonNull
    WeiboMode getWeiboMode() {
        return WeiboMode.MODE_SQUARE_ALL_STATUS;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToScrollTop(StatusCode tabId) {
        if (isLive() && isVisible()
                && tabId.code == StatusCode.TAB_SQUARE_ALL && getRecyclerView() != null) {
            // Posting queues the scroll on the view's message queue, so it runs after work already
            // queued there instead of inside the event callback.
            getRecyclerView().post(() -> scrollToTop());
        }
    }

    private void scrollToTop() {
        getRecyclerView().scrollToPosition(0);
    }
}
