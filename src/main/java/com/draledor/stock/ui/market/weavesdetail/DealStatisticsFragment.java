/*
 * Shows trade statistics grouped by price for one security: summary figures, a buy/neutral/sell
 * pie chart, and a sortable, paged list of price rows. parseArgs stores the code and type.
 * onCreateView fetches the option lot size, binds the views, builds the chart and list, and wires
 * the sort headers. loadData fills the summary, the pie and the first page of rows. Timer ticks
 * refresh the data when the list sits at the top, and load-more requests the same range again with
 * a larger limit. The request and row-binding code share sortField, descending, limit, lotSize and
 * preClosePrice.
 */
package com.draledor.stock.ui.market.weavesdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.quotes.R;
import com.draledor.common.domain.Rs;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ColorUtil2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.FullyLinearLayoutManager;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scroll.ViewScrollDetector;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.ResizeTextView;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.market.StatisticalBean;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.quotes.com.NumberConfig;
import com.draledor.stock.ui.utils.TextSizeCache;
import com.draledor.stock.ui.widget.PercentColorView;
import com.draledor.stock.ui.widget.kChart.utils.ChartColors;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry2;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.PieChartRenderer2;
import com.draledor.stock.ui.widget.chart.view.PieView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.market.ApiLocator;
import app.api2.ApiProvider;
import app.chart.dataset.LabelDataSet;
import app.chart.series.TotalSeries;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import format.PrecisionFormatter;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Extends LazyTimerFragment, which calls onTimingTick for periodic refreshes and onVisible2 when
 * the fragment becomes visible.
 */
@Instrumented
public class DealStatisticsFragment extends LazyTimerFragment {

    /**
     * Both come from the argument bundle in parseArgs; stockType is kept as a string and parsed to
     * an int with parseIntOrZero wherever a numeric type is needed.
     */
    protected String stockCode;
    protected String stockType;
    CoordinatorLayout nestedScrollView;
    TextView overviewTab;
    TextView averageDealPrice;
    TextView totalDealAmount;
    TextView averageDealAmount;
    TextView averageDealAmountHand;
    TextView headerText;
    PieView pieView;
    RecyclerView recyclerView;
    View buyPoint;
    View sellPoint;
    LinearLayout rootLayout;
    ResizeTextView buyIn;
    ResizeTextView sell;
    ResizeTextView neutralDish;
    LoadMoreRecyclerContainer loadMoreContainer;
    /**
     * Sent to the API as "DESC" when true and "ASC" when false; setupOrderListeners sets it to
     * true for the last sort header.
     */
    protected boolean descending;
    /**
     * Comes from the tag of the clicked sort header; until a header is clicked it is null and is
     * sent to the API as it is.
     */
    protected String sortField;
    protected HeaderFooterAdapter<StatisticalBean.CountBean> adapter;
    /**
     * This class never changes offset, so every request starts at 0; limit grows with each
     * load-more and keeps its larger value for later loadData calls.
     */
    protected int offset = 0;
    protected int limit = 50;
    protected int pageSize = 50;
    /**
     * Set from each overview response; row prices are colored by comparing them with it, so it is
     * null for rows bound before the first overview arrives.
     */
    private String preClosePrice;
    /**
     * Filled in the order buy, mid, sell, which matches the order of the pie entries built in
     * updateOverView.
     */
    private ArrayList<Integer> colors = new ArrayList<>();
    private ViewScrollDetector scrollDetector;
    private LinearLayoutManager layoutManager;
    /**
     * Keyed by string, so every view sized under the same key shares one cached text size.
     */
    final TextSizeCache textSizeCache = new TextSizeCache();
    private TextView totalTitle;
    private TextView volumeTitle;
    /**
     * Passed to formatOriginal for non-volume types; stays 100 unless a US option lookup returns a
     * non-zero lot size.
     */
    private int lotSize = 100;


