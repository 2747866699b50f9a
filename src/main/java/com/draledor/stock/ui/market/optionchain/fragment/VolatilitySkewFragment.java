/*
 * Draws an implied-volatility skew chart with three lines plotted over strike price:
 * out-of-the-money IV, call IV and put IV. requestData fetches the volatility list and
 * onVolatilityListReceived stores it. renderSkewChart runs only once three things hold: the view
 * has been built in onViewCreated, the list is non-empty, and setUnderlyingPrice has been called.
 * These may happen in any order. A render groups records by strike in a TreeMap, builds one marker
 * per strike for each line, feeds the three reused series into one LineSeries and invalidates the
 * LineView. The legend views toggle each line but never hide the last visible one.
 */
package com.draledor.stock.ui.market.optionchain.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.LazyFragment;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.bean.market.hq.SkewMarkerBean;
import com.draledor.stock.bean.market.option.SkewCallPutBean;
import com.draledor.stock.bean.market.option.VolatilitySkewBean;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainViewHelper;
import com.draledor.stock.ui.market.optionchain.marker.SkewMarkerView;
import com.draledor.stock.ui.market.optionchain.server.MarkerLineChart;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.api.market.ApiLocator;
import axis.AxisConfig;
import app.chart.dataset.CandleDataSet2;
import app.chart.axis.AxisLabelBuilder;
import app.chart.series.LineSeries;

@Instrumented
public class VolatilitySkewFragment extends LazyFragment {
    private TextView[] legendViews = new TextView[4];
    private String optionCode = "";
    private String stockCode = "";
    /**
     * Used both to split strikes into OTM puts and OTM calls and as the chart's mark text. It
     * stays 0 until setUnderlyingPrice is called.
     */
    private double underlyingPrice = 0;
    /**
     * Markers for the OTM line. pcrMarkers holds the call IV line and openIntMarkers the put IV
     * line. All three lists are cleared and refilled in place on every render, then handed to
     * their series again.
     */
    private final List<SkewMarkerBean> closeMarkers = new ArrayList<>();
    private final List<SkewMarkerBean> pcrMarkers = new ArrayList<>();
    /**
     * Built on the first render from the three series and given to chartServer. Later renders
     * reuse it.
     */
    private LineSeries<CandleDataSet2<ChartEntry>> chartData;
    private TextView legendClose, legendPcr, legendOpenInt;
    /**
     * Created in initData. renderSkewChart and the legend handler both call it without a null
     * check.
     */
    private MarkerLineChart<CandleDataSet2<ChartEntry>, ChartEntry> chartServer;

    private LineView lineView;
    private AxisLabelBuilder<SkewMarkerBean> closeSeries;
    private AxisLabelBuilder<SkewMarkerBean> pcrSeries;
    private AxisLabelBuilder<SkewMarkerBean> openIntSeries;
    private final List<SkewMarkerBean> openIntMarkers = new ArrayList<>();

    /**
     * Padding for the LineView, filled in initData.
     */
    private ChartPadding chartEntity = new ChartPadding();

    /**
     * Static hook that lets the ready callback reach the private renderIfReady.
     */
    static void triggerRender(VolatilitySkewFragment fragment) {
        fragment.renderIfReady();
    }

    /**
     * 创建 SkewCallPutBean
     */
    private SkewCallPutBean createCallPutBean() {
        return new SkewCallPutBean();
    }

    /**
     * 创建/更新 Call 隐含波动率数据集
     */
    private void updatePcrSeries() {
        List<SkewMarkerBean> entries = pcrMarkers;
        // The first call creates the series and sets its axis side, mode, color and highlighting.
        // Later calls only swap in the refreshed entries. The label count follows the number of
        // strikes.
        if (pcrSeries == null) {
            pcrSeries = new AxisLabelBuilder<>(entries, "");
            pcrSeries.setAxisDependency(AxisConfig.AxisSide.RIGHT);
            pcrSeries.setMode(CandleDataSet2.InOut.IN);
            pcrSeries.setColor(ResourceUtils.getColor(R.color.qt_c_vol_pcr));
            pcrSeries.setHighlightEnabled(true);
        } else {
            pcrSeries.setEntries(entries);
        }
        pcrSeries.setLabelCount(entries.size());
    }


