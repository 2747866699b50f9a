/*
 * Shows one investor's shareholding history for a stock as a bar chart. onViewCreated binds the
 * views and installs a GridRenderer with a marker on the LineView. Each time the fragment becomes
 * visible, loadHistory fetches the data again and sets the state view to loading, content or
 * empty. On success, renderHistoryChart turns the records into a single-set BarSeries, hands it to
 * the renderer and forces a redraw. parseArgs supplies the stock and investor id before any
 * request runs.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.draledor.common.tools.CollectionUtils2;
import com.hs.kmp.biz.quote.biz.financial.bean.HistoryShareHolderBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.HolderHisSharesHeldBean;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;
import com.draledor.stock.ui.market.widget.ItemTittleView;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.LineView;

import app.chart.dataset.BarDataSet;
import app.chart.format.DecimalValueFormatter;
import app.chart.series.BarSeries;
import app.chart4.GridRenderer;
import app.etf.FinancialDataFetcher;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * 股东研究-主要持股-持股历史
 */
public class DistributedParticularHistoryFragment extends LazyFragment {
    ItemTittleView titleView;
    LineView lineChart;
    XStateController stateController;
    /**
     * chartServer is created in onViewCreated, and renderHistoryChart needs it to exist before a
     * fetch result arrives.
     */
    private GridRenderer chartServer;
    private StockBaseInfo stockBaseInfo;
    private String investorId;

    private void loadHistory() {
        // Loading is shown first. Exactly one of the two callbacks then replaces it with content
        // or with the empty state.
        stateController.showLoading();
        // The request passes the stock code, the data type as a string and the investor id, along
        // with the fixed arguments "0" and "8".
        FinancialDataFetcher.INSTANCE
                .fetchHistoryShareHolders(
                        stockBaseInfo.stockCode,
                        stockBaseInfo.dataType + "",
                        "0",
                        "8",
                        investorId,
                        new ResultCallback<List<HistoryShareHolderBean>>() {
                            @Override
                            public void onResult(List<HistoryShareHolderBean> data) {
                                // A null or empty result list counts as no data.
                                if (!CollectionUtils2.isEmptyCollection(data)) {
                                    stateController.showContent();
                                    renderHistoryChart(data);
                                } else {
                                    stateController.showEmpty();
                                }
                            }
                        },
                        new ResultCallback<Pair<String, String>>() {
                            @Override
                            public void onResult(Pair<String, String> result) {
                                // On failure the error pair is ignored, and the screen shows the
                                // same empty state as for no data.
                                stateController.showEmpty();
                            }
                        }
                );
    }

    /**
     * The chart gets 30dp padding on top and 14dp on the bottom, with no side or axis-text
     * padding.
     */
    private ChartPadding createChartEntity() {
        ChartPadding entity = new ChartPadding();
        entity.paddingBottom = UiUtil.dipToPxInt(14);
        entity.paddingTop = UiUtil.dipToPxInt(30);
        entity.paddingLeft = UiUtil.dipToPxInt(0);
        entity.paddingRight = UiUtil.dipToPxInt(0);
        entity.axisTextPadding = UiUtil.dipToPxInt(0);
        return entity;
    }

    private void renderHistoryChart(List<HistoryShareHolderBean> data) {
        java.util.List<Integer> colors = new ArrayList();
        colors.add(ResourceUtils.getColor(R.color.c_2));
        DecimalValueFormatter decimalValueFormatter = new DecimalValueFormatter(2);
        // The received list is reversed in place before bars are built, so the bar order is the
        // opposite of the service order.
        Collections.reverse(data);
        List<HolderHisSharesHeldBean.HolderHisSharesHeldContent> barValue = new ArrayList();
        for (int position = 0; position < data.size(); position++) {
            HistoryShareHolderBean holderHisSharesHeldContent = data.get(position);
            // Each bar's id is its position as a string, and its single value is the shares held.
            // Every bar shares the same one-colour list, and the date serves as both label and
            // date.
            HolderHisSharesHeldBean.HolderHisSharesHeldContent mockDatum = new HolderHisSharesHeldBean.HolderHisSharesHeldContent(String.valueOf(position), new String[]{holderHisSharesHeldContent.getSharesHeld()}, colors);
            mockDatum.setLabel(holderHisSharesHeldContent.getDate());
            mockDatum.setDate(holderHisSharesHeldContent.getDate());
            mockDatum.setSharesHeld(holderHisSharesHeldContent.getSharesHeld());
            mockDatum.setSharesOutstandingPer(holderHisSharesHeldContent.getSharesOutstandingPer());
            barValue.add(mockDatum);
        }

        BarDataSet<HolderHisSharesHeldBean.HolderHisSharesHeldContent> dataSet = new BarDataSet<>(barValue, "");
        dataSet.setLabelPosition(BarDataSet.LabelPosition.IN);


        // At most 8 bars are visible; for example, 5 records show 5 bars and 12 records show 8.
        dataSet.setVisibleCount(Math.min(barValue.size(), 8));
        dataSet.setValueOffset(UiUtil.dipToPxInt(15));
        dataSet.setLabelsEnabled(false);
        dataSet.setLabelCount(2);
        // The data set's renderer is given a function that maps any (min, max) pair to {min, 0}.
        dataSet.setRenderer((min, max) -> {
            return new double[]{min, 0};
        });
        dataSet.setValueFormatter(decimalValueFormatter);

        BarDataSet[] b = new BarDataSet[1];
        b[0] = dataSet;
        BarSeries series = new BarSeries(b);
        series.setLeftOffset(UiUtil.dipToPxInt(20));
        series.setRightVisible(false);
        series.setLineCount(5);
        series.setLeftVisible(false);
        series.setRightVisible(false);
        series.setLabelOffset(0);
        series.setShowLabels(false);

        series.setShowFill(true);

        // This second setLeftOffset call replaces the 20dp set earlier, so the series uses a 30dp
        // offset.
        series.setLeftOffset(UiUtil.dipToPxInt(30));
        series.setShowAxis(false);
        chartServer.setDataProvider(series);
        // The new series reaches the screen only after clearDraw asks the LineView to redraw.
        lineChart.clearDraw();
    }

    private void initView(View view) {
        titleView = view.findViewById(R.id.mItemTittleView);
        lineChart = view.findViewById(R.id.multi_bar);
        stateController = view.findViewById(R.id.xStateController);
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (visible) {
            loadHistory();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_distributed_particular_history;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        MarkerView markerView = new ShareHolderHistoryMarkerView(activity, R.layout.marker_shareholder_history);
        markerView.setChartView(lineChart);
        // The renderer is built without an edge listener, and the marker is attached before the
        // renderer is installed on the chart.
        chartServer = new GridRenderer(null);
        chartServer.setMarker(markerView);
        lineChart.setBaseDrawServer(chartServer);
        lineChart.setStockChartEntity(createChartEntity());
        lineChart.clearDraw();
    }

    @Override
    public boolean parseArgs(Context context, @androidx.annotation.NonNull @NotNull Bundle args) {
        // The stock comes from getArguments(), while the investor id comes from args and falls
        // back to an empty string.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        investorId = args.getString("investorId", "");
        return super.parseArgs(context, args);
    }
}
