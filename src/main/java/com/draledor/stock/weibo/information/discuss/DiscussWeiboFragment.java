/*
 * Loads and shows the discussion feed for one stock, and picks the forum request path from the
 * stock's dataType. Some types first fetch a quote entity so the feed request can use its security
 * code, name and type. Every path ends in handleLoadError or handleStatusesResult. Pinned statuses
 * are shown once per user and sort type: their statisticsIds are kept in topDiscussIds and saved
 * to preferences when the fragment becomes invisible. EventBus subscribers take new posts and
 * scroll-to-top requests, and the other overrides manage the loading and empty views and the
 * analytics reports.
 */
package com.draledor.stock.weibo.information.discuss;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.community.R;
import com.dordevo.feed.base.BaseFeedFragment;
import com.dordevo.feed.base.BaseFeedLoadMoreFooterView;
import com.dordevo.feed.base.BaseFeedViewModel;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.parse.span.WeiBoContentClickableSpan;
import com.dordevo.platformcomm.base.FeedDetailGIO;
import com.dordevo.platformcomm.base.GIOEvent;
import com.dordevo.platformcomm.base.StockDetailGIO;
import com.dordevo.platformcomm.base.VideoGIO;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.platform.bean.PostIdeaResult;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.information.utils.CommunityTabTracker;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api2.ApiProvider;
import common.json.GsonUtils;
import forum.ForumApi;
import net.valnelor.JsonResponseCallback;
import router.ProviderHub;
import app.invest.InvestTipProvider;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the scrollable view provider for ScrollableHelper by returning the feed's RecyclerView
 * from getScrollableView.
 */
@Instrumented
public class DiscussWeiboFragment extends BaseFeedFragment implements ScrollableHelper.ScrollableViewProvider {
    public static String SORT_TYPE_KEY = "SORT_TYPE";
    public static String TIME_SORT_VALUE = "time";
    public static String HOT_SORT_VALUE = "hot";
    /**
     * Defaults to the time sort. initView replaces it only when the arguments carry a non-empty
     * SORT_TYPE value.
     */
    private String sortType = TIME_SORT_VALUE;

    /**
     * These views belong to the shared no-data layout. initLoadingView binds them, and both
     * showLoadingState overloads and setEmptyText rely on that having happened first.
     */
    private ProgressBar loadingProgressBar;
    private TextView loadingTipView;
    protected View noDataView;

    /**
     * Cache keys combine the sort type and the user number, so each sort tab and each user has its
     * own list. For example, sort "hot" and user number "123" give "key_top_discuss_ids_hot123".
     */
    private final String topIdsCacheKeyFormat = "key_top_discuss_ids_%s%s";
    private final CommunityTabTracker.ModuleViewTracker moduleViewTracker =
            new CommunityTabTracker.ModuleViewTracker("个股讨论");
    /**
     * Holds the statisticsIds of pinned statuses that have already been shown. It is loaded lazily
     * from preferences and is only added to.
     */
    private List<String> topDiscussIds = new ArrayList<>();
    /**
     * Holds the ids that were first seen as pinned in the current refresh batch. Unpinned copies
     * of those statuses in the same batch are dropped.
     */
    private List<String> pendingTopIds = new ArrayList<>();
    /**
     * Holds the time of the last accepted scroll-to-top event, used for the 800 ms debounce in
     * onToScrollTop.
     */
    protected long lastScrollToTopTime = 0;

