/*
 * Draws three lines on one chart: a close line on the left axis, and a pcr line and an
 * open-interest line on the right axis. Three legends toggle the lines, and a tips button reports
 * an ad click. Rendering waits until the views exist: bindData stores the bean and renders at once
 * if initViews has already run; otherwise it leaves renderData as the refresh listener, which
 * initViews calls at its end. The three marker lists are handed out live by their getters and
 * nothing here adds to them, so callers fill them before a render. Reaching the chart edge
 * notifies the change listener once, until setCallbackFired resets the flag.
 */
package com.draledor.stock.ui.market.optionchain.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.hq.DateContentMarkerBean;
import com.draledor.stock.bean.market.option.VolOpenIntBean;
import com.draledor.stock.ui.market.optionchain.marker.DateContentMarkerView;
import com.draledor.stock.ui.market.optionchain.server.MarkerLineChart;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import axis.AxisConfig;
import app.chart.axis.AxisLabelBuilder;
import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;
import app.elroto.PageNavigator;
import listener.ChangeListener;
import format.ValueFormatter;
import axis.AxisBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示期权链持仓量、成交量、看跌比率
 */
@Instrumented
public class VolOpenIntViewHolder extends BaseAdViewHolder<VolOpenIntBean> {
    /**
     * Holds the deferred renderData that bindData sets when it runs before initViews.
     */
    private RefreshListener refreshListener;
    private TextView dateView;
    private ImageView tipsView;
    private TextView legend1View;
    private TextView legend2View;
    private TextView legend3View;
    private LineView chartView;
    private MarkerLineChart<CandleDataSet2<ChartEntry>, ChartEntry> lineChartRenderer;
    private String leftText = "";
    private String rightText = "";
    private ChangeListener listener;
    /**
     * The getters below return these lists as they are, so whatever callers put in them is what
     * the next renderData hands to the axis builders.
     */
    private final List<DateContentMarkerBean> closeMarkers = new ArrayList<>();
    private final List<DateContentMarkerBean> pcrMarkers = new ArrayList<>();
    private final List<DateContentMarkerBean> openIntMarkers = new ArrayList<>();
    /**
     * Null until the first renderData; after that each builder keeps its marker list and is only
     * refreshed through setEntries.
     */
    private AxisLabelBuilder<DateContentMarkerBean> closeAxisBuilder;
    private AxisLabelBuilder<DateContentMarkerBean> openIntAxisBuilder;
    private AxisLabelBuilder<DateContentMarkerBean> pcrAxisBuilder;
    private LineSeries<CandleDataSet2<ChartEntry>> lineSeries;
    /**
     * A single padding object is shared by initChart and resetLegends; both write into the
     * instance given to the chart view.
     */
    private ChartPadding padding = new ChartPadding();
    /**
     * Bound once so all three legends share one listener.
     */
    private View.OnClickListener clickListener = this::onLegendClick;
    /**
     * Set at the end of initViews; bindData checks it to decide between rendering now and
     * deferring.
     */
    private boolean initialized = false;
    /**
     * Guards the edge callback: after the first notification it stays true until
     * setCallbackFired(false) is called.
     */
    private boolean callbackFired = false;

    public VolOpenIntViewHolder(View view) {
        super(view);
    }

    /**
     * Creates the builder on the first call; later calls point it at the same list again so new
     * contents are picked up.
     */
    private void updateOpenIntAxis() {
        if (openIntAxisBuilder == null) {
            initOpenIntAxis();
        } else {
            openIntAxisBuilder.setEntries(openIntMarkers);
        }
    }

    private void updatePcrAxis() {
        if (pcrAxisBuilder == null) {
            initPcrAxis();
        } else {
            pcrAxisBuilder.setEntries(pcrMarkers);
        }
    }

    /**
     * Runs only from bindData after initViews or from the deferred listener that initViews calls
     * once initChart is done, so lineChartRenderer already exists when the series is attached
     * below.
     */
    private void renderData() {
        // Without a bean the date text is left alone, but the axes and the series are still
        // refreshed from the marker lists.
        if (data != null) {
            dateView.setText(String.format("%s %s", ResourceUtils.getStringById(R.string.qt_tp_update), TextFormatUtils.orDoubleDash(data.getLastTime())));
        }
        updateCloseAxis();
        updatePcrAxis();
        updateOpenIntAxis();
        // Precision 2 is applied again on every render, to all three builders.
        closeAxisBuilder.setPrecision(2);
        pcrAxisBuilder.setPrecision(2);
        openIntAxisBuilder.setPrecision(2);
        // The series is built once, in the order close, pcr, open interest, and attached to the
        // renderer; later renders rely on the refreshed builder entries.
        if (lineSeries == null) {
            lineSeries = new LineSeries<>(new CandleDataSet2[]{closeAxisBuilder, pcrAxisBuilder, openIntAxisBuilder});
            lineSeries.setLineWidth(3);
            lineSeries.setShowAxis(false);
            lineSeries.setShowLine(false);
            lineChartRenderer.setSeries(lineSeries);
        }
        chartView.invalidate();
    }

