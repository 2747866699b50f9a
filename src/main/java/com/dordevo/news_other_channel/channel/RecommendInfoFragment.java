/*
 * Shows a paged, pull-to-refresh feed of recommended articles and keeps the stock limit labels in
 * it current. onCreateView binds the views, while the adapter and the refresh and load-more wiring
 * wait for onFirstVisible. Every request goes through requestRecommend with the historyId and
 * upAction cursors that RecommendCallback updates. On each timer tick, the stocks of items near
 * the visible range go to the quote API, and StockLimitCallback writes the returned limits back
 * into the shared list. A read-state map is loaded from a cache file in onResume and saved when
 * the page becomes invisible.
 */
package com.dordevo.news_other_channel.channel;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.exposure.ItemExposureHelper;
import com.dordevo.news_other_channel.R;
import com.dordevo.news_other_channel.bean.RecommendBean;
import com.dordevo.news_other_channel.net.ChannelAPI;
import com.dordevo.platformcomm.gio.CommunitySensorManager;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.dordevo.platformcomm.platform.RecommendRefusePopupWindow;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.widget.recyclerview.IRecyclerView;
import com.draledor.stock.ui.widget.recyclerview.LoadMoreFooterView;
import com.draledor.stock.ui.widget.recyclerview.OnLoadMoreListener;
import com.draledor.stock.ui.widget.recyclerview.OnRefreshListener;
import com.draledor.stock.ui.widget.recyclerview.RefreshHeaderView;

import app.api2.ApiProvider;
import callback.ResultObserver;
import emoji.CustomToast;
import refresh.config.AutoRefreshListener;
import statistics.StatisticsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

@Instrumented
public class RecommendInfoFragment extends LazyTimerFragment implements OnRefreshListener, OnLoadMoreListener, AutoRefreshListener, RecommendAdapter.RefuseListener {

    /**
     * Relative directory that holds the read-state cache file used by onResume and onInvisible2.
     */
    private final String cacheDir = "cache" + File.separator + "message" + File.separator;

    IRecyclerView recyclerView;
    private TextView tipView;
    LoadMoreFooterView loadMoreFooter;
    RecommendAdapter adapter;
    /**
     * Adapter positions last reported by ScrollStateListener. Both stay 0 until a scroll first
     * reports, and onTimingTick and StockLimitCallback read them.
     */
    int firstVisiblePosition;
    int lastVisiblePosition;
    ScrollStateListener scrollStateListener;
    private CustomToast toast;
    /**
     * Paging cursors sent with each request. RecommendCallback sets them from the response, and
     * onRefresh blanks them.
     */
    String upAction;
    String historyId;
    private String stockCodesJson;
    /**
     * Maps a stock code to its limit text from quote responses. Entries are never removed, so they
     * accumulate across ticks.
     */
    final HashMap<String, String> highAndLowLimitMap = new HashMap<>();
    /**
     * Backing list shared with the adapter, both callbacks and the statistics reporter. It is
     * changed in place and never replaced.
     */
    final ArrayList<RecommendBean.RecommendInfoBean> recommendList = new ArrayList<>();
    /**
     * Stocks of the items near the viewport, rebuilt on each tick. Being a TreeSet, it keeps one
     * entry among stocks that compare equal.
     */
    final TreeSet<RecommendBean.StocksBean> selectedStocks = new TreeSet<>();
    private HashMap<String, String> cachedValues;
    /**
     * Receives the position the popup was opened for. The item is removed locally, along with its
     * exposure cell, only after the server accepts the rejection reason.
     */
    private final RecommendRefusePopupWindow.OnSubmitListener refuseCallback = (popupWindow, suggestion, checkedItems, stayPosition) -> {
        RecommendBean.RecommendInfoBean bean = recommendList.get(stayPosition);
        ChannelAPI.INSTANCE.channelNewsApi().uploadEvaluateSet(bean.getContentId(), suggestion, "").subscribe(new ResultObserver<BaseBean>() {
            @Override
            public void onResult(BaseBean o) {
                popupWindow.dismiss();
                showTip();

                StatisticsReporter.getInstance().removeCell(bean);
                adapter.removeItem(bean);
                EventTracker2.logEventArgs("RecoNews_Delete", "资讯推荐文章删除按钮点击数", new String[]{"para", suggestion}, new String[]{"owerID", bean.getContentId()});
            }
        });
    };
    LinearLayoutManager layoutManager;

    void setFirstVisiblePosition(int position) {
        firstVisiblePosition = position;
    }