    @Override
    protected void initLoadingView() {
        // Does nothing when the fragment has no view yet, and then the loading views stay null.
        View container = getView();
        if (container != null) {
            noDataView = container.findViewById(R.id.nodata);
            loadingProgressBar = container.findViewById(R.id.loading_progress_bar);
            loadingTipView = container.findViewById(R.id.loading_tip_tv);
            loadingTipView.setOnClickListener(this::onLoadingTipClick);
            container.findViewById(R.id.loading_iv).setOnClickListener(this::onLoadingIconClick);
            // getWeiboMode in this class always returns MODE_DISCUSS_STATUS, so the temp view is
            // made visible.
            if (getWeiboMode() == WeiboMode.MODE_DISCUSS_STATUS) {
                container.findViewById(R.id.discuss_temp_view).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initPtrFrame() {

    }

    private List<String> loadTopDiscussIds() {
        String key = String.format(topIdsCacheKeyFormat, sortType, ProviderHub.getUserinfoProvider().getHsNo());
        // The default "[]" makes a missing key parse to an empty list.
        String json = PreferenceStore.getDefault().getString(key, "[]");
        return (List<String>) GsonUtils.fromJsonType(json, new TypeToken<List<String>>(){}.getType());
    }

    private void saveTopDiscussIds(List<String> ids) {
        if (ids == null) return;
        String key = String.format(topIdsCacheKeyFormat, sortType, ProviderHub.getUserinfoProvider().getHsNo());
        // Saves a copy of the list, so later changes to topDiscussIds do not affect the list being
        // serialised.
        List<String> snapshot = new ArrayList<>(ids);
        PreferenceStore.getDefault().putString2(key, GsonUtils.toJson(snapshot));
    }

    /**
     * Shows the no-data layout and hides the load-more container. When isLoading is true the
     * spinner shows and the tip sits at the top. Otherwise the spinner hides and the tip moves
     * 183dp down. The tip is disabled when isEnable is true, so it cannot be tapped to reload
     * during a load. When isEnable is false it is enabled, and a tap reloads through
     * onLoadingTipClick.
     */
    protected void showLoadingState(boolean isLoading, boolean isEnable, int textId) {
        noDataView.setVisibility(View.VISIBLE);
        if (getLoadMoreContainer() != null) {
            getLoadMoreContainer().setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams loadingTipViewLayoutParams = (RelativeLayout.LayoutParams) loadingTipView.getLayoutParams();
        if (isLoading) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            loadingTipViewLayoutParams.setMargins(0, 0,0,0);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            loadingTipViewLayoutParams.setMargins(0, UiUtil.dipToPxInt(183),0,0);
        }
        loadingTipViewLayoutParams.setMarginEnd(0);
        loadingTipViewLayoutParams.setMarginStart(0);
        loadingTipView.setLayoutParams(loadingTipViewLayoutParams);
        loadingTipView.setText(textId);
        loadingTipView.setEnabled(!isEnable);
    }

    /** Replaces the text of the empty/loading tip that showLoadingState shows. */
    protected void setEmptyText(String text) {
        loadingTipView.setText(text);
    }

    @Override
    protected void onInvisible2() {
        // Stops view-time tracking and saves the pinned ids, so the next load of this user and
        // sort still hides pinned posts already seen.
        super.onInvisible2();
        stopModuleViewTracking();
        saveTopDiscussIds(topDiscussIds);
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (visible) {
            EventTracker2.logContextEvent(getContext(), "StockDiscPage_LatestTab", "个股讨论页-最新tab展示数+点击数");
        }
        // Publishes the current stock code through WeiboConfig. onDestroyView resets it to an
        // empty string.
        if (getWeiboMode() == WeiboMode.MODE_DISCUSS_STATUS && getStockBaseInfo() != null) {
            WeiboConfig.weiboUserName = getStockBaseInfo().stockCode;
        }
        // Tracking starts whether visible is true or false.
        startModuleViewTracking();
    }

    private void startModuleViewTracking() {
        // Each tracker call is skipped while the fragment has no activity.
        if (activity != null) {
            moduleViewTracker.start();
        }
    }

    private void stopModuleViewTracking() {
        if (activity != null) {
            moduleViewTracker.reportDuration();
        }
    }

    /**
     * Builds the arguments that initView and getStatisticsTag read back: SORT_TYPE_KEY and
     * "STATITICS_TAB_TAG".
     */
    public static Bundle config(String sortType, String stringExtra, StockBaseInfo stockBaseInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(SORT_TYPE_KEY, sortType);
        bundle.putString("STATITICS_TAB_TAG", stringExtra);
        bundle.putParcelable("stock_base_info", stockBaseInfo);
        return bundle;
    }

    private StockBaseInfo getStockBaseInfo() {
        return getBaseFeedViewModel().getStockInfo();
    }

    public static DiscussWeiboFragment newInstance(String sortType, String tabTag, StockBaseInfo stockBaseInfo) {
        DiscussWeiboFragment fragment = new DiscussWeiboFragment();
        Bundle bundle = config(sortType, tabTag, stockBaseInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData(boolean isScrollOrRefresh) {
        // Other modes use the base loader. This override only routes requests for discuss mode.
        if (getWeiboMode() != WeiboMode.MODE_DISCUSS_STATUS) {
            super.loadData(isScrollOrRefresh);
            return;
        }
        // A request is already in flight, so the call is ignored. The flag is set once a stock is
        // known and cleared by the result handlers.
        if (isLoadingFlag()) {
            return;
        }
        StockBaseInfo stockBaseInfo = getStockBaseInfo();
        // Without a stock no request is made and the loading flag stays clear.
        if (stockBaseInfo == null) {
            return;
        }
        setLoadingFlag(true);
        showLoadingView(isScrollOrRefresh);
        // Page, page size and cursor are read once here, so the requests inside the async
        // callbacks use the values from when this load started.
        BaseFeedViewModel model = getBaseFeedViewModel();
        int page = model.getPage();
        int pageSize = model.getPageSize();
        String cursor = model.getCursor();
        int dataType = stockBaseInfo.dataType;

        // For these two types, a quote lookup by warrant code runs first.
        if (dataType == 10003 || dataType == 10004) {
            ApiProvider.getStockQuoteApi().querySimpleByWarrantCode(stockBaseInfo.stockCode, stockBaseInfo.dataType)
                    .subscribe(new BaseFragment.ValueObserver<StockEntity>() {
                        @Override
                        public void onFailed(String code, String errorMsg) {
                            // If the lookup fails, the feed is still requested using only the
                            // code, name and type from stockBaseInfo.
                            String sortType = getSortType(DiscussWeiboFragment.this);
                            String stockCode = stockBaseInfo.stockCode;
                            String stockName = stockBaseInfo.stockName;
                            int dataType = stockBaseInfo.dataType;
                            ForumApi.loadStockIndexWithVersion(sortType, stockCode, stockCode, stockName, dataType, page, pageSize, cursor, new JsonResponseCallback<StockWeiboStatues>() {
                                @Override
                                public void logError(String logTag, String logMessage, @Nullable Exception exception) {
                                    handleLoadError(logTag, logMessage);
                                }

                                @Override
                                public void onResult(StockWeiboStatues result) {
                                    handleStatusesResult(result);
                                }
                            });
                        }

                        @Override
                        public void onResult(@NonNull StockEntity entity) {
                            // If the fragment is no longer live, no feed request is sent.
                            if (!isLive()) {
                                return;
                            }
                            // If the entity has no security code, it is filled from stockBaseInfo
                            // so the request still has a code, name and type.
                            if (TextUtils.isEmpty(entity.securityCode)) {
                                entity.securityCode = stockBaseInfo.stockCode;
                                entity.dataType = stockBaseInfo.dataType;
                                entity.name = stockBaseInfo.stockName;
                            }
                            ForumApi.loadStockIndexWithVersion(getSortType(DiscussWeiboFragment.this), stockBaseInfo.stockCode, entity.securityCode, entity.name, entity.dataType, page, pageSize, cursor, new JsonResponseCallback<StockWeiboStatues>() {
                                @Override
                                public void logError(String logTag, String logMessage, @Nullable Exception exception) {
                                    handleLoadError(logTag, logMessage);
                                }

                                @Override
                                public void onResult(StockWeiboStatues result) {
                                    handleStatusesResult(result);
                                }
                            });
                        }
                    });
            return;
        }
        // These types skip any entity lookup and call loadStockIndexStatuses directly. A blank
        // stock name is passed through orDoubleDash.
        if (dataType == 10006 || dataType == 20006 || dataType == 10007 || dataType == 20007
                || dataType == 30006 || dataType == 30007) {
            ForumApi.loadStockIndexStatuses(sortType, stockBaseInfo.stockCode, stockBaseInfo.stockCode, TextFormatUtils.orDoubleDash(stockBaseInfo.stockName), stockBaseInfo.dataType, page, pageSize, cursor, new JsonResponseCallback<StockWeiboStatues>() {
                @Override
                public void logError(String logTag, String logMessage, @Nullable Exception exception) {
                    handleLoadError(logTag, logMessage);
                }

                @Override
                public void onResult(StockWeiboStatues result) {
                    handleStatusesResult(result);
                }
            });
            return;
        }
        // These types fetch a stock entity first. A failed fetch goes straight to handleLoadError,
        // with no fallback request.
        if (dataType == 10009 || dataType == 10016) {
            ProviderHub.getQuotesProvider().fetchStockEntity(stockBaseInfo.stockCode, stockBaseInfo.dataType)
                    .subscribe(new BaseFragment.ValueObserver<StockEntity>() {
                        @Override
                        public void onFailed(String code, String errorMsg) {
                            handleLoadError(code, errorMsg);
                        }

                        @Override
                        public void onResult(@NonNull StockEntity entity) {
                            // stockBaseInfo.stockCode is still sent as the second argument, while
                            // the entity supplies the security code, name and type.
                            ForumApi.loadStockIndexWithVersion(getSortType(DiscussWeiboFragment.this), stockBaseInfo.stockCode, entity.securityCode, TextFormatUtils.orDoubleDash(entity.name), entity.dataType, page, pageSize, cursor, new JsonResponseCallback<StockWeiboStatues>() {
                                @Override
                                public void logError(String logTag, String logMessage, @Nullable Exception exception) {
                                    handleLoadError(logTag, logMessage);
                                }

                                @Override
                                public void onResult(StockWeiboStatues result) {
                                    handleStatusesResult(result);
                                }
                            });
                        }
                    });
            return;
        }
        // US options follow the same fetch-then-load path as the branch above, and on failure the
        // base observer's handling runs first.
        if (MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType))) {
            ProviderHub.getQuotesProvider().fetchStockEntity(stockBaseInfo.stockCode, stockBaseInfo.dataType)
                    .subscribe(new BaseFragment.ValueObserver<StockEntity>() {
                        @Override
                        public void onFailed(String code, String errorMsg) {
                            super.onFailed(code, errorMsg);
                            handleLoadError(code, errorMsg);
                        }

                        @Override
                        public void onResult(@NonNull StockEntity entity) {
                            ForumApi.loadStockIndexWithVersion(getSortType(DiscussWeiboFragment.this), stockBaseInfo.stockCode, entity.securityCode, TextFormatUtils.orDoubleDash(entity.name), entity.dataType, page, pageSize, cursor, new JsonResponseCallback<StockWeiboStatues>() {
                                @Override
                                public void logError(String logTag, String logMessage, @Nullable Exception exception) {
                                    handleLoadError(logTag, logMessage);
                                }

                                @Override
                                public void onResult(StockWeiboStatues result) {
                                    handleStatusesResult(result);
                                }
                            });
                        }
                    });
            return;
        }
        // Every other type requests the feed directly with the stock's own code, used for both
        // code arguments.
        String sortType = this.sortType;
        String stockCode = stockBaseInfo.stockCode;
        String stockName = stockBaseInfo.stockName;
        ForumApi.loadStockIndexWithVersion(sortType, stockCode, stockCode, stockName, getStockBaseInfo().dataType, page, pageSize, cursor, new JsonResponseCallback<StockWeiboStatues>() {
            @Override
            public void logError(String logTag, String logMessage, @Nullable Exception exception) {
                handleLoadError(logTag, logMessage);
            }

            @Override
            public void onResult(StockWeiboStatues result) {
                handleStatusesResult(result);
            }
        });
    }

    @SensorsDataInstrumented
    private void onLoadingTipClick(View view) {
        MethodInfo.onClickEventEnter(view, DiscussWeiboFragment.class);
        loadData(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onLoadingIconClick(View view) {
        MethodInfo.onClickEventEnter(view, DiscussWeiboFragment.class);
        loadData(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void onPostIdeaSucceed(Status status) {
        // Only the time-sorted tab passes the new post to the base handling. The hot tab leaves
        // its list unchanged.
        if (TextUtils.equals(TIME_SORT_VALUE, sortType)) {
            super.onPostIdeaSucceed(status);
        }
    }

    /**
     * A static accessor that the anonymous callbacks in loadData use to read the current sort
     * type.
     */
    static String getSortType(DiscussWeiboFragment discussWeiboFragment) {
        return discussWeiboFragment.sortType;
    }

    @Override
    public void onRefreshComplete() {
        // Resets paging to the first page and clears the cursor before reloading. loadData(false)
        // does not show the full-screen loading state, because showLoadingView ignores false.
        BaseFeedViewModel model = getBaseFeedViewModel();
        model.setPage(0);
        model.setCursor("");
        loadData(false);
    }

    @Override
    protected void showRecyclerView() {
        super.showRecyclerView();
        // The no-data layout is hidden once the list is shown.
        noDataView.setVisibility(View.GONE);
    }

    @Override
    protected void showLoadingState(boolean b, boolean b1, String s) {
        if (b) {
            showLoadingState(false, false, b1 ? R.string.tip_no_data_to_share_idea : R.string.tip_load_failed);
        }
    }

    @Override
    protected void showLoadingView(boolean b) {
        // Only a true argument shows the loading state. initView and the retry taps pass true, and
        // onRefreshComplete passes false.
        if (b) {
            showLoadingState(true, true, R.string.tip_loading);
        }
    }

    @Override
    protected void addDataAfterRefreshOrLoadMore(boolean isScrollOrRefresh, @NonNull List<Status> remoteData,
                                                 @NonNull List<Status> dataList) {
        // On refresh, the filtered remote statuses are inserted at the head of dataList. Other
        // loads go to the base method.
        if (isScrollOrRefresh) {
            List<Status> filtered = filterTopStatuses(isScrollOrRefresh, remoteData);
            if (filtered == null) {
                return;
            }
            dataList.addAll(0, filtered);
            return;
        }
        super.addDataAfterRefreshOrLoadMore(isScrollOrRefresh, remoteData, dataList);
    }

    /**
     * Filters the batch in place, with an iterator so that removing items is allowed during the
     * loop. Example: ids stored as ["a"], and a batch holds pinned "a", pinned "b" and unpinned
     * "b". Pinned "a" is removed because it was seen before. Pinned "b" is kept and recorded in
     * both lists. Unpinned "b" is removed because "b" is pending.
     */
    private List<Status> filterTopStatuses(boolean refresh, List<Status> remoteData) {
        List<Status> statuses = remoteData;
        if (statuses == null) {
            return statuses;
        }
        if (topDiscussIds.isEmpty()) {
            // The lazy load happens only while the in-memory list is empty, so the preferences are
            // read at most once after ids exist.
            topDiscussIds = loadTopDiscussIds();
        }
        if (refresh) {
            // pendingTopIds only tracks the current refresh batch.
            pendingTopIds.clear();
        }
        Iterator<Status> iterator = statuses.iterator();
        while (iterator.hasNext()) {
            Status status = iterator.next();
            if (status.isTop && !topDiscussIds.contains(status.statisticsId)) {
                topDiscussIds.add(status.statisticsId);
                pendingTopIds.add(status.statisticsId);
            } else if (!status.isTop && pendingTopIds.contains(status.statisticsId)) {
                iterator.remove();
            } else if (status.isTop && topDiscussIds.contains(status.statisticsId)) {
                iterator.remove();
            }
        }
        return statuses;
    }

    @Override
    public View getScrollableView() {
        return getRecyclerView();
    }

    @Override
    protected String getStatisticsTag() {
        // With arguments present but no tag, the default "103" is used. With no arguments, an
        // empty string is returned.
        if (getArguments() != null) {
            return getArguments().getString("STATITICS_TAB_TAG", "103");
        }
        return "";
    }

    @NonNull
    @Override
    public WeiboMode getWeiboMode() {
        return WeiboMode.MODE_DISCUSS_STATUS;
    }

    @Override
    public void gio(@NonNull GIOEvent event) {
        // After the base handling, extra analytics are reported for feed-detail, stock and video
        // events. Other event types get only the base handling.
        super.gio(event);
        if (event instanceof FeedDetailGIO) {
            FeedDetailGIO gio = (FeedDetailGIO) event;
            CommunitySensorManager instance = CommunitySensorManager.INSTANCE;
            instance.reClickGIO(gio.getStatus(), "个股详情页讨论tab");
            instance.longArticleAiClickGIO(gio.getStatus(), "个股讨论");
        } else if (event instanceof StockDetailGIO) {
            StockDetailGIO stockDetailGIO = (StockDetailGIO) event;
            CommunitySensorManager.INSTANCE.reportCommunityStockClick(stockDetailGIO.getStatus().statisticsId,
                    "个股讨论");
        } else if (event instanceof VideoGIO) {
            CommunitySensorManager.INSTANCE.reportCommunityVideoClick("个股讨论");
        }
    }

    @Override
    protected BaseFeedLoadMoreFooterView initFootView() {
        DiscussLoadMoreFooterView noMoreFooter = new DiscussLoadMoreFooterView(getContext());
        // The footer's retry callback loads the next page. The footer starts hidden.
        noMoreFooter.setErrorRetryCallBack(new Runnable() {
            @Override
            public void run() {
                loadNextPage();
            }
        });
        noMoreFooter.setVisibility(View.GONE);
        return noMoreFooter;
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString(SORT_TYPE_KEY))) {
                sortType = getArguments().getString(SORT_TYPE_KEY);
            }
        }
        // The first display shows the loading state until a result arrives.
        showLoadingView(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataPostIdeaSuccess(PostIdeaResult postIdeaResult) {
        // The post is checked before the base handling runs.
        if (postIdeaResult == null) {
            return;
        }
        Status status = postIdeaResult.getStatus();
        try {
            //个股讨论要删除当前个股的股票链接
            if (getStockBaseInfo() != null) {
                // Only posts with display type 4 have their links to the current stock removed.
                if (null != status && status.urlObjectsDisplayType == 4) {
                    if (null != status.stockUrlObjects && !status.stockUrlObjects.isEmpty()) {
                        Iterator<Status.StockUrlObjects> iterator = status.stockUrlObjects.iterator();
                        while (iterator.hasNext()) {
                            Status.StockUrlObjects stockUrlObjects = iterator.next();
                            if (stockUrlObjects != null && stockUrlObjects.code.equals(getStockBaseInfo().stockCode)) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        onPostIdeaSucceed(status);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WeiboConfig.weiboUserName = "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToScrollTop(StatusCode statusCode) {
        // Events are ignored unless the fragment is live and visible.
        if (!isLive() || !isVisible()) {
            return;
        }
        // This is an 800 ms debounce. With the last event at 1000 ms, an event at 1500 ms gives a
        // difference of 500, which is not over 800, so that event is ignored. The timestamp is
        // also updated for status codes other than scroll-to-top.
        if (System.currentTimeMillis() - lastScrollToTopTime > 800) {
            lastScrollToTopTime = System.currentTimeMillis();
        } else {
            return;
        }
        if (statusCode.code == StatusCode.CODE_SCROLL_TO_TOP) {
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView == null) {
                return;
            }
            // The scroll is posted so it runs on a later pass of the main thread's message queue,
            // after pending work already queued there.
            recyclerView.post(() -> {
                recyclerView.scrollToPosition(0);
            });
        }
    }

    //从引号前开始的文字可点击
    protected void applyTopicSpans(String content) {
        // Blank content leaves the tip text unchanged.
        if (TextFormatUtils.isBlank(content)) return;
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        WeiBoContentClickableSpan clickableSpan = new WeiBoContentClickableSpan(activity) {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                // Clicking queries tip 116 and opens its redirect URL, but only when the result
                // and its URL are present and not blank.
                InvestTipProvider.getInstance().queryTip(116,this::openRedirectUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
            private void openRedirectUrl(ADImgesBean.DataBean dataBean) {
                if (dataBean != null && !TextFormatUtils.isBlank(dataBean.getRedirectUrl())) {
                    ProviderHub.openLiveUrl(DiscussWeiboFragment.this.activity, dataBean.getRedirectUrl());
                }
            }
        };
        int start = content.indexOf("\u201C");
        // LinkMovementMethod lets the TextView pass taps on to the clickable span.
        loadingTipView.setMovementMethod(LinkMovementMethod.getInstance());
        if(LanguageUtils.isEnglishSelected()){
            ssb.setSpan(clickableSpan, start-1, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }else{
            ssb.setSpan(clickableSpan, start-2, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        loadingTipView.setText(ssb);
    }
}
