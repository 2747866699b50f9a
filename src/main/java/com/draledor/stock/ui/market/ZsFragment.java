/*
 * Shows up to three market index rows, each with figures and an intraday line chart, and refreshes
 * them on every timer tick while the enclosing banner is expanded. onCreateView reads the stock
 * type argument and finds the row container. onTimingTick requests the simple index list, and its
 * callback fills the rows and calls loadChart for each row. loadChart fetches full day data the
 * first time for a slot and later hands the cached data to the scheduler. drawChart then turns the
 * minute list into a line series drawn by a renderer keyed by slot.
 */
package com.draledor.stock.ui.market;

import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.quotes.util.DataTypeWidth;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.PlaceholderFragment;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.chart.ChartDataScheduler;
import com.draledor.stock.ui.market.chart.GetNetworkDataUtil;
import com.draledor.stock.ui.market.chart.MainThreadMinCallback;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import app.api.market.ApiLocator;
import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;
import format.ValuePairMapper;
import axis.AxisConfig;
import axis.LimitLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 指数Fragment
 */
@Instrumented
public class ZsFragment extends LazyTimerFragment {
    /**
     * Package-visible so the list callback can treat child i as row i; it is null until
     * onCreateView runs.
     */
    LinearLayout container;
    private int stockType;
    /**
     * One slot per displayed row, indices 0 to 2; a null slot means that row's day data has not
     * been fetched yet.
     */
    private MinsChartData[] chartDataCache = new MinsChartData[3];
    private ChartDataScheduler chartLoader;
    /**
     * Reused only while its description matches the requested slot; see getDrawServer.
     */
    private ChartRenderer drawServer;


    private void requestIndexList() {
        ApiLocator.getNewsApi()
                .getSimpleIndexList(this.stockType, AppSession.defaultLevel)
                .subscribe(new IndexListCallback(this));
    }


    /**
     * Only one renderer is kept. Drawing slot 0 and then slot 1 replaces it with a new renderer
     * described as "1", so reuse happens only for back-to-back draws of the same slot.
     */
    private ChartRenderer getDrawServer(String description) {
        if (drawServer == null || !drawServer.getDescription().equals(description)) {
            drawServer = new ChartRenderer(null);
            drawServer.setDescription(description);
        }
        return drawServer;
    }

    /**
     * 加载图表数据
     */
    void loadChart(final LineView mStock_chart, String stockCode, final int stockType, final int index) {
        // Does nothing when the fragment is not attached to an activity.
        if (getActivity() == null) return;
        // Padding is applied before any data arrives, so the view already has its layout when the
        // asynchronous callback draws.
        mStock_chart.setStockChartEntity(createChartEntity());
        // The first load for a slot requests the whole day; later ticks pass the cached data to
        // scheduleMinBean instead.
        if (chartDataCache[index] == null) {
            getChartLoader().scheduleDayData(index, stockType, stockCode, false, MainThreadMinCallback.wrap(new GetNetworkDataUtil.MinsCallback() {
                @Override
                public void onStart(int request) {

                }

                @Override
                public void onData(MinsChartData data) {
                    // The cache slot is replaced with whatever the scheduler returns, and the
                    // chart is redrawn from it.
                    chartDataCache[index] = data;
                    drawChart(chartDataCache[index], mStock_chart, index, stockType);

                }
            }));

        } else {
            getChartLoader().scheduleMinBean(index, stockType, stockCode, this.chartDataCache[index], MainThreadMinCallback.wrap(new GetNetworkDataUtil.MinsCallback() {
                @Override
                public void onStart(int request) {

                }

                @Override
                public void onData(MinsChartData data) {
                    chartDataCache[index] = data;
                    drawChart(chartDataCache[index], mStock_chart, index, stockType);
                }
            }));
        }
    }

