/*
 * Shows the posts a user has published, using the same intent-driven choice as the all-posts list
 * but with no arguments override, no timestamp saving and no shared view model. In my-post mode
 * with a user, loadData requests the user timeline with type 1 from the view model's page and
 * cursor. Otherwise it defers to the parent load when a login token exists. A cleared empty state
 * always shows the no-post text or the load-failed text, and a non-cleared state changes nothing
 * beyond the icon.
 */
package com.draledor.stock.weibo.usercenter.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.community.R;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.information.discuss.DiscussWeiboFragment;

import forum.ForumApi;
import net.valnelor.JsonResponseCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户发布的帖子列表
 */
public class MyIntroWeiboFragment extends DiscussWeiboFragment {
    /**
     * 是否为我的帖子
     */
    private boolean isMyPostMode;
    /**
     * 当前Fragment对应的用户
     */
    private ForumUser user;
    @Override
    public void loadData(boolean showLoadingView) {
        if (!isVisible()) {
            return;
        }
        // The parent load runs only with a login token; with no token and no my-post user, nothing
        // is requested.
        if (!isMyPostMode || user == null) {
            if (!LoginStateUtil.isTokenEmpty()) {
                super.loadData(showLoadingView);
                return;
            }
        } else {
            // The shared loading flag stops a second request while one is pending, in which case
            // the call returns without loading.
            if (!isLoadingFlag()) {
                setLoadingFlag(true);
                final int page = getBaseFeedViewModel().getPage();
                final String cursor = getBaseFeedViewModel().getCursor();
                // Type 1 selects a different timeline from the type 0 used by the all-posts list.
                ForumApi.loadUserTimeline(user.id, page, 1, cursor,
                            new JsonResponseCallback<StockWeiboStatues>() {
                                @Override
                                public void onResult(StockWeiboStatues res) {
                                    handleStatusesResult(res);
                                }

                                @Override
                                public void logError(String url, String error, @Nullable Exception exception) {
                                    handleLoadError(url, error);
                                }
                            });
                return;
            }
        }

    }

    @Override
    protected void showLoadingState(boolean clear, boolean hasData, String msgOrKey) {
        noDataView.findViewById(R.id.loading_iv).setVisibility(View.VISIBLE);
        // Both branches pick the same text: with hasData true the no-post text is shown, otherwise
        // the load-failed text. No block state is consulted here.
        if (clear) {
            //具有单独的我的帖子页处理
            if (!isMyPostMode) {
                showLoadingState(false, false, hasData ? R.string.current_user_has_no_post : R.string.tip_load_failed);
            }else {
                showLoadingState(false, false, hasData ? R.string.current_user_has_no_post : R.string.tip_load_failed);
            }
        }
        //结束无需处理，不需要显示特殊东西
    }

    @Override
    protected void showLoadingView(boolean clear) {
        if (clear) {
            // The tip and icon visibility are adjusted after the parent overload, so their order
            // matters.
            showLoadingState(true, true, R.string.tip_loading);
            noDataView.findViewById(R.id.loading_tip_tv).setVisibility(View.VISIBLE);
            noDataView.findViewById(R.id.loading_iv).setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public WeiboMode getWeiboMode() {
        return WeiboMode.MODE_MY_INTRO_STATUS;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // The user and mode come only from the activity intent; fragment arguments are not read.
        if (getActivity() != null && getActivity().getIntent() != null) {
            user = (ForumUser) getActivity().getIntent().getSerializableExtra("ARG_DATA_USER");
            isMyPostMode = getActivity().getIntent().getBooleanExtra("ARG_TYPE_MODE", false);
        }
        //此时user为页面传入 || null
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 滚动到顶部
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToScrollTop(StatusCode constantMessage) {
        // Only TYPE_MY_INTRO_STATUS codes scroll this list, so broadcasts meant for the all-posts
        // list are ignored.
        if (isVisible() && constantMessage.code == StatusCode.TYPE_MY_INTRO_STATUS && getRecyclerView() != null) {
            getRecyclerView().post(this::scrollToTop);
        }
    }

    private void scrollToTop() {
        getRecyclerView().scrollToPosition(0);
    }

    @Override
    protected void initLoadingView() {
        super.initLoadingView();
        // The white overlay is shown only when the view exists.
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.empty_white_view).setVisibility(View.VISIBLE);
    }
}
