/*
 * Shows a paged list of messages fetched with ForumApi.loadMultipleMessages. Cached JSON from
 * CommunityManager2 is fed through the same result handler. Each result lands in the shared
 * messages list, which is handed to MessageWeiboAdapter. The code then switches between the list
 * container and the loading status view, which shows empty or failed states. initRecyclerView must
 * create the adapter, and initView must find the login and bind layouts, before any result
 * arrives, because the handlers use them without null checks. A requesting flag allows only one
 * network load at a time. A StatusCode event can scroll the list back to the top.
 */
package com.draledor.stock.weibo.information.heated;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.community.R;
import com.dordevo.feed.base.BaseFeedFragment;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.feed.helper.CommunityManager2;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.tool.StringUtils2;
import com.draledor.stock.weibo.api.bean.MessageBean;
import com.draledor.stock.weibo.api.bean.MessageWeiboStatues;
import com.draledor.stock.weibo.information.adapter.MessageWeiboAdapter;
import com.draledor.stock.weibo.information.discuss.MainDiscussTabFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import forum.ForumApi;

import java.util.ArrayList;
import java.util.Map;

import common.json.JsonParser;

import net.valnelor.JsonResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import handler.HandlerUtil;
import com.draledor.stock.ui.login.LoginController;

import app.weibo.view.WeiboViewHelper;

/**
 * The instrumentation annotation pairs with the MethodInfo enter and end calls that wrap each
 * click handler below.
 */
@Instrumented
public class NewMessagesWeiboFragment extends BaseFeedFragment {

    /**
     * This field stays null until initRecyclerView runs, yet handleMessagesResult calls it
     * directly.
     */
    protected MessageWeiboAdapter messageAdapter;
    /**
     * Messages build up across pages. Page 0 clears them, and the same list is passed to the
     * adapter after every result.
     */
    protected ArrayList<MessageBean> messages = new ArrayList<>();

    private LinearLayout userLoginLayout;
    private LinearLayout weiboBindLayout;
    /**
     * True while a network request is pending. Both callbacks reset it, so a failure cannot block
     * later loads.
     */
    private boolean requesting = false;

    /**
     * Results are applied only while the fragment is live, and the loading flag is cleared before
     * the data is used.
     */
    private void handleMessagesResult(MessageWeiboStatues dto) {
        if (isLive()) {
            setLoadingFlag(false);
            if (dto != null && dto.data != null && dto.data.messages != null) {
                // The last fetch timestamp is stored per forum user id in a persisted map. A null
                // timestamp is stored as "0".
                if (com.draledor.stock.config.AppSession.forumUser != null) {
                    Map map = StringUtils2.getMapValue(getContext(),
                            "user_last_get_forum_msg_time_map");
                    map.put("user_followers_weibo_id" + com.draledor.stock.config.AppSession.forumUser.id, dto.data.timestamp == null ? "0" : "" + dto.data.timestamp);
                    StringUtils2.putMapValue(getContext(), "user_last_get_forum_msg_time_map", map);
                }
                // The first page replaces the list, and later pages append to it.
                if (getBaseFeedViewModel().getPage() == 0) {
                    messages.clear();
                }
                messages.addAll(dto.data.messages);
                messageAdapter.setData(messages);
                showRecyclerView();
                if (getLoadMoreContainer() != null) {
                    // More pages are offered unless nextCursor is exactly "0". A null cursor still
                    // counts as more.
                    getLoadMoreContainer().loadMoreFinish(false, !"0".equals(dto.data.nextCursor));
                }
                // A valid response that leaves the list empty shows the empty state.
                if (messages.size() == 0) {
                    showLoadingState(true, true, "");
                }
            } else {
                // If the response has no data, page 0 shows the empty state over whatever the list
                // already holds. Load-more stops on every page.
                if (getBaseFeedViewModel().getPage() == 0) {
                    messageAdapter.setData(messages);
                    showLoadingState(true, true, "");
                }

                if (getLoadMoreContainer() != null) {
                    getLoadMoreContainer().loadMoreFinish(false, false);
                }
            }
        }

    }


    /**
     * A null or empty JSON string, such as a cache miss, is ignored, and the view is left
     * untouched.
     */
    private void parseMessages(String json) {
        if (!TextUtils.isEmpty(json)) {
            MessageWeiboStatues messageWeiboStatues = JsonParser.parseObjectWithDefaults(json, MessageWeiboStatues.class);
            handleMessagesResult(messageWeiboStatues);
        }
    }

    private void parseMessagesAsync(String json) {
        // Parsing is deferred through HandlerUtil rather than done inside the cache callback.
        HandlerUtil.post(() -> {
            parseMessages(json);
        });
    }


