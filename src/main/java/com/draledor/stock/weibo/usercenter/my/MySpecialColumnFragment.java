/*
 * Loads a user's special-column list and fills the shared feed through the parent's result and
 * error handlers. loadData requests the caller's own timeline when the session user's id equals
 * this fragment's user id, and otherwise requests the other user's timeline, both with the view
 * model's page and cursor. A private isLoading2 flag blocks re-entry until handleStatusesResult or
 * handleLoadError clears it, and both handlers also notify the ancestor fragments. The user comes
 * from the arguments in onCreate, and the activity-wide UserPagerViewModel, set on first
 * visibility, supplies the block flags for the empty state.
 */
package com.draledor.stock.weibo.usercenter.my;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dordevo.community.R;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.information.discuss.DiscussWeiboFragment;
import com.draledor.stock.weibo.information.focus.ParentFragmentNotifier;

import forum.ForumApi;
import net.valnelor.JsonResponseCallback;

public class MySpecialColumnFragment extends DiscussWeiboFragment {
    /**
     * 当前Fragment对应的用户
     */
    private ForumUser user;

    /**
     * Set at the start of loadData and cleared only in the two handlers, so each request must end
     * in one of them before another load can start.
     */
    private boolean isLoading2 = false;

    private UserPagerViewModel userPagerViewModel;

    private void initViewModel() {
        userPagerViewModel = new ViewModelProvider(activity).get(UserPagerViewModel.class);
        userPagerViewModel.getUnified().observe(this, this::onUnifiedChanged);
    }

    private void onUnifiedChanged(Boolean isUnified) {
        if (isUnified) {
            showLoadingState(true, false, "");
        } else {
            resetRefresh();
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        //view model初始化
        initViewModel();
    }

    @Override
    public void loadData(boolean showLoadingView) {
        // There is no visibility or login check here, unlike the post lists; only this flag gates
        // the request.
        if(isLoading2) return;
        isLoading2 = true;
        final int page = getBaseFeedViewModel().getPage();
        final String cursor = getBaseFeedViewModel().getCursor();
        // All four null checks must pass before the ids are compared; any null leads to the
        // other-user request. Example: session id "a" and user id "a" load the caller's own
        // timeline.
        if(AppSession.forumUser != null && user != null && AppSession.forumUser.id != null && user.id != null && AppSession.forumUser.id.equals(user.id)){
                ForumApi.loadMyTimeline(page, 0, cursor,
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
            }else{
            ForumApi.loadOtherUserTimeline(
                    page, 0, cursor, user.id,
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
        }
    }

    @Override
    protected void showLoadingState(boolean clear, boolean hasData, String msgOrKey) {
        noDataView.findViewById(R.id.loading_iv).setVisibility(View.VISIBLE);
        if (clear) {
            //本人没有专栏时显示专栏提示
            if(!user.hasSpecialColumn && user.isOneself){
                showLoadingState(false, false, hasData ? R.string.text_no_special : R.string.tip_load_failed);
                setEmptyText(ResourceUtils.getStringById(R.string.text_no_special));
                return;
            }
            // isLimiting is checked before isLimited, so the limiting text wins when both flags
            // are set.
            if (userPagerViewModel.isLimiting()) {
                showLoadingState(false, false, R.string.me_pullBlack_no_status_other);
            } else if (userPagerViewModel.isLimited()) {
                showLoadingState(false, false, R.string.me_pullBlack_no_status);
            } else {
                showLoadingState(false, false, hasData ? R.string.current_has_no_special : R.string.tip_load_failed);
            }
        }
        //结束无需处理，不需要显示特殊东西
    }

    @Override
    protected void showLoadingView(boolean clear) {
        if (clear) {
            showLoadingState(true, true, R.string.tip_loading);
            noDataView.findViewById(R.id.loading_tip_tv).setVisibility(View.VISIBLE);
            noDataView.findViewById(R.id.loading_iv).setVisibility(View.GONE);
        }
    }

    @Override
    public void handleStatusesResult(StockWeiboStatues result) {
        super.handleStatusesResult(result);
        // The ancestors are notified after the parent has processed the result, and only then is
        // the guard cleared.
        ParentFragmentNotifier.notifyAncestorVisible(MySpecialColumnFragment.this);
        isLoading2 = false;
    }

    @Override
    public void handleLoadError(@Nullable String errorCode, @Nullable String message) {
        super.handleLoadError(errorCode, message);
        ParentFragmentNotifier.notifyAncestorVisible(MySpecialColumnFragment.this);
        isLoading2 = false;
    }

    @NonNull
    @Override
    public WeiboMode getWeiboMode() {
        return WeiboMode.MODE_FEED_SPECIAL_COLUMN;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be supplied with ARG_DATA_USER before onCreate; loadData and
        // showLoadingState both read this user.
        user = (ForumUser) getArguments().getSerializable("ARG_DATA_USER");
    }
}
