/*
 * Shows a stock's short-selling page with two panels: a summary of the latest short position and a
 * two-axis line chart of daily short-selling history that loads more data when the chart is
 * dragged to its edge. onCreateView binds the views, reads the stock from the arguments and sets
 * up the chart renderer, whose edge callback starts load-more requests. First visibility,
 * pull-to-refresh and both retry taps go through refreshAll, which requests the summary and
 * restarts daily paging at page one. The fields pageIndex, loading and dailyGeneration coordinate
 * paging, and each panel switches between its content layout and its status view depending on
 * whether a response carries data.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hq.DailyOpenDetailBean;
import com.draledor.stock.bean.market.hq.OpenShortBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.server.ShortSellChartRenderer;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api.market.ApiLocator;
import axis.AxisConfig;
import app.chart.dataset.YAxisDataSet;
import handler.HandlerUtil;
import app.invest.InvestTipProvider;
import app.elroto.PageNavigator;
import router.ProviderHub;
import ui.scroll.ScrollableViewHost;
import app.chart.series.LineSeries;
import stats.HandicapMarginLogTask;

/**
 * 港股卖空与每日卖空数据
 */
@Instrumented
public class ShortDataFragmentNew extends LazyFragment implements ScrollableViewHost, PtrRefresh {

    /**
     * Inflated in onCreateView and returned as this fragment's view; initView reads every other
     * view field from it.
     */
    private View rootView;

    // 空数据
    LoadingStatusView shortEmptyView;
    // 每日卖空空数据
    LoadingStatusView dailyEmptyView;

    // 根View
    LinearLayout shortContent, dailyContent;
    // 子View
    View openShortView, dayShortView;

    // 股票详情信息
    private StockBaseInfo stockInfo;
    // 股票代码
    private String stockCode;

    /**
     * Created lazily on the first visibility change from stockInfo, then posted or removed on the
     * main handler as visibility toggles, so the same instance is reused.
     */
    private HandicapMarginLogTask refreshTask;


    // 港股卖空部分变量
    // 卖空股数
    TextView shortSellText;
    // 比上周
    TextView compareLastText;
    // 占已发行证券的比例
    TextView proportionText;
    // 本周平均价
    TextView averagePriceText;
    // 更新时间
    TextView updateTimeText;
    // 港股卖空信息
    ImageView openShortIcon;


    // 每日卖空部分变量
    LineView chartView;
    // 进度条
    ProgressBar progressBar;
    // 当前页码
    private int pageIndex = 1;
    // 每页数量
    private int pageSize = 50;
    // 加载数据loading
    protected boolean loading = false;


    /**
     * Makes sure onVisibilityChanged triggers refreshAll only on the first visible call;
     * onFirstVisible calls refreshAll separately.
     */
    private boolean initialized = false;

    // 是否有港股卖空数据
    private boolean hasShortData = false;
    // 是否有每日卖空数据
    private boolean hasDailyData = false;

    /**
     * Draws the daily chart and calls back when the user drags to the chart edge; it is created in
     * onCreateView, so loadDailyData must not run before the view exists.
     */
    private ShortSellChartRenderer chartServer;

    // 每日卖空请求批次，重新加载第一页时递增
    private int dailyGeneration = 0;


    /***
     * 描述：请求接口数据(初始化请求与点击空数据都会调用)
     */
    private void refreshAll() {
        // The two requests run independently, so one panel can show data while the other shows its
        // empty state.
        loadShortData();
        // Resets paging instead of calling loadDailyData directly, so any request already in
        // flight is marked stale.
        reloadFirstPage();
    }