    /**
     * Starts at 0, so an empty list returns 0 and negative percents are never picked. For example,
     * percents 12.5, 40 and 7.5 give 40.
     */
    private double findMaxPercent(List<StatisticalBean.CountBean> list) {
        double max = 0;
        for (StatisticalBean.CountBean bean : list) {
            max = Math.max(max, bean.getPercent());
        }
        return max;
    }

    /**
     * Runs when the load-more footer triggers. getMoreObservable raises limit first, so the result
     * covers the current rows plus one more page.
     */
    private void loadMore() {
        getMoreObservable().subscribeOnMainThread(new ValueObserver<StatisticalBean>() {
            @Override
            public void onResult(@NonNull StatisticalBean data) {
                // The response can arrive after the fragment is detached; touching the views then
                // would act on a dead screen.
                if (activity == null || !isAdded()) return;
                List<StatisticalBean.CountBean> list = data.getCount();
                // An empty page stops load-more and leaves the current rows as they are.
                if (list == null || list.isEmpty()) {
                    loadMoreContainer.loadMoreFinish(false, false);
                    return;
                }
                List<StatisticalBean.CountBean> existList = adapter.getData();
                ArrayList<StatisticalBean.CountBean> allList = new ArrayList<>();
                allList.addAll(existList);
                allList.addAll(list);
                // The bar ratio uses the maximum over old and new rows. For example, with an old
                // maximum of 40, a new row at 20 gets 0.5.
                double maxPercent = findMaxPercent(allList);
                for (StatisticalBean.CountBean bean : list) {
                    bean.setPercentInMaxPercent(bean.getPercent() / maxPercent);
                }
                adapter.setData(list);
                // limit was just set to the row count plus pageSize, so a response that fills it
                // means more rows may exist.
                loadMoreContainer.loadMoreFinish(false, list.size() >= limit);
            }
        });
    }


    /**
     * Treats each direct child of rootLayout that is a ViewGroup whose first child is an
     * OrderIconTextView as a sort header. Only the last child of rootLayout, if it is such a
     * header, starts marked descending.
     */
    private void setupOrderListeners() {
        Runnable reset = new Runnable() {
            @Override
            public void run() {
                resetOrderIcons();
            }
        };
        int childCount = rootLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = rootLayout.getChildAt(i);
            if (!(child instanceof ViewGroup)) continue;
            ViewGroup childGroup = (ViewGroup) child;
            if (childGroup.getChildCount() <= 0) continue;
            View groupChild = childGroup.getChildAt(0);
            if (!(groupChild instanceof OrderIconTextView)) continue;
            final OrderIconTextView textView = (OrderIconTextView) groupChild;

            if (i == childCount - 1) {
                textView.setOrderType(true);
                descending = true;
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, DealStatisticsFragment.class);
                    // The current direction must be read before reset runs, because
                    // resetOrderIcons clears every header to null.
                    Boolean isDescend = textView.isDescending();
                    reset.run();
                    // String.valueOf turns a missing tag into the text "null".
                    sortField = String.valueOf(v.getTag());
                    // A header with no direction starts descending; a header that was already
                    // sorted flips direction. loadData(false) then reloads the list and scrolls it
                    // to the top.
                    if (isDescend == null) {
                        descending = true;
                    } else {
                        descending = !isDescend;
                    }
                    textView.setOrderType(descending);
                    loadData(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }

        // Opens the help page whose URL comes from the app config's H5 settings.
        overviewTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, DealStatisticsFragment.class);
                ProviderHub.openLiveUrl(getActivity(), AppConfigBean.getH5Url().helpTransactionStatistics);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Three colors are appended on each call; the pie takes them in order for buy, mid and sell.
     */
    private void initColors() {
        colors.add(ChartColors.getBuyColor());
        colors.add(ChartColors.getMidColor());
        colors.add(ChartColors.getSellColor());
    }

