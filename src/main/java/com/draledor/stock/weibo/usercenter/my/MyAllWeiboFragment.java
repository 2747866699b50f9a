/*
 * Shows a list of a user's posts, either through the parent feed load or through a direct user
 * timeline request. onCreateView reads the user and two flags from the host activity's intent, and
 * then fragment arguments override the user. In my-post mode with a user, loadData requests the
 * user timeline using the view model's page and cursor, and hands the reply to
 * handleStatusesResult or handleLoadError. On first visibility it observes an activity-wide
 * UserPagerViewModel, whose flags pick the empty-state text. Without a user, fake video entries
 * are merged into the list.
 */
package com.draledor.stock.weibo.usercenter.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.community.R;
import com.dordevo.feed.base.BaseFeedFragAdapter;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.feed.utils.VideoFakeAddEvent;
import com.dordevo.feed.utils.VideoFakeStatusUtils;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.information.discuss.DiscussWeiboFragment;

import forum.ForumApi;
import net.valnelor.JsonResponseCallback;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的帖子列表
 */
public class MyAllWeiboFragment extends DiscussWeiboFragment {
    /**
     * 是否为我的帖子
     */
    private boolean isMyPostMode;
    /**
     * 当前Fragment对应的用户
     */
    private ForumUser user;

    /**
     * Obtained from the activity's ViewModelProvider, so fragments of the same activity share it;
     * it is set only in onFirstVisible, and the my-post branch of showLoadingState reads it.
     */
    private UserPagerViewModel userPagerViewModel;

    /**
     * Read from the intent's ARG_NEED_LONGTIMESTAMP extra; when true, the first page's timestamp
     * is saved.
     */
    private boolean needLongTimestamp;

    @Override
    public boolean isStatusCacheEnabled() {
        // Status caching is reported as enabled only outside my-post mode.
        return !isMyPostMode;
    }

