/*
 * Shows the mention feed by choosing the MODE_MENTION_STATUS mode for the base feed fragment and
 * replacing how its loading states are drawn. It also scrolls the feed to the top when a
 * SCROLL_TOP_MENTION_FEED event arrives while it is live and visible. MentionMeUI posts that event
 * for a fast header double tap on the first tab.
 */
package com.draledor.stock.weibo.usercenter.mention;

import android.view.View;

import androidx.annotation.NonNull;

import com.dordevo.community.R;
import com.dordevo.feed.base.BaseFeedFragment;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.draledor.controls.LoadingStatusView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MentionMeWeiboFragment extends BaseFeedFragment {

    @Override
    protected void showLoadingState(boolean loading, boolean showEmpty, String errorMessage) {
        // Only the loading case is handled here. The load-more footer is hidden, and the status
        // view shows the mention empty text when showEmpty is set, or errorMessage through failed
        // otherwise. With loading false nothing changes.
        if (loading) {

            if (getLoadMoreContainer() != null) {
                getLoadMoreContainer().setVisibility(View.GONE);
            }

            LoadingStatusView statusView = getLoadingView();
            if (statusView != null) {
                statusView.setVisibility(View.VISIBLE);
                if (showEmpty) {
                    statusView.empty(getString(R.string.weibo_emty_mention_content));
                } else {
                    statusView.failed(errorMessage);
                }
            }
        }
    }

    @NonNull
    @Override
    public WeiboMode getWeiboMode() {
        return WeiboMode.MODE_MENTION_STATUS;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToScrollTop(StatusCode event) {
        if (isLive() && isVisible()) {
            // The null check guards the post, and scrollToTop fetches the recycler view again when
            // the posted task runs.
            if (event.code == StatusCode.SCROLL_TOP_MENTION_FEED && getRecyclerView() != null) {
                getRecyclerView().post(() -> scrollToTop());
            }
        }
    }

    private void scrollToTop() {
        getRecyclerView().scrollToPosition(0);
    }

}
