/*
 * Feeds a volatility line chart from a list of rate beans. The constructor finds the chart and
 * tips views, wires an OptionChainLineRenderer with a RateMarkerView into the LineView, and sets
 * all padding to zero. setRateData builds three series over the same dates, from getIv, getHv20
 * and getHv30. showSeries then hands one series to the renderer and redraws the chart.
 */
package com.draledor.stock.ui.market.optionchain.calc.helper;

import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceToolExt;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionCalcRateBean;
import com.draledor.stock.ui.market.optionchain.marker.RateMarkerView;
import com.draledor.stock.ui.market.optionchain.server.OptionChainLineRenderer;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.LineView;

import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;

import java.util.ArrayList;
import java.util.List;

public final class VolatilityChartHelper {

    private final LineView lineView;
    private final TextView tipsView;

    private final OptionChainLineRenderer<CandleDataSet2<ChartEntry>, ChartEntry> chartServer;
    private final List<LineSeries<CandleDataSet2<ChartEntry>>> series = new ArrayList<>();

    public VolatilityChartHelper(View root) {
        lineView = root.findViewById(R.id.lc_q_option_calc_volatility_content);
        tipsView = root.findViewById(R.id.tv_qt_option_calc_chart_tips);

        // The renderer gets its view and marker here; showSeries supplies its data later.
        chartServer = new OptionChainLineRenderer<>(null);
        chartServer.setLineView(lineView);

        MarkerView<ChartEntry> markerView = new RateMarkerView(lineView.getContext());
        markerView.setChartView(lineView);
        chartServer.setMarkerView(markerView);
        lineView.setBaseDrawServer(chartServer);
        lineView.setRequestDisallowInterceptTouchEvent(true);

        // 配置显示效果
        ChartPadding chartEntity = new ChartPadding();
        // 区域内边距
        chartEntity.paddingLeft = UiUtil.dipToPxInt(0);
        chartEntity.paddingTop = UiUtil.dipToPxInt(0);
        chartEntity.paddingRight = UiUtil.dipToPxInt(0);
        chartEntity.paddingBottom = UiUtil.dipToPxInt(0);
        lineView.setStockChartEntity(chartEntity);
    }

    /**
     * Index 0 is the IV series, 1 is HV20 and 2 is HV30. An out-of-range index, or any call before
     * setRateData has built series, leaves the chart unchanged.
     */
    public void showSeries(int index) {
        if (index >= 0 && index < series.size()) {
            chartServer.setDataProvider(series.get(index));
            lineView.invalidate();
        }
    }

    public void setRateData(List<OptionCalcRateBean> data) {
        // Null or empty data keeps the previous series and tips text.
        if (data == null || data.isEmpty()) {
            return;
        }

        // 根据数据点数量选择提示文案
        tipsView.setText(ResourceToolExt.toResStr(data.size() < 60 ? R.string.qt_option_calc_chart_tips : R.string.qt_option_calc_chart_tips_2));
        // Rebuilding the series does not redraw anything, so the chart keeps its old data until
        // showSeries is called.
        series.clear();
        // Three passes over the same list, skipping null beans each time, so all series have the
        // same length and x values.
        for (int index = 0; index < 3; index++) {
            List<ChartEntry> pointList = new ArrayList<>();
            for (OptionCalcRateBean bean : data) {
                if (bean == null) {
                    continue;
                }

                ChartEntry entry = new ChartEntry();
                entry.setX(bean.getTradeDate());
                entry.setY(index == 0 ? bean.getIv() : index == 1 ? bean.getHv20() : bean.getHv30());
                pointList.add(entry);
            }

            CandleDataSet2<ChartEntry> data2 = new CandleDataSet2<>(pointList, "");
            data2.setColor(ResourceToolExt.toResColor(R.color.c_option_calc_rate_line, lineView.getContext()));
            data2.setUpColor(ResourceToolExt.toResColor(R.color.c_option_calc_shadow_up, lineView.getContext()));
            data2.setDownColor(ResourceToolExt.toResColor(R.color.c_option_calc_shadow_down, lineView.getContext()));
            data2.setDrawShadow(true);
            // 可见的柱子数量与显示的固定一致
            data2.setVisibleCount(pointList.size());
            // 描述数据
            LineSeries ls = new LineSeries(data2);
            ls.setLineWidth(0);
            ls.setShowAxis(false);
            ls.setShowFill(false);
            series.add(ls);
        }
    }
}
