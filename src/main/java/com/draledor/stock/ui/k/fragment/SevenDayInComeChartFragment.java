/*
 * Shows a fund's history as a line chart over a selectable date range, switching between a
 * percentage-change view of net asset values and a seven-day rate view. onViewCreated binds the
 * views, wires the renderer and marker, and sets up the date tabs, then requests product info. The
 * product-info result picks the title tab, stores the product, requests the income list and passes
 * localized sell-rules text to the callback. The income-list result caches the beans and renders
 * them. Date tabs, whether clicked or driven by the external LiveData, rewrite startDate and
 * reload, while title tabs only re-render the cached list.
 */
package com.draledor.stock.ui.k.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.trans.FundProductInfoBean;
import com.draledor.stock.bean.trans.SevenDayIncomeList;
import com.draledor.stock.tool.DateConstant;
import app.chart.render.ChartAxisRenderer;
import com.draledor.stock.ui.market.fragment.consult.FundSevenDaysMarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.ogaclejapan.smarttablayout.SmartTabLayout2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

import app.api.market.ApiLocator;
import axis.AxisConfig;
import callback.ResultCallback;
import app.ui.click.SingleClickListener;
import app.chart.dataset.CandleDataSet2;
import app.chart.dataset.YAxisDataSet;
import format.PrecisionFormatter;
import app.chart.series.LineSeries;

@Instrumented
public class SevenDayInComeChartFragment extends LazyFragment {
    /**
     * View references are filled by initView, so they are usable only after onViewCreated has run.
     */
    LineView lineView;
    LoadingStatusView loadingStatusView;
    SmartTabLayout2 tabLayout;
    TextView titleView;
    TextView daySevenTitleView;
    /**
     * Both dates use the yyyyMMdd form. startDate is rewritten by setDateRangeByTab, while endDate
     * is set once to today in onViewCreated and is never changed by tab switches.
     */
    private String startDate;
    private String endDate;
    private ChartRenderer chartRenderer;
    private FundSevenDaysMarkerView markerView;
    private String productId;
    /**
     * Set only by the factory and not kept in the Bundle, so it holds a value only on instances
     * built through instance(productId, tabEvent, callback).
     */
    private LiveData<Integer> tabLiveData;
    /**
     * Last income list received. populateChart writes computed values into these same beans, so
     * re-rendering in the other mode overwrites them.
     */
    private List<SevenDayIncomeList.sevenDayIncomeBean> incomes;
    /**
     * Stays null until product info arrives. The retry listener checks it to decide whether to
     * refetch the product or only the income list.
     */
    private FundProductInfoBean productInfo;
    private ResultCallback<String> callback;


    /**
     * Receives the product-info response. It drives the rest of the first load: title selection,
     * marker title, the income request and the sell-rules callback.
     */
    private static class ProductInfoObserver extends BeanObserver<FundProductInfoBean> {
        final SevenDayInComeChartFragment outer;

        ProductInfoObserver(SevenDayInComeChartFragment outer) {
            outer.super();
            this.outer = outer;
        }

        @Override
        public void onResult(@NonNull FundProductInfoBean value) {

            // Only fund type 3 reveals the seven-day title and starts in seven-day mode. Any other
            // type selects the normal title, and the seven-day title keeps whatever visibility the
            // layout gives it.
            if (value.getFundType() == 3) {
                outer.daySevenTitleView.setVisibility(View.VISIBLE);
                outer.selectTitleTab(outer.daySevenTitleView, outer.titleView, true);
            } else {
                outer.selectTitleTab(outer.titleView, outer.daySevenTitleView, false);
            }
            // resolveTitle currently returns its second argument unchanged, so the fund type has
            // no effect here.
            String title = outer.resolveTitle(value.getFundType(), outer.getString(R.string.bus_trajectory));
            String chartMarkerTitle = outer.resolveTitle(value.getFundType(), outer.getString(R.string.performance_trend));
            outer.markerView.setTitle(chartMarkerTitle, 2);

            outer.titleView.setText(title);

            // Stored before loadIncomeList so that a failure after this point sends a retry to the
            // income request instead of the product request.
            outer.productInfo = value;
            outer.loadIncomeList();

            // The English text is used when English is selected, the traditional Chinese text when
            // that is selected, and the default rules text otherwise.
            String tipSelling = LanguageUtils.isEnglishSelected() ? value.getSimpleSellRulesEn()
                    : LanguageUtils.isTraditionalChineseSelected() ? value.getSimpleSellRulesTc() : value.getSimpleSellRules();
            if (outer.callback != null) {
                outer.callback.onResult(tipSelling);
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            super.onFailed(code, msg);
            outer.showLoadFailed();
        }
    }

    private String resolveTitle(int type, String title) {
        // the title does not currently depend on the fund type
        return title;
    }

