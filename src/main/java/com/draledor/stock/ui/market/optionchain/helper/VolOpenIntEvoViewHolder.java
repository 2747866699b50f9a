/*
 * Shows, for each contract expiry date, bars of buy and sell volume beside bars of buy and sell
 * open interest, with colors and legend swatches chosen by the theme. initViews looks up the views
 * and calls setupChart, which fills the shared color lists and installs the renderer, marker view
 * and padding on the chart view. It has to run before bindData, which uses those views. bindData
 * rebuilds the two marker lists from the bean, creates the two bar data sets and the bar series on
 * the first pass and only swaps entries afterwards, then clears the drawing. Reaching the chart
 * edge is passed on to the optional change listener.
 */
package com.draledor.stock.ui.market.optionchain.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.hq.ExpDateMarkerBean;
import com.draledor.stock.bean.market.option.VolOpenIntEvoBean;
import com.draledor.stock.ui.market.optionchain.marker.ExpDateMarkerView;
import com.draledor.stock.ui.market.optionchain.server.OptionChartRenderer;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.SkinCompatLineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import axis.AxisBase;
import axis.AxisConfig;
import app.chart.dataset.BarDataSet;
import app.chart.series.BarSeries;
import app.elroto.PageNavigator;
import listener.ChangeListener;
import theme.ThemeUtils;
import format.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示期权链持仓量演化
 */
@Instrumented
public class VolOpenIntEvoViewHolder extends BaseAdViewHolder<VolOpenIntEvoBean> {
    private TextView dateView;
    private ImageView tipsView;
    private TextView legend1View;
    private TextView legend2View;
    private TextView legend3View;
    private TextView legend4View;
    private SkinCompatLineView chartView;
    private String leftText = "";
    private String rightText = "";
    private BarDataSet openInterestDataSet;
    private BarDataSet volumeDataSet;
    /**
     * Built once per holder; when the chart reaches its edge it calls the change listener, and
     * does nothing while no listener is set.
     */
    private final OptionChartRenderer chartRenderer = new OptionChartRenderer<>(new PageNavigator.EdgeListener() {
        @Override
        public void onEdgeReached() {
            if (listener != null) {
                listener.onChange();
            }
        }
    });
    private BarSeries barSeries = null;
    private ChangeListener listener;
    /**
     * Both marker lists are cleared and refilled in place by bindData; the data sets keep these
     * same list instances, so refilling them is what changes the chart.
     */
    private final List<ExpDateMarkerBean> volumeMarkers = new ArrayList<>();
    private final List<ExpDateMarkerBean> openInterestMarkers = new ArrayList<>();
    /**
     * Each list gets two colors from setupChart, in the same order as the {buy, sell} value pair
     * given to every marker, and all markers built for that kind share the one list.
     */
    private final List<Integer> volumeColors = new ArrayList<>();
    private final List<Integer> openInterestColors = new ArrayList<>();
    /**
     * Read once when the holder is constructed; used for the bar borders and labels of both data
     * sets.
     */
    private int textColor = ResourceUtils.getColor(R.color.hs_text_second);

    public VolOpenIntEvoViewHolder(View view) {
        super(view);
    }