    // 请求每日卖空数据
    private void loadDailyData(final boolean isLoadMore) {
        // Captures the batch this request belongs to; if reloadFirstPage runs before the response
        // arrives, the counters differ and the response is ignored instead of being mixed into the
        // new first page.
        final int generation = dailyGeneration;

        // pageIndex is read when the request is built and only advanced after a non-empty result,
        // so a failed page is requested again on the next edge drag.
        ApiLocator.getBrokerApi().queryDailyShortSell(stockCode, pageIndex, pageSize)
                .subscribe(new BaseFragment.ValueObserver<List<DailyOpenDetailBean>>() {
                    @Override
                    public void onFailed(String errorNo, String message) {
                        super.onFailed(errorNo, message);
                        // A stale failure returns early so it cannot clear the loading flag or
                        // hide the panel for the newer request.
                        if (generation != dailyGeneration) {
                            return;
                        }
                        // The loading flag is cleared on every outcome of a current request, so
                        // the next edge scroll can start a new request.
                        loading = false;
                        progressBar.setVisibility(View.INVISIBLE);

                        // Only a failed first page hides the chart; a failed later page leaves the
                        // already drawn data in place.
                        if (pageIndex == 1) {
                            hideDailyPanel();
                        }
                    }

                    @Override
                    public void onResult(List<DailyOpenDetailBean> beans) {

                        // The response may arrive after the fragment is gone, so nothing is
                        // touched unless it is still live.
                        if (isLive()) {
                            if (generation != dailyGeneration) {
                                return;
                            }
                            loading = false;
                            progressBar.setVisibility(View.INVISIBLE);

                            // An empty page means the history is exhausted; later pages keep the
                            // chart as it is, while an empty first page means the stock has no
                            // daily data at all.
                            if (beans == null || beans.size() == 0) {
                                // Resets the renderer's edge-triggered state on the shared config
                                // when a page comes back empty.
                                chartServer.config.edgeTriggered = false;
                                if (pageIndex == 1) {

                                    hasDailyData = false;
                                    onDailyCleared();
                                    hideDailyPanel();
                                }

                                return;
                            }

                            // From here the page has at least one row, so the panel is shown and
                            // the status view is marked successful.
                            hasDailyData = true;
                            dailyContent.setVisibility(View.VISIBLE);
                            dailyEmptyView.success();

                            // Advanced before the chart is built, so the next edge drag asks for
                            // the following page, e.g. 1 becomes 2 after the first successful
                            // response.
                            pageIndex++;

                            // 左轴：收盘价
                            List<DailyOpenDetailBean> closeEntries = new ArrayList<DailyOpenDetailBean>();
                            // 右轴：卖空比例
                            List<DailyOpenDetailBean> rateEntries = new ArrayList<>();

                            DailyOpenDetailBean bean;
                            DailyOpenDetailBean bean_rate;
                            // Walks the page from last to first, so the series are built in
                            // reverse response order; for three rows the lists hold rows 2, 1, 0
                            // with X labels "2", "1", "0".
                            for (int i = beans.size() - 1; 0 <= i; i--) {
                                // item->Entry
                                bean = beans.get(i);
                                // The fresh bean is the fallback if cloning fails, in which case
                                // the rate series gets an entry whose only values are the X, Y and
                                // Z set below from an empty bean.
                                bean_rate = new DailyOpenDetailBean();

                                try {
                                    // A separate copy is needed because the close and rate series
                                    // store different Y values in the same fields, and sharing one
                                    // object would make the second assignment overwrite the first.
                                    bean_rate = (DailyOpenDetailBean) bean.clone();
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }

                                // X is the row's position within this page as a string, so indexes
                                // restart at zero for every page that is merged in.
                                bean.setX(i + "");
                                // Z holds the short-sell share count in both series, while Y
                                // carries the value plotted on that series' axis.
                                bean.setY(bean.getClosePrice());
                                bean.setZ(bean.getShortSellNum());

                                closeEntries.add(bean);

                                bean_rate.setX(i + "");
                                bean_rate.setY(bean_rate.getShortSellPercent());
                                bean_rate.setZ(bean_rate.getShortSellNum());

                                rateEntries.add(bean_rate);

                            }

                            //返回的数据
                            YAxisDataSet dataset_1 = new YAxisDataSet<>(closeEntries, "DataSet 1");
                            // Close price is plotted against the left axis and the short-sell
                            // percentage against the right, so the two can differ in scale.
                            dataset_1.setAxisDependency(AxisConfig.AxisSide.LEFT);
                            dataset_1.setColor(ResourceUtils.getColor(R.color.broker_close));
                            dataset_1.setFillAlpha(30);

                            YAxisDataSet dataset_2 = new YAxisDataSet<>(rateEntries, "DataSet 2");
                            dataset_2.setAxisDependency(AxisConfig.AxisSide.RIGHT);
                            dataset_2.setColor(ResourceUtils.getColor(R.color.broker_ratio));
                            dataset_2.setFillAlpha(30);

                            LineSeries data = new LineSeries<>(dataset_1, dataset_2);
                            // Both settings are applied to every dataset in the series at once.
                            data.setIndexAll(-1);
                            data.setValueAll(9.0F);

                            // The first page replaces the chart's data provider, while later pages
                            // are merged into what is already drawn.
                            if (isLoadMore) {
                                chartServer.mergeData(data);
                            } else {
                                chartServer.setDataProvider(data);
                            }

                            // Requests a redraw so the new or merged data appears without waiting
                            // for another layout pass.
                            chartView.invalidate();
                        }
                    }
                });
    }