    // 绑定图例点击事件
    private void bindLegendClicks() {
        // Needs initView to have run first, because the three legend views are looked up there.
        legendClose.setOnClickListener(clickListener);
        legendPcr.setOnClickListener(clickListener);
        legendOpenInt.setOnClickListener(clickListener);
    }

    /**
     * 创建/更新 OTM 隐含波动率数据集
     */
    private void updateCloseSeries() {
        List<SkewMarkerBean> entries = closeMarkers;
        // Same create-once, update-later pattern as updatePcrSeries, here for the OTM markers.
        if (closeSeries == null) {
            closeSeries = new AxisLabelBuilder<>(entries, "");
            closeSeries.setAxisDependency(AxisConfig.AxisSide.RIGHT);
            closeSeries.setMode(CandleDataSet2.InOut.IN);
            closeSeries.setColor(ResourceUtils.getColor(R.color.qt_c_vol_close));
            closeSeries.setHighlightEnabled(true);
        } else {
            closeSeries.setEntries(entries);
        }
        closeSeries.setLabelCount(entries.size());

    }

    /**
     * 创建/更新 Put 隐含波动率数据集
     */
    private void updateOpenIntSeries() {
        List<SkewMarkerBean> entries = openIntMarkers;

        // Same create-once, update-later pattern, here for the put IV markers.
        if (openIntSeries == null) {
            openIntSeries = new AxisLabelBuilder<>(entries, "");
            openIntSeries.setAxisDependency(AxisConfig.AxisSide.RIGHT);
            openIntSeries.setMode(CandleDataSet2.InOut.IN);
            openIntSeries.setColor(ResourceUtils.getColor(R.color.qt_c_vol_open_int));
            openIntSeries.setHighlightEnabled(true);
        } else {
            openIntSeries.setEntries(entries);
        }
        openIntSeries.setLabelCount(entries.size());
    }

    /**
     * One listener is shared by all three legends, and onLegendClick branches on the view id.
     */
    private final View.OnClickListener clickListener = this::onLegendClick;