    /**
     * Handles tab positions pushed from outside. It mirrors the position on tabLayout and then
     * does the same work as a tab click.
     */
    private void onTabSelected(Integer position) {
        tabLayout.selectTab(position);
        setDateRangeByTab(position);
        loadIncomeList();
    }

    /**
     * Tries DateConstant first. If that returns null, it falls back to 29 days before yesterday.
     * Either way the result is formatted as yyyyMMdd.
     */
    private String getOneMonthAgoDate() {

        Date date = DateConstant.oneMonthAgo(new Date(), true);
        DateFormat dateFormat = DateUtil2.createFormat("yyyyMMdd");
        if (date == null) {

            return DateUtil2.format29DaysAgo("yyyyMMdd", DateUtil2.getYesterday());
        } else {

            return dateFormat.format(date);
        }
    }

    /**
     * A new observer is created for each request, so every response reaches this fragment through
     * its own observer.
     */
    private void loadProductInfo() {

        ApiLocator.getTradeDataApi().getFundProductInfo(productId)
                .subscribe(new ProductInfoObserver(this));
    }

    private void initView(View root) {

        lineView = root.findViewById(ViewIds.lineView);
        loadingStatusView = root.findViewById(ViewIds.loading_status_view);
        tabLayout = root.findViewById(ViewIds.tab_layout);
        titleView = root.findViewById(ViewIds.title);
        daySevenTitleView = root.findViewById(ViewIds.day_serven_title);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fund_seven_days_in_come;
    }

    /**
     * productId travels in the arguments Bundle and is read back in parseArgs. The LiveData and
     * callback are assigned directly to fields.
     */
    public static SevenDayInComeChartFragment instance(String productId,
                                                       LiveData<Integer> tabEvent,
                                                       ResultCallback<String> callback) {
        Bundle args = new Bundle();
        args.putString("PRODUCT_ID", productId);
        SevenDayInComeChartFragment inst = new SevenDayInComeChartFragment();
        inst.setArguments(args);
        inst.tabLiveData = tabEvent;
        inst.callback = callback;
        return inst;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {

        productId = args.getString("PRODUCT_ID");
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first, because every later step here reads the view fields it assigns.
        initView(view);
        // Retry refetches the product info if it has not arrived yet, otherwise it reloads the
        // income list with the current date range.
        loadingStatusView.setOnLoadingFailedListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (productInfo == null) {
                    loadingStatusView.loading();
                    loadProductInfo();
                } else {
                    loadIncomeList();
                }
            }
        });

        // The initial range of one month up to today matches tab 0, the first tab set below.
        startDate = getOneMonthAgoDate();
        endDate = DateUtil2.formatNow("yyyyMMdd");

        // The renderer owns the marker view and later the data series. lineView draws through it
        // once setBaseDrawServer is called.
        chartRenderer = new ChartAxisRenderer(null);

        markerView = new FundSevenDaysMarkerView(getActivity());
        markerView.setChartView(lineView);
        lineView.setRequestDisallowInterceptTouchEvent(true);

        lineView.setStockChartEntity(createChartPadding());
        chartRenderer.setMarkerView(markerView);

        lineView.setBaseDrawServer(chartRenderer);
        tabLayout.setTabs(
                ResourceUtils.getStringById(R.string.recent_one_monyh_2),
                ResourceUtils.getStringById(R.string.recent_three_monyh_2),
                ResourceUtils.getStringById(R.string.recent_six_monyh_2),
                ResourceUtils.getStringById(R.string.recent_one_year_2),
                ResourceUtils.getStringById(R.string.recent_3_years_2),
                ResourceUtils.getStringById(R.string.recent_5_years_2)
        );
        // A click only moves startDate and reloads. endDate keeps the value set when the view was
        // created.
        tabLayout.setOnTabClickListener(new SmartTabLayout2.e_2() {
            @Override
            public void a(int position) {
                setDateRangeByTab(position);
                loadIncomeList();
            }
        });