    /**
     * 绘制图表
     */
    private void drawChart(MinsChartData minsChartBean, final LineView mStock_chart, final int index, final int stockType) {
        ArrayList<LastDayQuote> minList;
        // Each minute quote becomes one entry, with its name as x and its text as y.
        minList = minsChartBean.allMinsTradeEntitysList;
        List<ChartEntry> line = new ArrayList<>();
        for (int i = 0; i < minList.size(); i++) {
            LastDayQuote bean = minList.get(i);
            ChartEntry value = new ChartEntry();
            value.setX(bean.getName());
            value.setY(bean.text);
            line.add(value);
        }

        CandleDataSet2 minDataSet = new CandleDataSet2<>(line, "");
        // How many points are visible depends on the width table for this data type.
        minDataSet.setVisibleCount(DataTypeWidth.INSTANCE.columnWidth(stockType));
        minDataSet.setColor(ResourceUtils.getColor(R.color.minsline));
        minDataSet.setMinPadding(1f);
        minDataSet.setMaxPadding(1f);
        minDataSet.setAutoScale(false);
        minDataSet.setDrawShadow(true);


        AxisConfig axisDependency = new AxisConfig(AxisConfig.AxisSide.RIGHT);
        // Yesterday's close is drawn as a dashed limit line labelled at the top right, with 3dp
        // dashes and 4dp gaps.
        float yesterdayClosePrice = minsChartBean.Yclose;
        LimitLine yesterdayClose = new LimitLine(yesterdayClosePrice);
        yesterdayClose.setLineColor(ResourceUtils.getColor(R.color.yClose));
        yesterdayClose.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        yesterdayClose.setLabelEnabled(true);
        float dashLineWidth = UiUtil.dipToPxInt(3);
        float dashLineGap = UiUtil.dipToPxInt(4);
        DashPathEffect mDashPathEffect = new DashPathEffect(new float[]{dashLineWidth, dashLineGap}, 0);
        yesterdayClose.setDashPathEffect(mDashPathEffect);
        axisDependency.removeAllLimitLines();
        axisDependency.addLimitLine(yesterdayClose);
        minDataSet.setSettings(axisDependency);


        minDataSet.setRangeAdjuster(new ValuePairMapper() {
            @Override
            public double[] compute(double min, double max) {
                // A min of 0 is treated as no data and yields {1000, -1000}. A flat line gets
                // spread, so min and max both 20 become {22, 18}.
                if (min == 0) {
                    min = 1000;
                    max = -1000;
                }
                if (min == max) {
                    min = min * 1.1f;
                    max = max * 0.9f;
                }
                return new double[]{min, max};
            }
        });
        ArrayList minDataSets = new ArrayList<>();
        minDataSets.add(minDataSet);

        LineSeries mQuote = new LineSeries<>(minDataSets);
        mQuote.setTextSize(stockType);
        mQuote.setLineWidth(0);
        mQuote.setShowFill(false);
        mQuote.setShowHighlight(false);

        // The slot index, as a string, selects the renderer.
        ChartRenderer baseDrawServer = getDrawServer(String.valueOf(index));
        baseDrawServer.setDataProvider(mQuote);
        mStock_chart.setBaseDrawServer(baseDrawServer);
        mStock_chart.setStockChartEntity(createChartEntity());
        mStock_chart.clearDraw();
    }

    @Override
    public void onTimingTick() {
        // Assumes this fragment sits in a PlaceholderFragment whose parent is a ZsBannerFragment;
        // any other nesting fails the cast.
        PlaceholderFragment parent = (PlaceholderFragment) getParentFragment();
        // The index list is requested only while the banner is expanded, so a collapsed banner
        // does not poll.
        if (((ZsBannerFragment) parent.getParentFragment()).isExpanded()) {
            requestIndexList();
        }
    }

    protected ChartPadding createChartEntity() {
        ChartPadding chartEntity = new ChartPadding();

        // Padding is 0 on the left, 5dp on the right, and 10dp at the top and bottom.
        int mLeftPadding = UiUtil.dipToPxInt(0); //左侧距离
        int mRightPadding = UiUtil.dipToPxInt(5); //右侧距离
        int mTopPadding = UiUtil.dipToPxInt(10);//顶部距离
        int mBottomPadding = UiUtil.dipToPxInt(10);//底部距离
        chartEntity.paddingLeft = mLeftPadding;
        chartEntity.paddingRight = mRightPadding;
        chartEntity.paddingTop = mTopPadding;
        chartEntity.paddingBottom = mBottomPadding;
        return chartEntity;

    }


    public ChartDataScheduler getChartLoader() {
        // Created on first use and then kept for the fragment's lifetime, so every row shares one
        // scheduler.
        if (this.chartLoader == null) {
            this.chartLoader = new ChartDataScheduler();

        }
        return this.chartLoader;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_zsview;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutId, container, false);
        } else {
            // Non-null inflaters go through the instrumentation agent's inflate wrapper.
            view = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        // The stock_type argument is needed here; getArguments must be non-null, and this type is
        // sent with every index list request.
        this.stockType = getArguments().getInt("stock_type");
        this.container = (LinearLayout) view.findViewById(R.ViewIds.container);
        return view;
    }

}