    // 点击图例：至少保留一条曲线可见，切换对应系列并更新高亮
    @SensorsDataInstrumented
    private void onLegendClick(View v) {
        MethodInfo.onClickEventEnter(v, VolatilitySkewFragment.class);
        int viewId = v.getId();

        // Legend 1 toggles the OTM line. The guard refuses the click when neither other legend is
        // selected, so the last visible line cannot be hidden. Every early return still calls
        // trackViewOnClick and onClickEventEnd to pair with the onClickEventEnter above.
        if (viewId == R.id.tv_qt_volatility_skew_legend_1) {
            if (!OptionChainViewHelper.isEitherSelected(legendPcr, legendOpenInt)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            legendClose.setSelected(!legendClose.isSelected());

            // The selected state was flipped just above, so updateSelectedItem receives the new
            // visibility for this series.
            OptionChainViewHelper.updateSelectedItem(legendClose, closeSeries, chartServer, lineView);
        } else if (viewId == R.id.tv_qt_volatility_skew_legend_2) {
            // Legend 2 toggles the call IV line under the same at-least-one-visible guard.
            if (!OptionChainViewHelper.isEitherSelected(legendClose, legendOpenInt)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            legendPcr.setSelected(!legendPcr.isSelected());
            OptionChainViewHelper.updateSelectedItem(legendPcr, pcrSeries, chartServer, lineView);
        } else if (viewId == R.id.tv_qt_volatility_skew_legend_3) {
            // Legend 3 toggles the put IV line under the same guard.
            if (!OptionChainViewHelper.isEitherSelected(legendClose, legendPcr)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            legendOpenInt.setSelected(!legendOpenInt.isSelected());
            OptionChainViewHelper.updateSelectedItem(legendOpenInt, openIntSeries, chartServer, lineView);
        }
        // Alpha is refreshed on all three legends after any accepted toggle.
        OptionChainViewHelper.setViewsAlpha(legendClose, legendPcr, legendOpenInt);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Maps each strike to its merged call, put and OTM IV values. A TreeMap keeps strikes in
     * ascending order, so markers and axis labels run left to right.
     */
    private final TreeMap<Double, SkewCallPutBean> strikeMap = new TreeMap<>();

    private void renderSkewChart() {
        // 按行权价汇总隐含波动率
        strikeMap.clear();
        for (int i = 0, size = volatilities.size(); i < size; i++) {
            VolatilitySkewBean.Volatility bean = volatilities.get(i);
            accumulateVolatility(bean);
        }
        closeMarkers.clear();
        pcrMarkers.clear();
        openIntMarkers.clear();
        // Each strike adds one marker to each of the three lists, so the lists stay aligned by
        // index. Every marker carries all three formatted values for the popup, and only Y differs
        // between them.
        for (Double strike : strikeMap.keySet()) {
            SkewCallPutBean bean = strikeMap.get(strike);
            if (bean == null) {
                continue;
            }
            // The strike text from formatFixedDouble(strike, 2) is used both as the X value and as
            // the strike label.
            String strStrike = TextFormatUtils.formatFixedDouble(strike, 2);
            String strOtm = bean.getOtm();
            String strCall = bean.getCall();
            String strPut = bean.getPut();

            TextFormatUtils.parseFloatOrZero(strOtm);
            TextFormatUtils.parseFloatOrZero(strCall);
            TextFormatUtils.parseFloatOrZero(strPut);

            SkewMarkerBean skewMarkerBean = new SkewMarkerBean();
            skewMarkerBean.setX(strStrike);
            // Y gets the raw IV string for this line. The percent-formatted forms go only into the
            // otm, call and put fields.
            skewMarkerBean.setY(strOtm);
            skewMarkerBean.setStrike(strStrike);
            skewMarkerBean.setOtm(OptionChainViewHelper.formatPercent(strOtm));
            skewMarkerBean.setCall(OptionChainViewHelper.formatPercent(strCall));
            skewMarkerBean.setPut(OptionChainViewHelper.formatPercent(strPut));
            closeMarkers.add(skewMarkerBean);

            skewMarkerBean = new SkewMarkerBean();
            skewMarkerBean.setX(strStrike);
            skewMarkerBean.setY(strCall);
            skewMarkerBean.setStrike(strStrike);
            skewMarkerBean.setOtm(OptionChainViewHelper.formatPercent(strOtm));
            skewMarkerBean.setCall(OptionChainViewHelper.formatPercent(strCall));
            skewMarkerBean.setPut(OptionChainViewHelper.formatPercent(strPut));
            pcrMarkers.add(skewMarkerBean);

            skewMarkerBean = new SkewMarkerBean();
            skewMarkerBean.setX(strStrike);
            skewMarkerBean.setY(strPut);
            skewMarkerBean.setStrike(strStrike);
            skewMarkerBean.setOtm(OptionChainViewHelper.formatPercent(strOtm));
            skewMarkerBean.setCall(OptionChainViewHelper.formatPercent(strCall));
            skewMarkerBean.setPut(OptionChainViewHelper.formatPercent(strPut));
            openIntMarkers.add(skewMarkerBean);
        }

        // 创建/更新系列
        updateCloseSeries();
        updateOpenIntSeries();
        updatePcrSeries();

        // 组合 LineSeries
        if (chartData == null) {
            // Line order is OTM, put, call. The array is read only when chartData is first
            // created.
            CandleDataSet2[] seriesList = new CandleDataSet2[]{
                    closeSeries, openIntSeries, pcrSeries
            };
            chartData = new LineSeries<>(seriesList);
            chartData.setLineWidth(3);
            chartData.setShowAxis(false);
            chartServer.setDataProvider(chartData);
        }

        // X 轴标签：首、中、尾行权价
        if (!CollectionUtils2.isEmptyCollection(closeMarkers)) {
            int size = closeMarkers.size();
            String start = closeMarkers.get(0).getX();
            String middle2 = size % 2 == 0 ? TextFormatUtils.formatFixedDouble((TextFormatUtils.parseDoubleOrZero(closeMarkers.get(size / 2).getX()) + TextFormatUtils.parseDoubleOrZero(closeMarkers.get(size / 2 - 1).getX())) / 2, 2) : closeMarkers.get((size - 1) / 2).getX();
            String end = closeMarkers.get(size - 1).getX();
            chartData.setLabels(start, middle2, end);
        }

        // Triggers a redraw with the updated series and labels.
        lineView.invalidate();
    }

    private void renderIfReady() {
        // 数据与标的价格都到齐后才渲染
        if (!CollectionUtils2.isEmptyCollection(volatilities)) {
            // Lets setUnderlyingPrice render later if the price arrives after the data.
            dataReceived = true;
            if (priceReceived) {
                renderSkewChart();
            }
        }
    }

    private boolean priceReceived = false;
    private boolean dataReceived = false;

    /**
     * Merges one option record into strikeMap. A put and a call at the same strike share one
     * SkewCallPutBean.
     */
    private void accumulateVolatility(VolatilitySkewBean.Volatility bean) {
        if (bean == null) {
            return;
        }
        double strikePrice = TextFormatUtils.parseDoubleOrZero(bean.getStrikePrice());
        // Any type other than "P" is treated as a call, including a missing type.
        String optionType = TextFormatUtils.orDoubleDash(bean.getOptionType());

        SkewCallPutBean callPutBean;
        // Reuses the bean already stored for this strike, or starts a new one.
        if (strikeMap.containsKey(strikePrice)) {
            callPutBean = strikeMap.get(strikePrice);
        } else {
            callPutBean = createCallPutBean();
        }

        callPutBean = (callPutBean == null) ? createCallPutBean() : callPutBean;

        // With an underlying price of 100, a put at 95 sets both put and OTM, while a put at 100
        // sets only put. A call at 100 or 105 sets both call and OTM, so the at-the-money strike
        // takes the call's IV as OTM.
        if (TextUtils.equals(optionType, "P")) {
            // 看跌期权
            callPutBean.setPut(bean.getImpliedVix());
            if (strikePrice < underlyingPrice) {
                callPutBean.setOtm(bean.getImpliedVix());
            }
        } else {
            callPutBean.setCall(bean.getImpliedVix());
            if (strikePrice >= underlyingPrice) {
                callPutBean.setOtm(bean.getImpliedVix());
            }
        }
        // Stored again even when the bean was already present, which covers the new-bean case.
        strikeMap.put(strikePrice, callPutBean);
    }

    private void initData() {
        // All three legends start selected, matching all three lines being drawn at first.
        legendClose.setSelected(true);
        legendPcr.setSelected(true);
        legendOpenInt.setSelected(true);
        OptionChainViewHelper.setViewsAlpha(legendClose, legendPcr, legendOpenInt);
        // chartServer is created only once. Its mark text uses the current underlyingPrice, which
        // is 0 unless setUnderlyingPrice ran earlier, and setUnderlyingPrice refreshes it later.
        if (chartServer == null) {
            chartServer = new MarkerLineChart<>(null);
            chartServer.setLineView(lineView);
            chartServer.setMarkText(String.valueOf(underlyingPrice));
            chartServer.setMarkEnabled(true);
        }
        // 设置 MarkerView
        MarkerView<SkewMarkerBean> skewMarkerView = new SkewMarkerView(lineView.getContext());
        skewMarkerView.setChartView(lineView);
        chartServer.setMarkerView(skewMarkerView);
        lineView.setBaseDrawServer(chartServer);
        lineView.setRequestDisallowInterceptTouchEvent(true);

        // 30dp of top padding and none on the other sides.
        chartEntity.paddingLeft = UiUtil.dipToPxInt(0);
        chartEntity.paddingTop = UiUtil.dipToPxInt(30);
        chartEntity.paddingRight = UiUtil.dipToPxInt(0);
        chartEntity.paddingBottom = UiUtil.dipToPxInt(0);
        lineView.setStockChartEntity(chartEntity);
    }

    private void initView(View view) {
        // Looks up lineView and the three legends. Everything in bindLegendClicks and initData
        // depends on these lookups.
        lineView = view.findViewById(R.id.lv_qt_volatility_skew_content);

        // 图例控件
        legendClose = view.findViewById(R.id.tv_qt_volatility_skew_legend_1);
        legendPcr = view.findViewById(R.id.tv_qt_volatility_skew_legend_2);
        legendOpenInt = view.findViewById(R.id.tv_qt_volatility_skew_legend_3);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_volatility_skew;
    }

    public String getOptionCode() {
        return optionCode;
    }

    /**
     * 设置标的代码
     */
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void requestData() {
        // Uses stockCode and optionCode as they stand, so both setters should run before this
        // call.
        ApiLocator.getIpoApi().queryVolatilitySkew(stockCode, optionCode)
                .subscribe(new ResultObserver<VolatilitySkewBean>() {
                    @Override
                    public void onResult(@NonNull VolatilitySkewBean result) {
                        onVolatilityListReceived(result.getVolatilityList());
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        // On failure nothing is stored, so the chart keeps whatever it last
                        // showed.
                        super.onFailed(code, message);
                    }
                });
    }

    @Override
    public void onViewCreated(View rootView, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Order matters here: views are looked up, then listeners bound, then chartServer built,
        // and only then is the ready callback fired.
        initView(rootView);
        bindLegendClicks();
        initData();

        // Fires a render that was deferred because the data arrived before the view existed.
        if (readyCallback != null) {
            readyCallback.onReady();
        }

    }

    private List<VolatilitySkewBean.Volatility> volatilities;

    public void onVolatilityListReceived(List<VolatilitySkewBean.Volatility> volatilityList) {
        this.volatilities = volatilityList;
        // If the data arrives before onViewCreated, rendering is postponed through readyCallback.
        // Setting a new callback replaces any earlier one.
        if (chartServer == null || lineView == null) {
            // 数据先到但视图还没准备好，延迟渲染
            setReadyCallback(new ReadyCallback() {
                @Override
                public void onReady() {
                    VolatilitySkewFragment.triggerRender(VolatilitySkewFragment.this);
                }
            });
        } else {
            // The view is ready, so this still waits on the underlying price inside renderIfReady.
            renderIfReady();
        }

    }

    // ---- Ready 回调 ----
    public interface ReadyCallback {
        void onReady();
    }

    private VolatilitySkewFragment.ReadyCallback readyCallback;

    public void setReadyCallback(ReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    /**
     * The first price that follows received data renders immediately, and the new price is already
     * in place to classify OTM strikes. Once priceReceived is true, later calls only update the
     * mark text; they do not reclassify or redraw the lines.
     */
    public synchronized void setUnderlyingPrice(double price) {
        this.underlyingPrice = price;
        if (dataReceived && !priceReceived) {
            renderSkewChart();
        }
        priceReceived = true;
        // chartServer may not exist yet if the price arrives before onViewCreated. In that case
        // initData picks up the stored price instead.
        if (chartServer != null) {
            chartServer.setMarkText(String.valueOf(underlyingPrice));
        }

    }
}