    @SensorsDataInstrumented
    private void onTipsClick(View v) {
        MethodInfo.onClickEventEnter(v, VolOpenIntEvoViewHolder.class);
        // 151 and the position string are passed through unchanged; this card uses positionId=2,
        // while VolOpenIntViewHolder's tips button uses positionId=1.
        bindAdClick(151, "positionId=2");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Leaves 13dp at the top and a single pixel on the other three sides, with no offset.
     */
    private ChartPadding createChartPadding() {
        ChartPadding padding = new ChartPadding();
        padding.paddingLeft = 1;
        padding.paddingTop = UiUtil.dipToPxInt(13);
        padding.paddingRight = 1;
        padding.paddingBottom = 1;
        padding.offset = UiUtil.dipToPxInt(0);
        return padding;
    }

    /**
     * The first call builds and styles the open-interest data set around openInterestMarkers;
     * later calls only hand it the same list again, so the styling here is applied once.
     */
    private void createOpenIntDataSet() {
        if (openInterestDataSet == null) {
            openInterestDataSet = new BarDataSet(openInterestMarkers, "");
            openInterestDataSet.setValueOffset(UiUtil.dipToPxInt(10));
            openInterestDataSet.setLabelPosition(BarDataSet.LabelPosition.IN);
            openInterestDataSet.setAxisDependency(AxisConfig.AxisSide.RIGHT);
            openInterestDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(double value, AxisBase axisBase) {
                    // Bar values reach the amount formatter as the double's String.valueOf text,
                    // for example 1500.0 arrives as "1500.0".
                    return AmountFormatter.formatAmountAuto(String.valueOf(value));
                }
            });
            // The empty Y formatter leaves the right axis with no tick labels for this data set.
            openInterestDataSet.setYFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(double value, AxisBase axisBase) {
                    return "";
                }
            });
            // Seven bars are visible at a time, and the value range starts at zero.
            openInterestDataSet.setVisibleCount(7);
            openInterestDataSet.setBorderColor(textColor);
            openInterestDataSet.setLabelColor(textColor);
            openInterestDataSet.setMinValue(0.0);
        } else {
            openInterestDataSet.setEntries(openInterestMarkers);
        }
    }

    /**
     * Mirrors createOpenIntDataSet for volumeMarkers; both data sets use the right axis and are
     * drawn by the same bar series.
     */
    private void createVolumeDataSet() {
        if (volumeDataSet == null) {
            volumeDataSet = new BarDataSet(volumeMarkers, "");
            volumeDataSet.setValueOffset(UiUtil.dipToPxInt(10));
            volumeDataSet.setLabelPosition(BarDataSet.LabelPosition.IN);
            volumeDataSet.setAxisDependency(AxisConfig.AxisSide.RIGHT);
            volumeDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(double value, AxisBase axisBase) {
                    return AmountFormatter.formatAmountAuto(String.valueOf(value));
                }
            });
            volumeDataSet.setYFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(double value, AxisBase axisBase) {
                    return "";
                }
            });
            volumeDataSet.setVisibleCount(7);
            volumeDataSet.setBorderColor(textColor);
            volumeDataSet.setLabelColor(textColor);
            volumeDataSet.setMinValue(0.0);
        } else {
            volumeDataSet.setEntries(volumeMarkers);
        }
    }

    public void setupChart() {
        // isHighRed swaps which of legend colors 1 and 2 comes first, which is the color paired
        // with the buy value; open interest swaps colors 3 and 4 the same way.
        volumeColors.add(ResourceUtils.getColor(ThemeUtils.isHighRed() ? R.color.qt_c_vol_ovo_legend1 : R.color.qt_c_vol_ovo_legend2));
        volumeColors.add(ResourceUtils.getColor(ThemeUtils.isHighRed() ? R.color.qt_c_vol_ovo_legend2 : R.color.qt_c_vol_ovo_legend1));
        openInterestColors.add(ResourceUtils.getColor(ThemeUtils.isHighRed() ? R.color.qt_c_vol_ovo_legend3 : R.color.qt_c_vol_ovo_legend4));
        openInterestColors.add(ResourceUtils.getColor(ThemeUtils.isHighRed() ? R.color.qt_c_vol_ovo_legend4 : R.color.qt_c_vol_ovo_legend3));
        // Each legend drawable is picked with the same isHighRed test and the same swap as the
        // matching color above, so legends 1 and 2 follow the volume colors and legends 3 and 4
        // the open-interest colors.
        legend1View.setCompoundDrawablesRelativeWithIntrinsicBounds(ThemeUtils.isHighRed() ? R.drawable.qt_shape_evo_legend_1 : R.drawable.qt_shape_evo_legend_2, 0, 0, 0);
        legend2View.setCompoundDrawablesRelativeWithIntrinsicBounds(ThemeUtils.isHighRed() ? R.drawable.qt_shape_evo_legend_2 : R.drawable.qt_shape_evo_legend_1, 0, 0, 0);
        legend3View.setCompoundDrawablesRelativeWithIntrinsicBounds(ThemeUtils.isHighRed() ? R.drawable.qt_shape_evo_legend_3 : R.drawable.qt_shape_evo_legend_4, 0, 0, 0);
        legend4View.setCompoundDrawablesRelativeWithIntrinsicBounds(ThemeUtils.isHighRed() ? R.drawable.qt_shape_evo_legend_4 : R.drawable.qt_shape_evo_legend_3, 0, 0, 0);
        // The marker view is tied to this chart view and attached to the renderer, which then
        // becomes the chart's draw server.
        MarkerView<ExpDateMarkerBean> markerView = new ExpDateMarkerView(chartView.getContext());
        markerView.setChartView(chartView);
        chartRenderer.setMarker(markerView);
        chartView.setBaseDrawServer(chartRenderer);
        chartView.setStockChartEntity(createChartPadding());
        chartView.setRequestDisallowInterceptTouchEvent(true);
        // Starts from an empty drawing until bindData supplies data.
        chartView.clearDraw();
    }

    public void initViews() {
        // setupChart uses the legend and chart views, so all these lookups must come before it.
        tipsView = view.findViewById(ViewIds.iv_qt_vol_open_int_evo_tips);
        dateView = view.findViewById(ViewIds.tv_qt_vol_open_int_evo_date);
        chartView = view.findViewById(ViewIds.lv_qt_vol_open_int_evo_content);
        legend1View = view.findViewById(ViewIds.tv_qt_vol_open_int_evo_legend_1);
        legend2View = view.findViewById(ViewIds.tv_qt_vol_open_int_evo_legend_2);
        legend3View = view.findViewById(ViewIds.tv_qt_vol_open_int_evo_legend_3);
        legend4View = view.findViewById(ViewIds.tv_qt_vol_open_int_evo_legend_4);

        // 初始化图例颜色
        setupChart();

        // 绑定提示按钮的点击事件
        tipsView.setOnClickListener(this::onTipsClick);
    }

    public void bindData(VolOpenIntEvoBean data) {
        super.setData(data);
        // A null bean leaves the earlier date text and chart as they were.
        if (this.data == null) {
            return;
        }
        // Example: a last time of "10:30" gives the update label, a space, then "10:30"; a missing
        // time falls back to orDoubleDash's placeholder.
        dateView.setText(String.format("%s %s", ResourceUtils.getStringById(R.string.qt_tp_update), TextFormatUtils.orDoubleDash(this.data.getLastTime())));

        // 绘制 VolOpenIntEvoBean
        List<VolOpenIntEvoBean.UsOptionStatisticsData> dateList = this.data.getContractDeliveryDateList();
        // When isEmptyCollection reports the list empty, this returns before the marker lists are
        // cleared, so the previous bars stay and no redraw is requested.
        if (CollectionUtils2.isEmptyCollection(dateList)) {
            return;
        }
        // Cleared in place rather than replaced, because the data sets hold references to these
        // lists.
        volumeMarkers.clear();
        openInterestMarkers.clear();
        for (int i = 0, size = dateList.size(); i < size; i++) {
            VolOpenIntEvoBean.UsOptionStatisticsData optionStatisticsData = dateList.get(i);
            String contractDate = optionStatisticsData.getContractDate();
            String buyVolume = optionStatisticsData.getBuyVolume();
            String sellVolume = optionStatisticsData.getSellVolume();
            String buyOpenInterest = optionStatisticsData.getBuyOpenInterest();
            String sellOpenInterest = optionStatisticsData.getSellOpenInterest();

            // Each date yields one volume marker and one open-interest marker, both labelled with
            // the date run through the yyyy-MM-dd pattern. Value index 0 is the buy figure and
            // index 1 the sell figure, and the same two figures are also stored as call and put.
            ExpDateMarkerBean volumeMarkerBean = new ExpDateMarkerBean(contractDate, new String[]{buyVolume, sellVolume}, volumeColors);
            volumeMarkerBean.setLabel(OptionChainViewHelper.dateFormatter(contractDate, "yyyy-MM-dd"));
            volumeMarkerBean.setExpDate(contractDate);
            volumeMarkerBean.setCall(buyVolume);
            volumeMarkerBean.setPut(sellVolume);
            ExpDateMarkerBean openInterestMarkerBean = new ExpDateMarkerBean(contractDate, new String[]{optionStatisticsData.getBuyOpenInterest(), optionStatisticsData.getSellOpenInterest()}, openInterestColors);
            openInterestMarkerBean.setLabel(OptionChainViewHelper.dateFormatter(contractDate, "yyyy-MM-dd"));
            openInterestMarkerBean.setExpDate(contractDate);
            openInterestMarkerBean.setCall(buyOpenInterest);
            openInterestMarkerBean.setPut(sellOpenInterest);
            volumeMarkers.add(volumeMarkerBean);
            openInterestMarkers.add(openInterestMarkerBean);
        }

        // Both data sets must exist before the series below is built, since it takes them as an
        // array with volume first and open interest second.
        createVolumeDataSet();
        createOpenIntDataSet();
        // The series is created and attached to the renderer only once; later binds just refresh
        // the entries of data sets the series already holds.
        if (barSeries == null) {
            barSeries = new BarSeries<>(new BarDataSet[]{volumeDataSet, openInterestDataSet});
            barSeries.setRightOffset(UiUtil.dipToPxInt(20));
            barSeries.setLineCount(3);
            barSeries.setLeftVisible(false);
            chartRenderer.setBarSeries(barSeries);
        }
        chartView.clearDraw();
    }
}