        // Starts the load chain. The income list is requested from ProductInfoObserver, not from
        // here.
        loadProductInfo();
        LiveData<Integer> finalLiveData = tabLiveData;
        if (finalLiveData != null) {
            // Observing with the view lifecycle owner ties the observation to this view's
            // lifetime, so it stops when the view is destroyed.
            finalLiveData.observe(getViewLifecycleOwner(), this::onTabSelected);
        }
        daySevenTitleView.setOnClickListener(this::onDaySevenTitleClick);
        titleView.setOnClickListener(this::onTitleClick);
    }

    /**
     * Both click handlers wrap selectTitleTab in the tracking enter and end calls. The only
     * difference is which title view becomes selected.
     */
    @SensorsDataInstrumented
    private void onDaySevenTitleClick(View view) {
        MethodInfo.onClickEventEnter(view, SevenDayInComeChartFragment.class);
        selectTitleTab(daySevenTitleView, titleView, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onTitleClick(View view) {
        MethodInfo.onClickEventEnter(view, SevenDayInComeChartFragment.class);
        selectTitleTab(titleView, daySevenTitleView, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Shows the loading state before the request. The result is rendered by IncomeListObserver, or
     * a failure is shown.
     */
    private void loadIncomeList() {
        loadingStatusView.loading();

        ApiLocator.getTradeDataApi().getSevenDayIncome(productId, startDate, endDate)
                .subscribe(new IncomeListObserver(this));
    }

    /**
     * Positions 0 to 5 follow the order of the tabs set in onViewCreated: one, three and six
     * months, then one, three and five years. Any other position leaves startDate unchanged.
     */
    private void setDateRangeByTab(int position) {
        if (position == 0) {
            startDate = getOneMonthAgoDate();
        } else if (position == 1) {
            startDate = getThreeMonthsAgoDate();
        } else if (position == 2) {
            startDate = getSixMonthsAgoDate();
        } else if (position == 3) {
            startDate = DateUtil2.formatYearsAgo(new Date(), 1, "yyyyMMdd");
        } else if (position == 4) {
            startDate = DateUtil2.formatYearsAgo(new Date(), 3, "yyyyMMdd");
        } else if (position == 5) {
            startDate = DateUtil2.formatYearsAgo(new Date(), 5, "yyyyMMdd");
        }
    }

    /**
     * Same pattern as the one-month helper, but the fallback is 179 days before yesterday.
     */
    private String getSixMonthsAgoDate() {

        Date date = DateConstant.sixMonthsAgo(new Date(), true);
        DateFormat dateFormat = DateUtil2.createFormat("yyyyMMdd");
        if (date == null) {

            return DateUtil2.format179DaysAgo("yyyyMMdd", DateUtil2.getYesterday());
        } else {

            return dateFormat.format(date);
        }
    }

    /**
     * Same pattern, but the fallback is 89 days before yesterday.
     */
    private String getThreeMonthsAgoDate() {

        Date date = DateConstant.threeMonthsAgo(new Date(), true);
        DateFormat dateFormat = DateUtil2.createFormat("yyyyMMdd");
        if (date == null) {

            return DateUtil2.format89DaysAgo("yyyyMMdd", DateUtil2.getYesterday());
        } else {

            return dateFormat.format(date);
        }
    }

    /**
     * Receives the income-list response, caches the list on the fragment and renders it.
     */
    private static class IncomeListObserver extends ValueObserver<SevenDayIncomeList> {
        final SevenDayInComeChartFragment outer;

        IncomeListObserver(SevenDayInComeChartFragment outer) {
            outer.super();
            this.outer = outer;
        }

        @Override
        public void onResult(@NonNull SevenDayIncomeList value) {

            outer.loadingStatusView.success();
            outer.incomes = value.getOfficeNavList();
            // The render mode follows whichever title view is currently selected, so a reload
            // keeps the mode the user picked.
            outer.populateChart(outer.incomes, outer.daySevenTitleView.isSelected());
        }

        @Override
        public void onFailed(String code, String msg) {
            super.onFailed(code, msg);

            outer.showLoadFailed();
        }
    }

    private void showLoadFailed() {

        // Guards against a failure being reported before initView has bound the status view.
        if (loadingStatusView != null) {
            loadingStatusView.failed(null, Boolean.FALSE, Boolean.FALSE);
        }
    }

    /**
     * The first argument becomes the selected title. It is disabled so it cannot be clicked again
     * and is enlarged to 18sp, while the other is re-enabled at 15sp. The cached incomes are then
     * re-rendered in the matching mode without a new request.
     */
    private void selectTitleTab(TextView tab, TextView newTab, boolean isSevenDay) {
        tab.setEnabled(false);
        newTab.setEnabled(true);
        tab.setSelected(true);
        newTab.setSelected(false);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        newTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        populateChart(incomes, isSevenDay);
    }

    private void populateChart(List<SevenDayIncomeList.sevenDayIncomeBean> beans, boolean isSevenDay) {
        if (isSevenDay) {
            // The marker title follows the mode, and the numeric second argument differs between
            // the two modes.
            markerView.setTitle(getString(R.string.seven_day_apy), 4);
        } else {
            markerView.setTitle(getString(R.string.performance_trend), 2);
        }
        // When there is no data, the renderer's provider is cleared and the view is wiped before
        // the empty state is shown, so a previous chart is not left behind.
        if (CollectionUtils2.isEmptyCollection(beans)) {

            chartRenderer.setDataProvider(null);
            lineView.clearDraw();

            loadingStatusView.empty(ResourceUtils.getStringById(R.string.txt_no_data), -1);
            return;
        }
        if (isSevenDay) {

            for (SevenDayIncomeList.sevenDayIncomeBean bean : beans) {
                // An unparsable rate counts as zero. A rate of 0.0235 becomes 2.35 after
                // multiplying by 100.
                double sevenDayRate = StringUtils2.parseDoubleOrZero(bean.getSevenDayIncome());
                double per = DecimalUtils.product(sevenDayRate, 100d);
                bean.setIncomeAfterCalculate(per);
                bean.setY(String.valueOf(per));
            }
        } else {

            // percentage change of each net asset value against the first one
            double baseNav = StringUtils2.parseDoubleOrZero(beans.get(0).getOfficeNav());
            for (SevenDayIncomeList.sevenDayIncomeBean bean : beans) {

                // With a base of 1.2000 and a nav of 1.2300, the result is (0.03 / 1.2) * 100 =
                // 2.5. The first bean always yields 0.
                double nav = StringUtils2.parseDoubleOrZero(bean.getOfficeNav());
                double inComeRate = DecimalUtils.subtract(nav, baseNav);
                inComeRate = DecimalUtils.divide(inComeRate, baseNav);

                inComeRate = DecimalUtils.product(inComeRate, 100D);
                bean.setIncomeAfterCalculate(inComeRate);
                bean.setY(String.valueOf(inComeRate));
            }
        }

        String[] dateRange = new String[3];
        // Dates are reformatted to yyyy-MM-dd because the Joda DateTime constructor below parses
        // ISO strings.
        String start = DateUtil2.reformatDate(beans.get(0).getNavDate(), "yyyyMMdd", "yyyy-MM-dd");

        dateRange[0] = start;
        String end = DateUtil2.reformatDate(beans.get(beans.size() - 1).getNavDate(), "yyyyMMdd", "yyyy-MM-dd");
        Days daysBetween = Days.daysBetween(new DateTime(start), new DateTime(end));
        // Integer division puts the middle label at the floor of half the span. For dates 31 days
        // apart, the middle label falls 15 days after the start.
        int theDays = daysBetween.getDays() / 2;
        dateRange[1] = new DateTime(start).plusDays(theDays).toString("yyyy-MM-dd");

        dateRange[2] = end;

        // The data set wraps the beans directly, so each bean's Y value set above is what gets
        // plotted.
        YAxisDataSet<SevenDayIncomeList.sevenDayIncomeBean> dataSet = new YAxisDataSet<>(beans, "DataSet 1");
        dataSet.setAxisDependency(AxisConfig.AxisSide.LEFT);
        dataSet.setMode(CandleDataSet2.InOut.OUT);
        dataSet.setLabelCount(6);

        dataSet.setColor(ResourceUtils.getColor(R.color.ff8200));
        dataSet.setStartIndex(R.drawable.qt_icon_bond_line_touch);
        dataSet.setBarWidth(UiUtil.dipToPxInt(2));
        dataSet.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        // The visible count equals the list size, so the whole range fits on screen at once.
        dataSet.setVisibleCount(beans.size());
        dataSet.setValueFormatter(new PrecisionFormatter(2));
        // widens the value range by 5% of its span on both sides
        dataSet.setRangeAdjuster((max, min) -> {
            // For a max of 10 and a min of 0, per is 0.5 and the range becomes 10.5 to -0.5, so
            // the line never touches the top or bottom edge.
            double per = DecimalUtils.product(max - min, 0.05d);
            return new double[]{max + per, min - per};
        });

        LineSeries<YAxisDataSet<SevenDayIncomeList.sevenDayIncomeBean>> series = new LineSeries<>(dataSet);
        // Three labels are drawn along the axis: first date, midpoint and last date.
        series.setLabels(dateRange);
        series.setLineWidth(4);
        series.setShowLine(false);
        series.setLabelSpacing(UiUtil.dipToPxInt(9));
        series.setShowAxis(false);
        // Handing the series to the renderer and invalidating the view triggers the redraw.
        chartRenderer.setDataProvider(series);
        lineView.invalidate();
    }

    /**
     * The bottom padding is much larger than the other sides, leaving space below the plot area
     * for the date labels.
     */
    protected ChartPadding createChartPadding() {

        ChartPadding padding = new ChartPadding();

        padding.paddingLeft = (UiUtil.dipToPxInt(15));
        padding.paddingTop = (UiUtil.dipToPxInt(5));
        padding.paddingBottom = (UiUtil.dipToPxInt(50));
        padding.paddingRight = (UiUtil.dipToPxInt(15));
        return padding;
    }

    /**
     * Passes no LiveData, so in this case the date range changes only through tabLayout clicks.
     */
    public static SevenDayInComeChartFragment instance(String productId, ResultCallback<String> callback) {
        return instance(productId, null, callback);
    }
}
