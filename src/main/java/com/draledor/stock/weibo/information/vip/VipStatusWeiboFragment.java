/*
 * Feed fragment for MODE_HOT_VIP_STATUS that scrolls its list to the top when a StatusCode event
 * carrying TAB_VIP_STATUS arrives on the main thread while it is visible.
 */
package com.draledor.stock.weibo.information.vip;

import androidx.annotation.NonNull;

import com.dordevo.feed.base.BaseFeedFragment;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.StatusCode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipStatusWeiboFragment extends BaseFeedFragment {

    @Override
    public @NonNull
    WeiboMode getWeiboMode() {
        return WeiboMode.MODE_HOT_VIP_STATUS;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToScrollTop(StatusCode tabId) {
        // Unlike the square fragments, only visibility is checked here, not isLive().
        if (isVisible()
                && tabId.code == StatusCode.TAB_VIP_STATUS && getRecyclerView() != null) {
            getRecyclerView().post(() -> scrollToTop());
        }
    }

    private void scrollToTop() {
        getRecyclerView().scrollToPosition(0);
    }
}