    @SensorsDataInstrumented
    private void onLoginClick(LoadingStatusView loading_view, View v) {
        MethodInfo.onClickEventEnter(v, NewMessagesWeiboFragment.class);
        // The loading state is shown and both prompt layouts are hidden before login starts.
        loading_view.loading();
        userLoginLayout.setVisibility(View.GONE);
        weiboBindLayout.setVisibility(View.GONE);
        LoginController.startLogin();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onBindClick(LoadingStatusView loading_view, View v) {
        MethodInfo.onClickEventEnter(v, NewMessagesWeiboFragment.class);
        // Any exception thrown while starting authorization is only printed. The click is still
        // tracked afterwards.
        try {
            loading_view.loading();
            userLoginLayout.setVisibility(View.GONE);
            weiboBindLayout.setVisibility(View.GONE);
            WeiboViewHelper.authorize(activity, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void initRecyclerView() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) return;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        messageAdapter = new MessageWeiboAdapter(getActivity());
        recyclerView.setAdapter(messageAdapter);
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);

        if (visible) {
            // The page size is reset to 10 each time the fragment becomes visible, and then a
            // pull-to-refresh is started.
            getBaseFeedViewModel().setPageSize(10);
            if (getPtrLayout() != null) {
                getPtrLayout().autoRefresh();
            }

        }
    }

    @Override
    public void loadData(final boolean isMore) {
        // A call made while a request is pending is dropped, and its isMore value is lost.
        if (requesting) {
            return;
        }
        requesting = true;
        super.loadData(isMore);
        ForumApi.loadMultipleMessages(
                getBaseFeedViewModel().getPage(),
                getBaseFeedViewModel().getPageSize(),
                getBaseFeedViewModel().getCursor(),
                new JsonResponseCallback<MessageWeiboStatues>() {
                    @Override
                    public void logError(String code, String errorInfo, @Nullable Exception e) {
                        if (isLive()) {
                            handleLoadError(code, errorInfo);
                        }
                        requesting = false;
                    }

                    @Override
                    public void onResult(MessageWeiboStatues dto) {
                        if (isLive()) {
                            // The login prompt is checked only when a response object came back.
                            if (dto != null) {
                                updateLoginLayout();
                            }

                            // A null dto still reaches handleMessagesResult, which shows the empty
                            // state on page 0.
                            handleMessagesResult(dto);
                        }
                        requesting = false;
                    }
                });
    }

    private void updateLoginLayout() {
        // This only shows the login prompt. It never hides it again once login is no longer
        // needed.
        if (LoginStateUtil.needLogin()) {
            userLoginLayout.setVisibility(View.VISIBLE);
            weiboBindLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showRecyclerView() {
        // If the list container is already showing, only the loading view is hidden. Otherwise the
        // list is revealed only when it has messages.
        if (getLoadMoreContainer() != null && getLoadingView() != null) {
            if (getLoadMoreContainer().getVisibility() != View.GONE) {
                getLoadingView().setVisibility(View.GONE);
                return;
            }
            if (messages != null && messages.size() != 0) {
                getLoadingView().setVisibility(View.GONE);
                getLoadMoreContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void showLoadingState(boolean isShow, boolean isEmpty, String errorMsg) {
        // Passing false for isShow does nothing, so the loading view is not hidden here.
        if (isShow) {
            if (getLoadMoreContainer() != null) {
                getLoadMoreContainer().setVisibility(View.GONE);
            }
            LoadingStatusView statusView = getLoadingView();
            if (statusView != null) {
                statusView.setVisibility(View.VISIBLE);
                // The empty state uses a fixed resource text. errorMsg is used only for the failed
                // state.
                if (isEmpty) {
                    statusView.empty(getString(R.string.tip_no_data_to_msg_weibo_frag));
                } else {
                    statusView.failed(errorMsg);
                }
            }
        }
    }

    @Override
    public void handleLoadError(@Nullable String code, @Nullable String message) {
        super.handleLoadError(code, message);
        int lastPage = getBaseFeedViewModel().getPage();
        // If the code parses negative (for example "-1") on page 0, the code falls back to the
        // cached messages.
        if (TextFormatUtils.parseIntOrZero(code) < 0) {
            if (lastPage == 0) {
                loadCache();
            }
        }
        // On page 0 the shared refresh is marked complete, whatever the error code.
        if (lastPage == 0) {
            EventBus.getDefault().post(MainDiscussTabFragment.refreshCompleteEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToScrollTop(StatusCode data) {
        // Unlike a visibility-gated handler, this one reacts to SCROLL_TOP_MESSAGES whether or not
        // the fragment is shown.
        if (data.code == StatusCode.SCROLL_TOP_MESSAGES) {
            resetRefresh();
            if (getRecyclerView() != null) {
                getRecyclerView().post(() -> scrollToTop());
            }

        }
    }

    private void scrollToTop() {
        getRecyclerView().scrollToPosition(0);
    }


    @NonNull
    @Override
    public WeiboMode getWeiboMode() {
        return WeiboMode.MODE_MESSAGES_HEATED_DISCUSSION_STATUS;
    }

    @Override
    protected void initView() {
        super.initView();
        View view = getView();
        if (view == null) {
            return;
        }
        // These layouts are needed later by the click handlers and by updateLoginLayout.
        userLoginLayout = view.findViewById(R.ViewIds.user_login_layout);
        weiboBindLayout = view.findViewById(R.ViewIds.weibo_bind_layout);

        // The loading view is captured once here and shared by both click listeners.
        LoadingStatusView loading_view = getLoadingView();
        view.findViewById(R.ViewIds.login_btn).setOnClickListener(v -> onLoginClick(loading_view, v));
        view.findViewById(R.ViewIds.bind_btn).setOnClickListener(v -> onBindClick(loading_view, v));
    }

    @Override
    protected void loadCache() {
        // The cache key puts the HS user number in front of a fixed file name, so each user reads
        // their own cache. The JSON then goes through parseMessagesAsync, like a network result.
        CommunityManager2.create().getString(HSUserManager.INSTANCE.getHsNo() + "_MessageWeiboStatuesNewV2.json", json -> parseMessagesAsync(json));
    }
}