    @Override
    public void loadData(boolean showLoadingView) {
        // Nothing loads while the fragment is hidden, so a load must be triggered again once it is
        // shown.
        if (!isVisible()) {
            return;
        }
        // Outside my-post mode, or with no user, the parent load runs only when a login token
        // exists; with an empty token nothing is requested.
        if (!isMyPostMode || user == null) {
            if (!LoginStateUtil.isTokenEmpty()) {
                super.loadData(showLoadingView);
                return;
            }
        } else {
            // A call made while the loading flag is already set falls through and does nothing,
            // which prevents overlapping requests.
            if (!isLoadingFlag()) {
                setLoadingFlag(true);
                // The page and cursor are captured before the async call, so the callback tests
                // the cursor this request actually used.
                final int page = getBaseFeedViewModel().getPage();
                final String cursor = getBaseFeedViewModel().getCursor();
                // The third argument is 0 here, whereas the intro fragment passes 1 to the same
                // call.
                ForumApi.loadUserTimeline(user.id, page, 0, cursor,
                        new JsonResponseCallback<StockWeiboStatues>() {
                            @Override
                            public void onResult(StockWeiboStatues res) {
                                //首次加载时记录时间戳
                                if (TextUtils.isEmpty(cursor) && needLongTimestamp) {
                                    if (res != null && res.data != null) {
                                        PreferenceStore.getDefault().putLong2(
                                                "SINGLE_SNS_TIMESTAMP", res.data.timestamp
                                        );
                                    }
                                }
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

    private void initViewModel() {
        userPagerViewModel = new ViewModelProvider(activity).get(UserPagerViewModel.class);
        userPagerViewModel.getUnified().observe(this, this::onUnifiedChanged);
    }

    private void onUnifiedChanged(Boolean isUnified) {
        // A true value clears to the empty state, and a false value resets the refresh.
        if (isUnified) {
            showLoadingState(true, false, "");
        } else {
            resetRefresh();
        }
    }

    @Override
    protected void showLoadingState(boolean clear, boolean hasData, String msgOrKey) {
        // The loading icon is made visible before the message is chosen.
        noDataView.findViewById(R.id.loading_iv).setVisibility(View.VISIBLE);
        // With hasData true the "no discussion" text is shown, and with false the load-failed
        // text. Example: in my-post mode with isLimiting false and isLimited true, the
        // me_pullBlack_no_status text is shown.
        if (clear) {
            //具有单独的我的帖子页处理
            if (!isMyPostMode) {
                //其他人的帖子直接用最外层的逻辑
                showLoadingState(false, false, hasData ? R.string.current_has_no_discuss : R.string.tip_load_failed);
            } else {
                //我的帖子会出现三种情况，没有被限制、本人拉黑和被拉黑
                if (userPagerViewModel.isLimiting()) {
                    showLoadingState(false, false, R.string.me_pullBlack_no_status_other);
                } else if (userPagerViewModel.isLimited()) {
                    showLoadingState(false, false, R.string.me_pullBlack_no_status);
                } else {
                    showLoadingState(false, false, hasData ? R.string.current_has_no_discuss : R.string.tip_load_failed);
                }
            }
        } else {
            // Without clear, the same hasData choice is made, with no block check.
            showLoadingState(false, false, hasData ? R.string.current_has_no_discuss : R.string.tip_load_failed);
        }
    }

    @Override
    protected void showLoadingView(boolean clear) {
        if (clear) {
            // The tip text is shown and the icon hidden after the parent overload runs, so these
            // two lines must stay after it.
            showLoadingState(true, true, R.string.tip_loading);
            noDataView.findViewById(R.id.loading_tip_tv).setVisibility(View.VISIBLE);
            noDataView.findViewById(R.id.loading_iv).setVisibility(View.GONE);
        }
    }

    /**
     * 未指定用户时，刷新后处理假视频条目
     */
    @Override
    protected void addDataAfterRefreshOrLoadMore(boolean isMore, @NonNull List<Status> statuses, @NonNull List<Status> allDataClone) {
        // Only lists with no user get fake video entries, and the first argument is true on a
        // refresh rather than on load-more.
        if (user == null && getAdapter() != null) {
            VideoFakeStatusUtils.refreshStatusList(!isMore, getAdapter().getData());
        }
        // The adapter's current data is adjusted for fake entries before the parent adds the new
        // page.
        super.addDataAfterRefreshOrLoadMore(isMore, statuses, allDataClone);

    }

    /**
     * 未指定用户时，把假视频加入列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFakeVideoStatusEvent(VideoFakeAddEvent event) {
        // The event is ignored when the list belongs to a specific user.
        if (user == null) {
            BaseFeedFragAdapter adapter = getAdapter();
            if (adapter != null) {
                VideoFakeStatusUtils.updateAdapter(adapter, adapter.getData(), event);
            }
        }
    }

    @Override
    protected String getStatisticsTag() {
        return "501";
    }

    @NonNull
    @Override
    public WeiboMode getWeiboMode() {
        return WeiboMode.MODE_MY_ALL_STATUS;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        //view model初始化
        initViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // isMyPostMode and needLongTimestamp come only from the intent. The user comes from the
        // intent and is then replaced by the arguments when they exist, becoming null if the
        // arguments lack the key.
        if (getActivity() != null && getActivity().getIntent() != null) {
            user = (ForumUser) getActivity().getIntent().getSerializableExtra("ARG_DATA_USER");
            isMyPostMode = getActivity().getIntent().getBooleanExtra("ARG_TYPE_MODE", false);
            needLongTimestamp = getActivity().getIntent().getBooleanExtra("ARG_NEED_LONGTIMESTAMP", false);
        }
        if (getArguments() != null) {
            user = (ForumUser) getArguments().getSerializable("ARG_DATA_USER");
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
        // Reacts only while visible, and only to its own TYPE_MY_ALL_STATUS code; the scroll is
        // posted to the view so it runs after pending layout work.
        if (isVisible() && constantMessage.code == StatusCode.TYPE_MY_ALL_STATUS && getRecyclerView() != null) {
            getRecyclerView().post(this::scrollToTop);
        }
    }

    private void scrollToTop() {
        getRecyclerView().scrollToPosition(0);
    }

    @Override
    protected void initLoadingView() {
        super.initLoadingView();
        // The view can be absent when this runs, and then the white overlay is skipped.
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.empty_white_view).setVisibility(View.VISIBLE);
    }
}