    /**
     * Sets up the list with 10dp spacing between items, binds each price row, and hooks the
     * load-more footer to loadMore.
     */
    private void initRecyclerView() {
        layoutManager = new FullyLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(UiUtil.dipToPxInt(10)));
        adapter = new HeaderFooterAdapter<StatisticalBean.CountBean>(activity, R.layout.item_statistical_detail) {
            @Override
            protected void convert(ItemViewHolder holder, StatisticalBean.CountBean data) {

                ResizeTextView dealPriceView = holder.findView(R.id.deal_price);
                CustomTextView buyIn = holder.findView(R.id.buy_in);
                CustomTextView sell = holder.findView(R.id.sell);
                CustomTextView dealAmount = holder.findView(R.id.deal_amount);
                PercentColorView percentView = holder.findView(R.id.percent_view);
                TextView dealPercent = holder.findView(R.id.deal_percent);

                dealPriceView.setText(data.getPrice());
                // Caches the text size under the price string, with 11dp as the size argument.
                textSizeCache.applyCachedTextSize(data.getPrice(),dealPriceView,UiUtil.dipToPxInt(11));
                // Colors the price by comparing it with preClosePrice from the latest overview.
                dealPriceView.setTextColor(ColorUtil2.getDiffColor(activity, preClosePrice, data.getPrice()));

                // Volume and futures types show the buy and sell sums formatted directly. Other
                // types divide each sum by the row price first; for example, "10000" at price "20"
                // gives 500, which is then formatted with the stock type and lotSize.
                if(NumberConfig.Companion.isVolumeOrFutures(TextFormatUtils.parseIntOrZero(stockType))){
                    buyIn.setText(NumberConfig.Companion.formatVolume(data.getBuySum()));
                    sell.setText(NumberConfig.Companion.formatVolume(data.getSellSum()));
                }else {
                    buyIn.setText(NumberConfig.Companion.formatOriginal(
                            DecimalUtils.divide(TextFormatUtils.parseDoubleOrZero(data.getBuySum()),
                                    TextFormatUtils.parseDoubleOrZero(data.getPrice())),TextFormatUtils.parseIntOrZero(stockType),lotSize
                            ));
                    sell.setText(NumberConfig.Companion.formatOriginal(
                        DecimalUtils.divide(TextFormatUtils.parseDoubleOrZero(data.getSellSum()),
                                TextFormatUtils.parseDoubleOrZero(data.getPrice())), TextFormatUtils.parseIntOrZero(stockType),lotSize
                    ));
                }
                buyIn.setTextColor(ColorUtils2.getRiseColor());
                sell.setTextColor(ColorUtils2.getFallColor());

                // formatForMode receives both volume and turnover and picks between them by stock
                // type.
                dealAmount.setText(NumberConfig.Companion.formatForMode(
                        data.getVolume(),
                        data.getTurnOver(),
                        TextFormatUtils.parseIntOrZero(stockType)
                ));
                // Formats the percent to two decimals with a percent sign, falling back to "" as
                // the fallback argument.
                String percent = TextFormatUtils.appendPercentOrFallback(
                        TextFormatUtils.formatFixedDouble(data.getPercent(), 2),
                        ""
                );
                dealPercent.setText(percent);

                // The per-side percentages arrive on a 0 to 100 scale and are scaled to fractions,
                // so a buyPer of 60 becomes 0.6. The last argument is the row's ratio to the list
                // maximum.
                percentView.setPercents(data.getBuyPer() / 100.0, data.getSellPer() / 100.0, data.getMidPer() / 100.0, data.getPercentInMaxPercent());
            }

        };
        recyclerView.setAdapter(adapter);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        // Starts with load-more enabled so the footer can request the next page.
        loadMoreContainer.loadMoreFinish(false, true);
    }

    /**
     * isAuto is true for timer refreshes, which keep the scroll position; user-driven reloads pass
     * false and scroll to the top. The summary is updated only when the overview is present.
     */
    private void loadData(boolean isAuto) {
        getDataObservable().subscribeOnMainThread(new ValueObserver<StatisticalBean>() {
            @Override
            public void onResult(@NonNull StatisticalBean data) {
                if (activity == null || !isAdded()) return;
                StatisticalBean.OverViewBean overview = data.getOverView();
                if (overview != null) {
                    averageDealPrice.setText(TextFormatUtils.fallbackIfEmpty(overview.getAvgPrice(), "--"));
                    totalDealAmount.setText(overview.getFormatVolume());


                    // In English, futures and US options show no quantity unit after the average
                    // amount.
                    String unit = StockTypeUtil.getQuantityUnit(TextFormatUtils.parseIntOrZero(stockType));
                    if(LanguageUtils.isEnglishSelected()){
                        if (FutureDataTypeUtil.isFutureDataTypeKey(stockType) ||
                                MarketTypeChecker.INSTANCE.isUsOption(stockType)
                        ) {
                            unit = "";
                        }
                    }
                    if(NumberConfig.Companion.isVolumeOrFutures(TextFormatUtils.parseIntOrZero(stockType))){
                        // Fills the format string with the average shares and the unit.
                        averageDealAmount.setText(getString(R.string.average_deal_amount_str, overview.getAvgShares(), unit));
                        buyIn.setText(NumberConfig.Companion.formatVolume(overview.getBuySum()));
                        sell.setText(NumberConfig.Companion.formatVolume(overview.getSellSum()));
                        neutralDish.setText(NumberConfig.Companion.formatVolume(overview.getMidSum()));
                    }else {

                        // Non-volume types divide each overall sum by the overview's average price
                        // to get a quantity. The average amount also gets "/" and the qt_unit_bi
                        // string appended.
                        averageDealAmount.setText(NumberConfig.Companion.formatOriginal(
                                DecimalUtils.divide(TextFormatUtils.parseDoubleOrZero(overview.getAvgShares()),
                                        TextFormatUtils.parseDoubleOrZero(overview.getAvgPrice())),TextFormatUtils.parseIntOrZero(stockType),lotSize
                        ) + "/" + ResourceUtils.getStringById(R.string.qt_unit_bi));
                        buyIn.setText(NumberConfig.Companion.formatOriginal(
                                DecimalUtils.divide(TextFormatUtils.parseDoubleOrZero(overview.getBuySum()),
                                        TextFormatUtils.parseDoubleOrZero(overview.getAvgPrice())),TextFormatUtils.parseIntOrZero(stockType),lotSize
                        ));
                        sell.setText(NumberConfig.Companion.formatOriginal(
                                DecimalUtils.divide(TextFormatUtils.parseDoubleOrZero(overview.getSellSum()),
                                        TextFormatUtils.parseDoubleOrZero(overview.getAvgPrice())),TextFormatUtils.parseIntOrZero(stockType),lotSize
                        ));
                        neutralDish.setText(NumberConfig.Companion.formatOriginal(
                                DecimalUtils.divide(TextFormatUtils.parseDoubleOrZero(overview.getMidSum()),
                                        TextFormatUtils.parseDoubleOrZero(overview.getAvgPrice())),TextFormatUtils.parseIntOrZero(stockType),lotSize
                        ));
                    }


                    // Fixed keys let each summary cell reuse its own cached size across refreshes,
                    // with 9dp as the size argument.
                    textSizeCache.applyCachedTextSize("buy", buyIn,UiUtil.dipToPxInt(9));
                    textSizeCache.applyCachedTextSize("sell", sell,UiUtil.dipToPxInt(9));
                    textSizeCache.applyCachedTextSize("mid", neutralDish,UiUtil.dipToPxInt(9));
                    updateOverView(overview);
                    // Set before adapter.setData below, so the rows in this same response are
                    // colored against the new previous close.
                    preClosePrice = overview.getPreClosePrice();
                }

                List<StatisticalBean.CountBean> list = data.getCount();
                // An empty or missing list returns here without touching the adapter or the
                // footer, so the rows already shown stay.
                if (list == null || list.isEmpty()) return;
                // Bars here are scaled against this response alone; loadMore also counts the rows
                // already shown.
                double maxPercent = findMaxPercent(list);
                for (StatisticalBean.CountBean bean : list) {
                    bean.setPercentInMaxPercent(bean.getPercent() / maxPercent);
                }
                adapter.setData(list);
                if (!isAuto) {
                    recyclerView.scrollToPosition(0);
                }
                // A response with fewer rows than limit means everything has been fetched, so
                // load-more is turned off.
                loadMoreContainer.loadMoreFinish(false, list.size() < limit ? false : true);

            }
        });
    }


    /**
     * Setting a header to null clears its direction icon; this runs before one header is given its
     * new direction.
     */
    private void resetOrderIcons() {
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            if (!(child instanceof ViewGroup)) continue;
            ViewGroup childGroup = (ViewGroup) child;
            if (childGroup.getChildCount() > 0) {
                View childTemp = childGroup.getChildAt(0);
                if (childTemp instanceof OrderIconTextView) {
                    ((OrderIconTextView) childTemp).setOrderType(null);
                }
            }
        }
    }

    /**
     * Only US options fetch a lot size. The "lotSize" entry is parsed, and zero or an unparsable
     * value keeps the current value. The call is asynchronous, so rows bound before it answers use
     * the default of 100.
     */
    private void initData() {
        if (MarketTypeChecker.INSTANCE.isUsOption(stockType)) {
            ApiProvider.getStockQuoteApi().getOptionLotSize(stockCode)
                    .subscribeOnMainThread(new ValueObserver<Map<String, String>>() {
                        @Override
                        public void onResult(@NonNull Map<String, String> res) {
                            int parsedLotSize = TextFormatUtils.parseIntOrZero(res.get("lotSize"));
                            if(parsedLotSize!=0){
                                lotSize = parsedLotSize;
                            }
                        }
                    });
        }
    }

    /**
     * volumeTitle is looked up by the tag "volume" rather than by id. updateTitles runs last
     * because it writes into totalTitle, volumeTitle, averageDealAmountHand and headerText.
     */
    private void initView(View v) {
        nestedScrollView = v.findViewById(R.id.nested_scrollview);
        overviewTab = v.findViewById(R.id.overview_tab);
        averageDealPrice = v.findViewById(R.id.average_deal_price);
        totalDealAmount = v.findViewById(R.id.total_deal_amount);
        averageDealAmount = v.findViewById(R.id.average_deal_amount);
        averageDealAmountHand = v.findViewById(R.id.average_deal_amount_hand);
        headerText = v.findViewById(R.id.header_text);
        pieView = v.findViewById(R.id.mPieView);
        recyclerView = v.findViewById(R.id.recyclerView);
        buyPoint = v.findViewById(R.id.buy_point);
        sellPoint = v.findViewById(R.id.sell_point);
        rootLayout = v.findViewById(R.id.root_layout);

        buyIn = v.findViewById(R.id.buy_in);
        sell = v.findViewById(R.id.sell);
        neutralDish = v.findViewById(R.id.neutral_dish);
        loadMoreContainer = v.findViewById(R.id.ptr_loadMore);

        totalTitle = v.findViewById(R.id.total_tittle);
        volumeTitle = v.findViewWithTag("volume");
        updateTitles();
    }

    /**
     * initColors must run before showEmptyPie, because drawPie reads colors. The scroll detector
     * is attached to the coordinator layout, and onTimingTick checks it before refreshing.
     */
    private void initViews() {
        initColors();
        initRecyclerView();
        showEmptyPie();

        buyPoint.setBackground(ChartColors.getBuyPointDrawable(activity));
        sellPoint.setBackground(ChartColors.getSellPointDrawable(activity));

        scrollDetector = ViewScrollDetector.getOrCreate(nestedScrollView);
    }

    /**
     * Draws one unlabeled placeholder entry with value "1", used before data arrives and whenever
     * the three shares sum to zero or less.
     */
    private void showEmptyPie() {
        List<ChartEntry2> pieChartList = new ArrayList<>();
        pieChartList.add(new ChartEntry2("1", "", false));
        drawPie(pieChartList, colors);

    }

    /**
     * The three shares are parsed as floats. Each label shows only when its slice is over 7.5% of
     * the total; for example, buy 50, mid 45 and sell 5 give a total of 100, so sell at 0.05 is
     * drawn without a label.
     */
    private void updateOverView(StatisticalBean.OverViewBean overview) {
        float buyPer = TextFormatUtils.parseFloatOrZero(overview.getBuyTotalPer());
        float sellPer = TextFormatUtils.parseFloatOrZero(overview.getSellTotalPer());
        float midPer = TextFormatUtils.parseFloatOrZero(overview.getMidTotalPer());
        float total = buyPer + sellPer + midPer;
        if (total <= 0) {
            showEmptyPie();
            return;
        }

        List<ChartEntry2> pieChartList = new ArrayList<>();
        pieChartList.add(new ChartEntry2(buyPer + "", ResourceUtils.getStringById(R.string.capital_extra_unit), buyPer / total > 0.075));
        pieChartList.add(new ChartEntry2(midPer + "", ResourceUtils.getStringById(R.string.capital_mid_unit), midPer / total > 0.075));
        pieChartList.add(new ChartEntry2(sellPer + "", ResourceUtils.getStringById(R.string.capital_big_unit), sellPer / total > 0.075));

        drawPie(pieChartList, colors);
    }

    /**
     * Builds a new renderer for each call and sets it on the view, so each call replaces the
     * previous chart. It uses zero padding, a rotation of -90 and a precision-0 value formatter,
     * then invalidates the view to redraw it.
     */
    private void drawPie(List<ChartEntry2> pieChartList, List<Integer> colors) {
        PieChartRenderer2 mPieChartRenderer = new PieChartRenderer2(null);
        pieView.setBaseDrawServer(mPieChartRenderer);

        LabelDataSet dataSet = new LabelDataSet(pieChartList, "DataSet 1");
        dataSet.setRotation(-90);
        dataSet.setOffsetX(UiUtil.dipToPx(getContext(), 0));
        dataSet.setColors(colors);
        dataSet.setValueFormatter(new PrecisionFormatter(0));
        mPieChartRenderer.setData(new TotalSeries(dataSet));
        ChartPadding padding = new ChartPadding();
        padding.paddingRight = 0;
        padding.paddingLeft = 0;
        padding.paddingBottom = 0;
        padding.paddingTop = 0;
        pieView.setStockChartEntity(padding);
        pieView.invalidate();
    }


    /**
     * Volume and futures types title the list and the average by quantity unit; other types use
     * the turnover titles. The total title is the same in both cases.
     */
    private void updateTitles() {
        if (NumberConfig.Companion.isVolumeOrFutures(TextFormatUtils.parseIntOrZero(stockType))) {
            totalTitle.setText(ResourceUtils.getStringById(R.string.total_deal_amount));
            volumeTitle.setText(ResourceUtils.getStringById(R.string.title_volume));
            String unitName = getDealUnit(TextFormatUtils.parseIntOrZero(stockType));
            averageDealAmountHand.setText(getString(R.string.average_deal_amount, unitName));
            headerText.setText(getString(R.string.deal_amount_count, unitName));
        } else {
            totalTitle.setText(ResourceUtils.getStringById(R.string.total_deal_amount));
            volumeTitle.setText(ResourceUtils.getStringById(R.string.title_turnOver));
            averageDealAmountHand.setText(ResourceUtils.getStringById(R.string.qt_average_deal_turn));
            headerText.setText(ResourceUtils.getStringById(R.string.qt_deal_amount_turn));
        }
    }

    /**
     * Futures types are checked first. Otherwise the unit depends on the market category: 30000
     * gives deal_unit_shou, and 20000 gives deal_unit_zhang only when the category code is "4".
     * Every other case gives deal_unit_gu.
     */
    private String getDealUnit(int stockType) {
        if (FutureDataTypeUtil.isFutureDataType(stockType)) {
            return ResourceUtils.getStringById(R.string.deal_unit_zhang);
        }
        switch (StockCodeUtils.marketCategory(stockType)) {
            case 10000:
                return ResourceUtils.getStringById(R.string.deal_unit_gu);
            case 20000:
                return StockTypeUtil.getCategoryCode(stockType).equals("4")
                        ? ResourceUtils.getStringById(R.string.deal_unit_zhang)
                        : ResourceUtils.getStringById(R.string.deal_unit_gu);
            case 30000:
                return ResourceUtils.getStringById(R.string.deal_unit_shou);
            default:
                return ResourceUtils.getStringById(R.string.deal_unit_gu);
        }
    }


    /**
     * Reports an exposure with the stock code and type each time the fragment becomes visible.
     */
    @Override
    protected void onVisible2() {
        super.onVisible2();
        StockDetailExposureTracker.reportExposure("成交统计", stockCode, stockType);
    }

    /**
     * Refreshes only with quote permission, when not scrolling and when the first row is visible,
     * so a user reading further down is not moved. Passing true keeps the scroll position.
     */
    @Override
    public void onTimingTick() {

        if (!QuotesPermissionUtil.INSTANCE.hasQuotePermission(stockType, stockCode)) {
            return;
        }

        // scrollDetector and layoutManager are both set during onCreateView, so a non-null
        // detector means the layout manager is ready.
        if (scrollDetector != null && !scrollDetector.isScrolling() && layoutManager.findFirstVisibleItemPosition() == 0) {
            loadData(true);
        }
    }


    protected MainThreadObservable<Rs<StatisticalBean>> getDataObservable() {
        String direction = descending ? "DESC" : "ASC";
        return ApiLocator.getFuturesApi().getTradeTickerStaticsDescV2(stockCode, stockType, offset, limit, sortField, direction);
    }

    // Reloads from the current offset with the limit grown by one page
    protected MainThreadObservable<Rs<StatisticalBean>> getMoreObservable() {
        // For example, with 50 rows loaded and a pageSize of 50, limit becomes 100.
        limit = adapter.getDataSize() + pageSize;
        String direction = descending ? "DESC" : "ASC";
        return ApiLocator.getFuturesApi().getTradeTickerStaticsDescV2(stockCode, stockType, offset, limit, sortField, direction);
    }

    /**
     * initView must bind the views before initViews and setupOrderListeners use them. initData
     * only starts an asynchronous request, so it can run first. The layout is inflated with no
     * parent.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v;
        if (!Objects.nonNull(layoutInflater)) {
            v = layoutInflater.inflate(R.layout.deal_statistics_fragment, null);
        } else {
            v = XMLParseInstrumentation.inflate(layoutInflater, R.layout.deal_statistics_fragment, null);
        }
        initData();
        initView(v);
        initViews();
        setupOrderListeners();
        return v;
    }


    /**
     * Detaches the scroll detector from the view being destroyed; onCreateView attaches a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scrollDetector != null)
            scrollDetector.removeFromView();
    }

    /**
     * Reads the "stock_code" and "stock_type" entries, then returns the parent's parse result.
     */
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        stockCode = args.getString("stock_code");
        stockType = args.getString("stock_type");
        return super.parseArgs(context, args);
    }
}