    void setLastVisiblePosition(int position) {
        lastVisiblePosition = position;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        initViews();
    }


    /**
     * Runs on first visibility, after onCreateView has set recyclerView. The adapter shares
     * recommendList, so later edits to the list only need a notify.
     */
    private void initViews() {
        adapter = new RecommendAdapter(getActivity(), this, recommendList, this);
        recyclerView.setIAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        RefreshHeaderView refreshHeaderView = new RefreshHeaderView(getContext());
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dipToPxWithContext(getContext(), 80)));
        recyclerView.setRefreshHeaderView(refreshHeaderView);
        // Starts in the refreshing state so the header shows while the first page loads.
        recyclerView.setRefreshing(true);

        loadMoreFooter = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        // A retry from the error footer sends the unchanged cursors, so it asks for the same page
        // again.
        loadMoreFooter.setOnRetryListener(footerView -> onLoadMore());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected @Nullable
    @org.jetbrains.annotations.Nullable String getPageTitle() {
        return "推荐";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_recommend_recycler;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        tipView = view.findViewById(R.id.tv_tip);
        recyclerView = view.findViewById(R.id.iRecyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    /**
     * Blank cursors request a fresh first page. Otherwise the request continues after the stored
     * historyId.
     */
    private void requestRecommend() {
        ChannelAPI.INSTANCE.channelNewsApi().queryCmsRecommend(historyId, upAction).subscribe(new RecommendCallback(this));
    }

    /**
     * Skips items without stocks and stocks with an empty security code.
     */
    private void collectSelectedStocks(ArrayList<RecommendBean.RecommendInfoBean> list) {
        selectedStocks.clear();
        for (RecommendBean.RecommendInfoBean itemBean : list) {
            if (itemBean.getStocks() == null) {
                continue;
            }

            for (RecommendBean.StocksBean stocksBean : itemBean.getStocks()) {
                if (!TextUtils.isEmpty(stocksBean.getSecurityCode())) {
                    selectedStocks.add(stocksBean);
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.LOADING);
        requestRecommend();
        EventTracker2.logPair("RecoNews_Loadingtimes", "资讯推荐-上拉加载数");
    }

    @Override
    public void onRefresh() {
        loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.GONE);
        // Blanking both cursors makes RecommendCallback treat the reply as a first page and clear
        // the list.
        historyId = "";
        upAction = "";
        requestRecommend();
        EventTracker2.logPair("RecoNews_Refresh", "资讯推荐-下拉刷新数");
    }

    @Override
    public void onAutoRefresh() {
        // Scrolls to the top first so the refresh header is in view.
        recyclerView.scrollToPosition(0);
        recyclerView.setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The read map is reloaded on each resume, and a missing or blank file gives an empty map.
        // The adapter gets the new map only if it has already been created.
        String readString = FileUtil2.readFile(getActivity(), cacheDir, "FeaturedNewsFragment_ReadDatas_3.json");
        if (StringUtils2.isNonBlank(readString)) {
            cachedValues = JSON.parseObject(readString, new TypeReference<HashMap<String, String>>() {
            });
        } else {
            cachedValues = new HashMap<>();
        }
        if (adapter != null) {
            adapter.setReadMap(cachedValues);
        }
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();

        StatisticsReporter.getInstance().initCells(recyclerView, "306", recommendList);
        NewsSensorManager.endNewsPageView();
    }

    @Override
    protected void onInvisible2() {
        // An empty map is not written, so an existing cache file is left unchanged.
        if (!cachedValues.isEmpty()) {
            FileUtil2.writeFile(getActivity(), cacheDir, "FeaturedNewsFragment_ReadDatas_3.json", FastJsonInstrumentation.toJSONString(cachedValues));
        }

        StatisticsReporter.getInstance().releaseCells();
        super.onInvisible2();
        NewsSensorManager.newsCategoryPageView("推荐");
    }

    @Override
    public void onTimingTick() {
        // Equal positions, such as the initial pair of 0s, mean no scroll has reported a range
        // yet, so the range is read directly from the layout manager.
        if (firstVisiblePosition == lastVisiblePosition) {
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }

        if (recommendList == null || recommendList.isEmpty()) {
            return;
        }

        // Both ends are clamped into the list. For example, first 5, last 9 and 20 items give
        // indexes 3 to 9, while last 30 with 20 items gives 19.
        int first = Math.max(0, Math.min(firstVisiblePosition - 2, recommendList.size() - 1));
        int last = Math.max(0, Math.min(lastVisiblePosition, recommendList.size() - 1));
        collectSelectedStocks(new ArrayList<>(recommendList.subList(first, last + 1)));
        buildStockCodesJson();

        // No quote request is made when none of the nearby items carry a security code.
        if (StringUtils2.isNonBlank(stockCodesJson)) {
            ApiProvider.getStockQuoteApi().querySimpleBySecurityCodes(stockCodesJson).subscribe(new StockLimitCallback(this));
        }
    }

    private void buildStockCodesJson() {
        // An empty selection gives an empty string, so onTimingTick skips the request.
        if (selectedStocks.isEmpty()) {
            stockCodesJson = "";
            return;
        }

        stockCodesJson = FastJsonInstrumentation.toJSONString(selectedStocks);
    }

    @Override
    public void onRefuseClick(ArrayList<RecommendRefusePopupWindow.ReasonItem> contentBean, View view, int position) {
        // No popup is shown without an activity, because the dimming changes its window.
        if (activity == null) {
            return;
        }

        RecommendRefusePopupWindow popupWindow = new RecommendRefusePopupWindow(getActivity(), refuseCallback, position);
        popupWindow.setItems(contentBean);
        popupWindow.showAt(view, UiUtil.dipToPxInt(131));
        // Dims the window behind the popup. The dismiss listener animates it back to full opacity.
        animateWindowAlpha(1f, 0.3f);
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);
    }

    /**
     * Animates the window alpha through the given values over 300 ms, applying each frame through
     * applyWindowAlpha.
     */
    private void animateWindowAlpha(float... param) {
        ValueAnimator animator = ValueAnimator.ofFloat(param).setDuration(300);
        animator.addUpdateListener(this::applyWindowAlpha);
        animator.start();
    }

    private void applyWindowAlpha(ValueAnimator animValue) {
        WindowManager.LayoutParams windowLP = activity.getWindow().getAttributes();
        windowLP.alpha = (float) animValue.getAnimatedValue();
        activity.getWindow().setAttributes(windowLP);
    }

    private void restoreWindowAlpha() {
        // The activity can be gone by the time the popup is dismissed.
        if (activity == null) {
            return;
        }

        animateWindowAlpha(0.3f, 1f);
    }

    void showNewMessageToast(int size) {
        // Shows the toast only while the page is visible and attached. A count of 0 switches to
        // the no-more-recommendations text.
        if (!isVisibleToUser() || !isAdded()) {
            return;
        }

        String message = ResourceUtils.getFormattedString(R.string.toast_new_messages, size);
        if (size == 0) {
            message = ResourceUtils.getStringById(R.string.tips_no_more_recommend);
        }

        // One toast instance is reused, so quick successive refreshes update its text instead of
        // stacking toasts.
        if (toast == null) {
            toast = CustomToast.makeText(getContext(), message, 3000);
            toast.setPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, UiUtil.dipToPxInt(48));
        } else {
            toast.setText2(message);
        }

        toast.show();
    }

    private void setupExposure() {
        new ItemExposureHelper(recyclerView, new ItemExposureHelper.ExposureListener() {
            @Override
            public void onItemExposed(int position) {

            }

            @Override
            public boolean onBatchExposed(@Nullable List<Integer> visibleIndexes) {
                // An empty or null batch counts as handled.
                if (visibleIndexes == null || visibleIndexes.size() == 0) {
                    return true;
                }

                List<RecommendBean.RecommendInfoBean> list = recommendList;
                for (Integer position : visibleIndexes) {
                    // An index past the end of the list stops the batch and returns false. Indexes
                    // earlier in the same batch have already been reported.
                    if (position >= list.size()) {
                        return false;
                    }

                    RecommendBean.RecommendInfoBean bean = list.get(position);
                    NewsSensorManager.newsDetailExposure(bean.getContentId(), bean.getTitle(), "推荐频道", "news");
                    CommunitySensorManager.reportNewsExplicitExposure(bean.getContentId(), bean.getTitle(), "资讯-推荐");
                }
                return true;
            }
        });
    }

    private void showTip() {
        // The tip is shown and scheduled to hide after 2 s only while it is hidden, so repeated
        // deletions within that time post no extra hide callbacks.
        if (tipView.getVisibility() == View.GONE) {
            tipView.setVisibility(View.VISIBLE);
            tipView.postDelayed(this::hideTip, 2000);
        }
    }

    private void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Exposure tracking attaches to recyclerView, which onCreateView has already set.
        setupExposure();
    }
}