    private void bindEvents() {
        // Both status views retry by reloading both panels, not only the one that was tapped.
        shortEmptyView.setOnLoadingFailedListener((view) -> onShortRetryClick(view));

        dailyEmptyView.setOnLoadingFailedListener((v) -> onDailyRetryClick(v));

        openShortIcon.setOnClickListener((v) -> onOpenAdViewClick(v));
    }

    @SensorsDataInstrumented
    private void onShortRetryClick(View v) {
        // The enter and end calls bracket the click handling, and the click is also reported to
        // the analytics helper before the bracket closes.
        MethodInfo.onClickEventEnter(v, ShortDataFragmentNew.class);
        refreshAll();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onDailyRetryClick(View v) {
        MethodInfo.onClickEventEnter(v, ShortDataFragmentNew.class);
        refreshAll();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Runs when the tip query answers, which may be after the fragment has been destroyed.
     */
    private void onAdClicked(ADImgesBean.DataBean data) {

        if (!isLive()) {
            return;
        }

        // A null result means there is nothing to open, so the tap has no effect.
        if (data == null) {
            return;
        }

        // Opens the redirect URL from the returned tip with the hosting activity as context.
        ProviderHub.openLiveUrl(getActivity(), data.getRedirectUrl());
    }

    @SensorsDataInstrumented
    private void onOpenAdViewClick(View v) {
        MethodInfo.onClickEventEnter(v, ShortDataFragmentNew.class);
        // The answer is delivered asynchronously to onAdClicked, which rechecks that the fragment
        // is live before navigating.
        InvestTipProvider.getInstance()
                .queryTip(53, (data -> onAdClicked(data)));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Must run before bindEvents and before any request callback, because those use these fields
     * without null checks.
     */
    private void initView(View view) {

        // 港股卖空
        shortSellText = (TextView) view.findViewById(R.id.tv_shortData);
        compareLastText = (TextView) view.findViewById(R.id.tv_compareLast);
        proportionText = (TextView) view.findViewById(R.id.tv_proportionTotal);
        averagePriceText = (TextView) view.findViewById(R.id.tv_averagePrice);
        updateTimeText = (TextView) view.findViewById(R.id.tv_updateTime);
        chartView = (LineView) view.findViewById(R.id.lineView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        shortContent = (LinearLayout) view.findViewById(R.id.root_shortContent);
        shortEmptyView = (LoadingStatusView) view.findViewById(R.id.short_emptyData);
        openShortIcon = (ImageView) view.findViewById(R.id.iv_shortOpen);

        // 每日卖空
        dailyContent = (LinearLayout) view.findViewById(R.id.root_dailyContent);
        dailyEmptyView = (LoadingStatusView) view.findViewById(R.id.daily_emptyData);

        // These two section views are looked up here, but nothing else in this class reads them.
        openShortView = (View) view.findViewById(R.id.open_short);
        dayShortView = (View) view.findViewById(R.id.day_short);

    }

    /***
     * 描述：从第一页重新请求每日卖空数据 <p>
     */
    private void reloadFirstPage() {
        // Restarts at page one, raises the batch counter so older responses are dropped, and
        // clears the loading flag so an edge drag can start a request at once.
        pageIndex = 1;
        dailyGeneration++;
        loading = false;
        loadDailyData(false);
    }

    // 请求港股卖空数据
    private void loadShortData() {

        // The summary has no paging, so each call simply overwrites the fields shown in the short
        // panel.
        ApiLocator.getBrokerApi().queryShortSellOpen(stockCode)
                .subscribe(new BaseFragment.BeanObserver<OpenShortBean>() {
                    @Override
                    public void onResult(OpenShortBean openShortBean) {

                        // A response arriving after the fragment is gone is dropped before any
                        // view is touched.
                        if (!isLive()) {
                            return;
                        }

                        // Both a missing bean and a bean without data count as no data and show
                        // the empty state.
                        if (openShortBean == null || openShortBean.getData() == null) {

                            hasShortData = false;
                            hideShortPanel();

                        } else {
                            hasShortData = true;
                            shortContent.setVisibility(View.VISIBLE);
                            shortEmptyView.success();
                            bindShortData(openShortBean.getData());
                        }
                    }

                    @Override
                    public void onFailed(String errorNo, String message) {
                        // After the base handling, a failed request shows the same empty state as
                        // a response without data.
                        super.onFailed(errorNo, message);
                        hideShortPanel();
                    }
                });
    }

    /***
     * 描述：隐藏每日卖空数据内容  <p>
     */
    private void hideDailyPanel() {
        // The chart layout is removed from the layout, and the status view takes its place in its
        // empty state.
        dailyContent.setVisibility(View.GONE);
        // 根据请求状态更新页面显示
        dailyEmptyView.empty();
    }

    /***
     * 描述：每日卖空无数据时的处理（空实现） <p>
     */
    private void onDailyCleared() {

    }

    /***
     * 描述：设置港股卖空数据 <p>
     */
    private void bindShortData(OpenShortBean.DataBean data) {

        // Shares are formatted with two decimals, and the placeholder "--" is shown when the value
        // cannot be formatted.
        shortSellText.setText(NumberFormatter.formatSharesOrDefault(data.getShortSellShares(), 2, "--"));

        // 负值先去掉“-”格式化，再加上“-”
        String weekShortSellChange = data.getWeekShortSellChange();
        String compareLast = "";
        // For "-12345" the text after the sign, "12345", is formatted and the sign is added back
        // in front, so a negative change is formatted like a positive one and then marked.
        if (weekShortSellChange != null && weekShortSellChange.startsWith("-")) {
            compareLast = "-" + NumberFormatter.formatShares(TextFormatUtils.substringRange(weekShortSellChange, 1,
                    weekShortSellChange.length()), 2);
        } else {
            compareLast = NumberFormatter.formatSharesOrDefault(weekShortSellChange, 2, "--");
        }

        compareLastText.setText(compareLast);
        // Appends a percent sign to the issued-securities ratio, or shows "--" when it is missing.
        proportionText.setText(TextFormatUtils.appendPercentOrFallback(
                data.getIssuedSecuritiesPercent(), "--"));
        averagePriceText.setText(TextFormatUtils.fallbackIfEmpty(data.getWeekChangeAvgPrice(), "--"));
        // The date is inserted into a localized template, with "--" when it is empty.
        updateTimeText.setText(getString(R.string.short_data_update_time,
                TextFormatUtils.fallbackIfEmpty(data.getShortSellDate(), "--")));
    }

    /***
     * 描述：隐藏港股卖空数据内容 <p>
     */
    private void hideShortPanel() {
        // Mirrors hideDailyPanel for the summary panel.
        shortContent.setVisibility(View.GONE);
        // 根据请求状态更新页面显示
        shortEmptyView.empty();
    }


    @Override
    protected void onFirstVisible() {
        // Fires the first load when the lazy fragment first becomes visible.
        super.onFirstVisible();

        // 进入页面，请求所有接口一次
        refreshAll();
    }

    @Override
    protected void notifyVisible(boolean isVisibleToUser) {
        super.notifyVisible(isVisibleToUser);
        // Runs on every visibility notification, whether the fragment became visible or hidden,
        // and logs the same label under two event keys.
        EventTracker2.logStart("Tradeelement_evar", "沽空");
        EventTracker2.logStart("Collectelement_evar", "沽空");
    }

    @Override
    public View getScrollContainer() {
        // Inside the scrolling stock screen the container is the view of that screen's current
        // fragment; otherwise the parent fragment's view is used.
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            Fragment fragment = ((ScrollStockUI) activity).getCurrentFragment();
            return fragment.getView();
        }

        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            return parentFragment.getView();
        }

        // With neither host available there is no scroll container to report.
        return null;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        // refreshAll runs at most once through this path; later visibility changes only reschedule
        // the task.
        if (visible && !initialized) {
            refreshAll();
            initialized = true;
        }

        // Reads stockInfo, so it relies on the arguments having supplied stock_base_info in
        // onCreateView.
        if (refreshTask == null) {
            refreshTask = new HandicapMarginLogTask(stockInfo.stockCode,
                    stockInfo.dataType, "");
        }
        // The task runs three seconds after the fragment becomes visible to the user, and a
        // pending run is cancelled as soon as the fragment is hidden, so a quick switch away never
        // lets it run.
        if (visible && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        }

        // Each time the fragment becomes visible it calls the quotes detail provider with the
        // stock's type, its code and the page label.
        if (visible) {
            // 单独的Frag埋点
            ProviderHub.getQuotesDetailProvider()
                    .openStockDetailByCode(stockInfo.dataType, stockCode,
                            "每日沽空");
        }
    }


    /**
     * Padding and heights are given in dp and converted to pixels for the current screen density.
     */
    protected ChartPadding createChartStyle() {
        ChartPadding chartStyle = new ChartPadding();

        // 外边距
        chartStyle.paddingLeft = UiUtil.dipToPxInt(0);
        // Right and bottom padding keep room beside and below the plot, and the 30 dp top leaves
        // space above the lines.
        chartStyle.paddingRight = UiUtil.dipToPxInt(15);
        chartStyle.paddingTop = UiUtil.dipToPxInt(30);
        chartStyle.paddingBottom = UiUtil.dipToPxInt(25);

        // 图表布局高度
        chartStyle.indexHeight = UiUtil.dipToPxInt(80);
        chartStyle.bottomGap = UiUtil.dipToPxInt(10);

        return chartStyle;
    }

    @NonNull
    @Override
    public int[] getScrollableViewIds() {
        // Both ids are reported so the scroll host can treat either view as the scrollable child.
        return new int[]{R.id.scroll, R.id.scrollableLayout};
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        /**
         * 首次渲染根View
         */
        rootView = !Objects.nonNull(inflater) ?
                inflater.inflate(R.layout.fragment_short_data_new, container, false) :
                XMLParseInstrumentation.inflate(inflater, R.layout.fragment_short_data_new, container, false);

        // Views are bound first because the chart setup and bindEvents below use these fields.
        initView(rootView);

        // 读取股票信息
        Bundle bundle = getArguments();
        // Without arguments stockInfo and stockCode stay null, and later requests are made with a
        // null code.
        if (bundle != null) {
            stockInfo = getArguments().getParcelable("stock_base_info");
            if (stockInfo != null) {
                stockCode = stockInfo.stockCode;
            }
        }

        // 设置图表屏幕绘图区域左右上下的外边距
        chartView.setStockChartEntity(createChartStyle());

        // 图表绘制：滑到边缘时加载更多
        chartServer = new ShortSellChartRenderer(new PageNavigator.EdgeListener() {
            @Override
            public void onEdgeReached() {

                // Dragging back and forth at the edge fires repeatedly, so this guard allows only
                // one load-more request at a time.
                if (loading) {
                    return;
                }
                // The flag is set before the request starts, and only the callback of the current
                // batch clears it.
                loading = true;
                progressBar.setVisibility(View.VISIBLE);

                // 加载每日卖空数据
                loadDailyData(true);
            }
        });

        // 设置marker(竖线标签)
        MarkerView<DailyOpenDetailBean> mv = new DailyOpenMarkerView(activity, R.layout.qt_daily_open_card);
        // 将marker与chartView进行绑定
        mv.setChartView(chartView);
        // 禁止父布局拦截触摸事件
        chartView.setRequestDisallowInterceptTouchEvent(true);
        // The marker reads DailyOpenDetailBean fields, which is why both series are built from
        // that bean type.
        chartServer.setMarkerView(mv);

        // 设置绘制服务
        chartView.setBaseDrawServer(chartServer);

        // 注册点击事件
        bindEvents();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Adds nothing beyond the base class, so callbacks and the scheduled task are not
        // cancelled here.
        super.onDestroyView();
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh reloads both panels and restarts daily paging from page one.
        refreshAll();
    }

}