    @SensorsDataInstrumented
    private void onTipsClick(View v) {
        MethodInfo.onClickEventEnter(v, VolOpenIntViewHolder.class);
        bindAdClick(151, "positionId=1");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The close line is the only one on the left axis and has no custom value formatter; like the
     * other two it shows 60 points at a time.
     */
    private void initCloseAxis() {
        closeAxisBuilder = new AxisLabelBuilder<>(closeMarkers, "");
        closeAxisBuilder.setAxisDependency(AxisConfig.AxisSide.LEFT);
        closeAxisBuilder.setMode(CandleDataSet2.InOut.IN);
        closeAxisBuilder.setColor(ResourceUtils.getColor(R.color.qt_c_vol_close));
        closeAxisBuilder.setVisibleCount(60);
    }

    private void initChart() {
        if (lineChartRenderer == null) {
            // Created only on the first initChart call, so the edge callback and its flag are kept
            // if the method runs again.
            lineChartRenderer = new MarkerLineChart<>(new PageNavigator.EdgeListener() {
                @Override
                public void onEdgeReached() {
                    // Example: the first edge hit calls onChange and sets callbackFired; later
                    // hits do nothing until setCallbackFired(false). With no listener set, the
                    // flag stays false, so a listener added later still gets the first
                    // notification.
                    if (!callbackFired && listener != null) {
                        listener.onChange();
                        callbackFired = true;
                    }
                }
            });
        }
        // A new marker view is made on each call, tied to this chart view.
        MarkerView<DateContentMarkerBean> markerView = new DateContentMarkerView(chartView.getContext());
        markerView.setChartView(chartView);
        lineChartRenderer.setMarker(markerView);
        chartView.setBaseDrawServer(lineChartRenderer);
        chartView.setRequestDisallowInterceptTouchEvent(true);
        // The 15dp top set here is replaced with 21dp by resetLegends, which initViews calls right
        // after this method.
        padding.paddingLeft = UiUtil.dipToPxInt(0);
        padding.paddingTop = UiUtil.dipToPxInt(15);
        padding.paddingRight = UiUtil.dipToPxInt(0);
        padding.paddingBottom = UiUtil.dipToPxInt(0);
        chartView.setStockChartEntity(padding);
    }

    /**
     * All three legends share clickListener, so onLegendClick tells them apart by view id.
     */
    private void bindListeners() {
        legend1View.setOnClickListener(this.clickListener);
        legend2View.setOnClickListener(this.clickListener);
        legend3View.setOnClickListener(this.clickListener);
        tipsView.setOnClickListener(this::onTipsClick);
    }

    private void initOpenIntAxis() {
        openIntAxisBuilder = new AxisLabelBuilder<>(openIntMarkers, "");
        openIntAxisBuilder.setAxisDependency(AxisConfig.AxisSide.RIGHT);
        openIntAxisBuilder.setMode(CandleDataSet2.InOut.IN);
        openIntAxisBuilder.setColor(ResourceUtils.getColor(R.color.qt_c_vol_open_int));
        openIntAxisBuilder.setVisibleCount(60);
        // Axis values reach the amount formatter as the double's String.valueOf text.
        openIntAxisBuilder.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(double value, AxisBase axisBase) {
                return AmountFormatter.formatAmountAuto(String.valueOf(value));
            }
        });
    }

    private void initPcrAxis() {
        pcrAxisBuilder = new AxisLabelBuilder<>(pcrMarkers, "");
        pcrAxisBuilder.setAxisDependency(AxisConfig.AxisSide.RIGHT);
        pcrAxisBuilder.setMode(CandleDataSet2.InOut.IN);
        pcrAxisBuilder.setColor(ResourceUtils.getColor(R.color.qt_c_vol_pcr));
        pcrAxisBuilder.setVisibleCount(60);
        pcrAxisBuilder.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(double value, AxisBase axisBase) {
                return AmountFormatter.formatAmountAuto(String.valueOf(value));
            }
        });
    }

    @SensorsDataInstrumented
    private void onLegendClick(View view) {
        MethodInfo.onClickEventEnter(view, VolOpenIntViewHolder.class);
        // Legend 1 toggles the close line, legend 2 the pcr line and legend 3 the open-interest
        // line.
        int viewId = view.getId();
        if (viewId == ViewIds.tv_qt_vol_open_int_ovo_legend_1) {
            // When isEitherSelected returns false for the other two legends, the click is dropped:
            // the tracking calls still run so every enter has its end, but nothing is toggled.
            if (!OptionChainViewHelper.isEitherSelected(legend2View, legend3View)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }
            legend1View.setSelected(!legend1View.isSelected());
            // The selected state is flipped first, so updateSelectedItem sees the new state for
            // this builder.
            OptionChainViewHelper.updateSelectedItem(legend1View, closeAxisBuilder, lineChartRenderer, chartView);
        } else if (viewId == ViewIds.tv_qt_vol_open_int_ovo_legend_2) {
            if (!OptionChainViewHelper.isEitherSelected(legend1View, legend3View)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }
            legend2View.setSelected(!legend2View.isSelected());
            OptionChainViewHelper.updateSelectedItem(legend2View, pcrAxisBuilder, lineChartRenderer, chartView);
        } else if (viewId == ViewIds.tv_qt_vol_open_int_ovo_legend_3) {
            if (!OptionChainViewHelper.isEitherSelected(legend1View, legend2View)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }
            legend3View.setSelected(!legend3View.isSelected());
            OptionChainViewHelper.updateSelectedItem(legend3View, openIntAxisBuilder, lineChartRenderer, chartView);
        }
        // After any accepted toggle, the alpha of all three legends is set again.
        OptionChainViewHelper.setViewsAlpha(legend1View, legend2View, legend3View);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void updateCloseAxis() {
        if (closeAxisBuilder == null) {
            initCloseAxis();
        } else {
            closeAxisBuilder.setEntries(closeMarkers);
        }
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void bindData(VolOpenIntBean data) {
        // The bean is stored first so renderData reads it on either path.
        super.setData(data);
        if (initialized) {
            renderData();
        } else {
            // Before initViews, rendering is deferred; a second early bind only replaces the
            // stored listener with the same method, and the latest bean is the one rendered.
            setRefreshListener(this::renderData);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DateContentMarkerBean> getCloseMarkers() {
        return closeMarkers;
    }

    public List<DateContentMarkerBean> getOpenIntMarkers() {
        return openIntMarkers;
    }

    public List<DateContentMarkerBean> getPcrMarkers() {
        return pcrMarkers;
    }

    public void resetLegends() {
        // All three lines start out selected.
        legend1View.setSelected(true);
        legend2View.setSelected(true);
        legend3View.setSelected(true);
        OptionChainViewHelper.setViewsAlpha(legend1View, legend2View, legend3View);
        // Writes into the padding object that initChart already gave to the chart view, setting
        // the top to 21dp.
        padding.paddingLeft = UiUtil.dipToPxInt(0);
        padding.paddingTop = UiUtil.dipToPxInt(21);
    }

    public void initViews() {
        tipsView = view.findViewById(ViewIds.iv_qt_vol_open_int_ovo_tips);
        dateView = view.findViewById(ViewIds.tv_qt_vol_open_int_ovo_date);
        chartView = view.findViewById(ViewIds.lv_qt_vol_open_int_ovo_content);
        legend1View = view.findViewById(ViewIds.tv_qt_vol_open_int_ovo_legend_1);
        legend2View = view.findViewById(ViewIds.tv_qt_vol_open_int_ovo_legend_2);
        legend3View = view.findViewById(ViewIds.tv_qt_vol_open_int_ovo_legend_3);
        // The order is needed: initChart creates the renderer that renderData attaches the series
        // to, resetLegends selects the legends and sets the padding, and the deferred render runs
        // only after initialized is set.
        bindListeners();
        initChart();
        resetLegends();
        initialized = true;
        // Runs a render deferred by an earlier bindData; stays null when no bind came first.
        if (this.refreshListener != null) {
            this.refreshListener.onRefresh();
        }
    }

    public void setCallbackFired(boolean callbackFired) {
        this.callbackFired = callbackFired;
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }
}
