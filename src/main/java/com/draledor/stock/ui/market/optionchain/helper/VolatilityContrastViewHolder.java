/*
 * Shows a chart of three lines compared by date: the vix, vix20 and vix30 values of each kline
 * item. bindData stores the bean, writes the update-time label and then calls bindChartData.
 * bindChartData turns each kline item into three CompareMarkerBean objects, one in each of three
 * index-aligned lists. The three update*Series methods wrap those lists in AxisLabelBuilder
 * series, which are grouped once into a LineSeries and given to chartServer. findViews must run
 * before bindData, because it looks up the views and creates the chart objects that binding uses.
 * Legend taps toggle single lines but never hide the last visible one, and reaching the chart edge
 * fires a reload callback once.
 */
package com.draledor.stock.ui.market.optionchain.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.hq.CompareMarkerBean;
import com.draledor.stock.bean.market.option.VolatilityContrastBean;
import com.draledor.stock.ui.market.optionchain.marker.CompareMarkerView;
import com.draledor.stock.ui.market.optionchain.server.MarkerLineChart;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chart.axis.AxisLabelBuilder;
import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;
import app.elroto.PageNavigator;
import axis.AxisConfig;
import callback.ReloadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Marker lists persist across binds and grow with each one, so repeated binds merge new dates into
 * the existing chart instead of replacing it; clearMarkers is the only way to start over.
 */
@Instrumented
public class VolatilityContrastViewHolder extends BaseAdViewHolder<VolatilityContrastBean> {

    private ImageView tipsImage;
    private TextView dateText;
    private LineView lineView;
    /**
     * legend1Text, legend2Text and legend3Text control closeSeries, pcrSeries and openIntSeries in
     * that order, as wired in onLegendClick.
     */
    private TextView legend1Text;
    private TextView legend2Text;
    private TextView legend3Text;

    private ReloadCallback clickCallback;
    private ContrastListener listener;

    /**
     * Created once in initChart; it receives seriesGroup as its data provider on the first bind
     * that has data.
     */
    private MarkerLineChart<CandleDataSet2<ChartEntry>, ChartEntry> chartServer;

    /**
     * Built only once; later binds change the three series in place and do not rebuild the group.
     */
    private LineSeries<CandleDataSet2<ChartEntry>> seriesGroup;
    private AxisLabelBuilder<CompareMarkerBean> closeSeries;
    private AxisLabelBuilder<CompareMarkerBean> pcrSeries;
    private AxisLabelBuilder<CompareMarkerBean> openIntSeries;

    /**
     * These three lists stay parallel: same length and same date at each index. closeMarkers holds
     * vix as Y, pcrMarkers holds vix20 and openIntMarkers holds vix30. The duplicate and tail
     * checks only look at closeMarkers and rely on this alignment.
     */
    private final List<CompareMarkerBean> closeMarkers = new ArrayList<>();
    private final List<CompareMarkerBean> pcrMarkers = new ArrayList<>();
    private final List<CompareMarkerBean> openIntMarkers = new ArrayList<>();

    /**
     * Stops the edge reload from firing again; it becomes true after the first reload and is reset
     * only through setTipsClicked.
     */
    private boolean tipsClicked = false;

    private ChartPadding chartEntity = new ChartPadding();
    private String stockCode = "";
    /**
     * false appends items in list order and skips dates already present; true prepends the whole
     * batch in its original order with no duplicate check.
     */
    private boolean reverseOrder = false;

    public VolatilityContrastViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * An empty kline list reports a count of 0 and returns without touching the markers or the
     * chart. Otherwise the listener gets the date of index 0 as the latest date, plus the list
     * size.
     */
    private void bindChartData() {
        if (data == null) return;

        List<VolatilityContrastBean.UsOptionVixKlineData> klineDataList = data.getUsOptionVixKlineDataList();

        if (CollectionUtils2.isEmptyCollection(klineDataList)) {
            if (listener != null) {
                listener.onCountLoaded(0);
            }
            return;
        }

        int size = klineDataList.size();

        if (listener != null) {
            String latestDate = klineDataList.get(0).getKlineDate();
            listener.onLatestDate(latestDate);
            listener.onCountLoaded(size);
        }

        // Only the last incoming item can refresh an existing date. If its date equals the date of
        // the tail marker, that triple is replaced in place. Example: markers end at "0315" and
        // the last item is also "0315", so index size-1 is overwritten; containsDate then finds
        // "0315" and nothing is appended. Earlier items with known dates are skipped unchanged.
        if (!reverseOrder) {
            for (int i = 0; i < size; i++) {
                VolatilityContrastBean.UsOptionVixKlineData item = klineDataList.get(i);
                String date = item.getKlineDate();
                if (i == size - 1 && !CollectionUtils2.isEmptyCollection(closeMarkers)) {
                    String lastMarkerDate = closeMarkers.get(closeMarkers.size() - 1).getDate();
                    if (TextUtils.equals(date, lastMarkerDate)) {
                        replaceMarkers(closeMarkers.size() - 1, item);
                    }
                }
                if (!containsDate(closeMarkers, date)) {
                    appendMarkers(item);
                }
            }
        } else {
            // Walking backwards and inserting at index 0 keeps the batch order. Example: incoming
            // [a,b,c] and existing [x] give [c,x], then [b,c,x], then [a,b,c,x].
            for (int i = size - 1; i >= 0; i--) {
                VolatilityContrastBean.UsOptionVixKlineData item = klineDataList.get(i);
                prependMarkers(item);
            }
        }

        // These must run before seriesGroup is built, since the first call creates the series
        // objects that go into the array.
        updateCloseSeries();
        updatePcrSeries();
        updateOpenIntSeries();

        if (seriesGroup == null) {
            // A raw array is used because Java cannot create an array of a generic type.
            CandleDataSet2[] series = new CandleDataSet2[]{closeSeries, pcrSeries, openIntSeries};
            seriesGroup = new LineSeries<>(series);
            seriesGroup.setLineWidth(3);
            seriesGroup.setShowAxis(false);
            chartServer.setDataProvider(seriesGroup);
        }

        // Triggers a redraw so the in-place marker and series changes appear.
        lineView.invalidate();
    }

    /**
     * Linear scan that compares each non-null marker's X with the date; an empty list gives false.
     * TextUtils.equals treats two nulls as equal, so a null date matches a marker whose X is null.
     */
    private boolean containsDate(List<CompareMarkerBean> items, String date) {
        if (!CollectionUtils2.isEmptyCollection(items)) {
            for (int i = 0, size = items.size(); i < size; i++) {
                CompareMarkerBean item = items.get(i);
                if (item != null) {
                    if (TextUtils.equals(item.getX(), date)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds one marker per line for a single kline item. Each marker uses the kline date as X and
     * as its date, and its own line's value as Y. All three carry every value through
     * formatPercent, so the marker view can show all of them from any line. Each marker goes at
     * the tail of its list, which keeps indices aligned.
     */
    private void appendMarkers(VolatilityContrastBean.UsOptionVixKlineData data) {
        String date = data.getKlineDate();
        String vix = data.getVix();
        String vix20 = data.getVix20();
        String vix30 = data.getVix30();

        CompareMarkerBean vixMarker = new CompareMarkerBean();
        vixMarker.setX(date);
        vixMarker.setY(vix);
        vixMarker.setDate(date);
        vixMarker.setVix(OptionChainViewHelper.formatPercent(vix));
        vixMarker.setVix20(OptionChainViewHelper.formatPercent(vix20));
        vixMarker.setVix30(OptionChainViewHelper.formatPercent(vix30));
        closeMarkers.add(vixMarker);

        CompareMarkerBean vix20Marker = new CompareMarkerBean();
        vix20Marker.setX(date);
        vix20Marker.setY(vix20);
        vix20Marker.setDate(date);
        vix20Marker.setVix(OptionChainViewHelper.formatPercent(vix));
        vix20Marker.setVix20(OptionChainViewHelper.formatPercent(vix20));
        vix20Marker.setVix30(OptionChainViewHelper.formatPercent(vix30));
        pcrMarkers.add(vix20Marker);

        CompareMarkerBean vix30Marker = new CompareMarkerBean();
        vix30Marker.setX(date);
        vix30Marker.setY(vix30);
        vix30Marker.setDate(date);
        vix30Marker.setVix(OptionChainViewHelper.formatPercent(vix));
        vix30Marker.setVix20(OptionChainViewHelper.formatPercent(vix20));
        vix30Marker.setVix30(OptionChainViewHelper.formatPercent(vix30));
        openIntMarkers.add(vix30Marker);
    }

    /**
     * Same marker construction as appendMarkers, but inserts at index 0 of each list.
     */
    private void prependMarkers(VolatilityContrastBean.UsOptionVixKlineData data) {
        String date = data.getKlineDate();
        String vix = data.getVix();
        String vix20 = data.getVix20();
        String vix30 = data.getVix30();

        CompareMarkerBean vixMarker = new CompareMarkerBean();
        vixMarker.setX(date);
        vixMarker.setY(vix);
        vixMarker.setDate(date);
        vixMarker.setVix(OptionChainViewHelper.formatPercent(vix));
        vixMarker.setVix20(OptionChainViewHelper.formatPercent(vix20));
        vixMarker.setVix30(OptionChainViewHelper.formatPercent(vix30));
        closeMarkers.add(0, vixMarker);

        CompareMarkerBean vix20Marker = new CompareMarkerBean();
        vix20Marker.setX(date);
        vix20Marker.setY(vix20);
        vix20Marker.setDate(date);
        vix20Marker.setVix(OptionChainViewHelper.formatPercent(vix));
        vix20Marker.setVix20(OptionChainViewHelper.formatPercent(vix20));
        vix20Marker.setVix30(OptionChainViewHelper.formatPercent(vix30));
        pcrMarkers.add(0, vix20Marker);

        CompareMarkerBean vix30Marker = new CompareMarkerBean();
        vix30Marker.setX(date);
        vix30Marker.setY(vix30);
        vix30Marker.setDate(date);
        vix30Marker.setVix(OptionChainViewHelper.formatPercent(vix));
        vix30Marker.setVix20(OptionChainViewHelper.formatPercent(vix20));
        vix30Marker.setVix30(OptionChainViewHelper.formatPercent(vix30));
        openIntMarkers.add(0, vix30Marker);
    }

    /**
     * Overwrites the same index in all three lists; the position must exist in each, which holds
     * while the lists stay parallel, otherwise set throws IndexOutOfBoundsException.
     */
    private void replaceMarkers(int position, VolatilityContrastBean.UsOptionVixKlineData data) {
        String date = data.getKlineDate();
        String vix = data.getVix();
        String vix20 = data.getVix20();
        String vix30 = data.getVix30();

        CompareMarkerBean vixMarker = new CompareMarkerBean();
        vixMarker.setX(date);
        vixMarker.setY(vix);
        vixMarker.setDate(date);
        vixMarker.setVix(OptionChainViewHelper.formatPercent(vix));
        vixMarker.setVix20(OptionChainViewHelper.formatPercent(vix20));
        vixMarker.setVix30(OptionChainViewHelper.formatPercent(vix30));
        closeMarkers.set(position, vixMarker);

        CompareMarkerBean vix20Marker = new CompareMarkerBean();
        vix20Marker.setX(date);
        vix20Marker.setY(vix20);
        vix20Marker.setDate(date);
        vix20Marker.setVix(OptionChainViewHelper.formatPercent(vix));
        vix20Marker.setVix20(OptionChainViewHelper.formatPercent(vix20));
        vix20Marker.setVix30(OptionChainViewHelper.formatPercent(vix30));
        pcrMarkers.set(position, vix20Marker);

        CompareMarkerBean vix30Marker = new CompareMarkerBean();
        vix30Marker.setX(date);
        vix30Marker.setY(vix30);
        vix30Marker.setDate(date);
        vix30Marker.setVix(OptionChainViewHelper.formatPercent(vix));
        vix30Marker.setVix20(OptionChainViewHelper.formatPercent(vix20));
        vix30Marker.setVix30(OptionChainViewHelper.formatPercent(vix30));
        openIntMarkers.set(position, vix30Marker);
    }

    /**
     * The callback is invoked by the chart's edge listener in initChart.
     */
    public void setClickCallback(ReloadCallback callback) {
        this.clickCallback = callback;
    }

    /**
     * Reports an ad click through the inherited bindAdClick with the fixed arguments 150 and
     * "positionId=0", bracketed by the click-tracking enter and end calls.
     */
    @SensorsDataInstrumented
    private void onTipsClick(View v) {
        MethodInfo.onClickEventEnter(v, VolatilityContrastViewHolder.class);
        bindAdClick(150, "positionId=0");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The first call creates the series over closeMarkers with a right axis, IN mode, its color
     * and 2-digit precision; later calls only pass the list again through setEntries. The visible
     * count of 60 is reapplied every time.
     */
    private void updateCloseSeries() {
        if (closeSeries == null) {
            closeSeries = new AxisLabelBuilder<>(closeMarkers, "");
            closeSeries.setAxisDependency(AxisConfig.AxisSide.RIGHT);
            closeSeries.setMode(CandleDataSet2.InOut.IN);
            closeSeries.setColor(ResourceUtils.getColor(R.color.qt_c_vol_close));
            closeSeries.setPrecision(2);
        } else {
            closeSeries.setEntries(closeMarkers);
        }
        closeSeries.setVisibleCount(60);
    }

    /**
     * Same pattern as updateCloseSeries, for pcrMarkers and its own color.
     */
    private void updatePcrSeries() {
        if (pcrSeries == null) {
            pcrSeries = new AxisLabelBuilder<>(pcrMarkers, "");
            pcrSeries.setAxisDependency(AxisConfig.AxisSide.RIGHT);
            pcrSeries.setMode(CandleDataSet2.InOut.IN);
            pcrSeries.setColor(ResourceUtils.getColor(R.color.qt_c_vol_pcr));
            pcrSeries.setPrecision(2);
        } else {
            pcrSeries.setEntries(pcrMarkers);
        }
        pcrSeries.setVisibleCount(60);
    }

    /**
     * Same pattern as updateCloseSeries, for openIntMarkers and its own color.
     */
    private void updateOpenIntSeries() {
        if (openIntSeries == null) {
            openIntSeries = new AxisLabelBuilder<>(openIntMarkers, "");
            openIntSeries.setAxisDependency(AxisConfig.AxisSide.RIGHT);
            openIntSeries.setMode(CandleDataSet2.InOut.IN);
            openIntSeries.setColor(ResourceUtils.getColor(R.color.qt_c_vol_open_int));
            openIntSeries.setPrecision(2);
        } else {
            openIntSeries.setEntries(openIntMarkers);
        }
        openIntSeries.setVisibleCount(60);
    }

    /**
     * Reads the bean back through the inherited data field after setData. The label is the update
     * string, a space, then getLastTime passed through orDoubleDash. dateText and the chart must
     * already exist from findViews.
     */
    public void bindData(VolatilityContrastBean data) {
        setData(data);
        StringBuilder sb = new StringBuilder();
        sb.append(ResourceUtils.getStringById(R.string.qt_tp_update))
                .append(" ")
                .append(TextFormatUtils.orDoubleDash(this.data.getLastTime()));
        dateText.setText(sb.toString());
        bindChartData();
    }

    /**
     * Only empties the lists; the series pick up the emptied lists on the next bindChartData
     * through setEntries.
     */
    public void clearMarkers() {
        closeMarkers.clear();
        pcrMarkers.clear();
        openIntMarkers.clear();
    }

    /**
     * Alpha is recomputed from the selection states, so it must follow the setSelected calls.
     */
    public void selectAllLegends() {
        legend1Text.setSelected(true);
        legend2Text.setSelected(true);
        legend3Text.setSelected(true);
        OptionChainViewHelper.setViewsAlpha(legend1Text, legend2Text, legend3Text);
    }

    /**
     * chartServer survives repeated calls, but a new marker view, the draw server and the padding
     * (15dp top, 0 elsewhere) are applied on every call.
     */
    private void initChart() {
        if (chartServer == null) {
            // Notifies the callback only once when the chart is scrolled to its edge.
            chartServer = new MarkerLineChart<>(new PageNavigator.EdgeListener() {
                @Override
                public void onEdgeReached() {
                    // The flag is set only after onReload is called, and only when a callback
                    // exists. With no callback, later edges can still fire once one is set.
                    if (!tipsClicked && clickCallback != null) {
                        clickCallback.onReload();
                        tipsClicked = true;
                    }
                }
            });
        }
        MarkerView<CompareMarkerBean> markerView = new CompareMarkerView(lineView.getContext());
        markerView.setChartView(lineView);
        chartServer.setMarkerView(markerView);
        lineView.setBaseDrawServer(chartServer);
        lineView.setRequestDisallowInterceptTouchEvent(true);

        chartEntity.paddingLeft = UiUtil.dipToPxInt(0);
        chartEntity.paddingTop = UiUtil.dipToPxInt(15);
        chartEntity.paddingRight = UiUtil.dipToPxInt(0);
        chartEntity.paddingBottom = UiUtil.dipToPxInt(0);
        lineView.setStockChartEntity(chartEntity);
    }

    /**
     * Order matters: views are looked up first because the listeners, chart setup and legend
     * selection all dereference them.
     */
    public void findViews() {
        tipsImage = view.findViewById(R.id.iv_qt_volatility_contrast_tips);
        dateText = view.findViewById(R.id.tv_qt_volatility_contrast_date);
        lineView = view.findViewById(R.id.lv_qt_volatility_contrast_content);

        legend1Text = view.findViewById(R.id.tv_qt_volatility_contrast_legend_1);
        legend2Text = view.findViewById(R.id.tv_qt_volatility_contrast_legend_2);
        legend3Text = view.findViewById(R.id.tv_qt_volatility_contrast_legend_3);

        bindClickListeners();
        initChart();
        selectAllLegends();
    }

    private void bindClickListeners() {
        legend1Text.setOnClickListener(legendClickListener);
        legend2Text.setOnClickListener(legendClickListener);
        legend3Text.setOnClickListener(legendClickListener);
        tipsImage.setOnClickListener(v -> onTipsClick(v));
    }

    /**
     * One shared listener serves all three legends; onLegendClick tells them apart by view id.
     */
    private View.OnClickListener legendClickListener = v -> onLegendClick(v);

    /**
     * A legend tap is ignored when neither of the other two legends is selected, so at least one
     * line stays visible. Example: only legend3 is selected, so tapping it gives
     * isEitherSelected(legend1, legend2) false and the method returns. Each early return still
     * calls trackViewOnClick and onClickEventEnd so the tracking enter and end stay paired.
     */
    @SensorsDataInstrumented
    private void onLegendClick(View v) {
        MethodInfo.onClickEventEnter(v, VolatilityContrastViewHolder.class);
        int id = v.getId();
        if (id == R.id.tv_qt_volatility_contrast_legend_1) {
            if (!OptionChainViewHelper.isEitherSelected(legend2Text, legend3Text)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            legend1Text.setSelected(!legend1Text.isSelected());
            OptionChainViewHelper.updateSelectedItem(legend1Text, closeSeries, chartServer, lineView);
        } else if (id == R.id.tv_qt_volatility_contrast_legend_2) {
            if (!OptionChainViewHelper.isEitherSelected(legend1Text, legend3Text)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            legend2Text.setSelected(!legend2Text.isSelected());
            OptionChainViewHelper.updateSelectedItem(legend2Text, pcrSeries, chartServer, lineView);
        } else if (id == R.id.tv_qt_volatility_contrast_legend_3) {
            if (!OptionChainViewHelper.isEitherSelected(legend1Text, legend2Text)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
                return;
            }
            legend3Text.setSelected(!legend3Text.isSelected());
            OptionChainViewHelper.updateSelectedItem(legend3Text, openIntSeries, chartServer, lineView);
        }
        OptionChainViewHelper.setViewsAlpha(legend1Text, legend2Text, legend3Text);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * onLatestDate receives the date of the first kline item; onCountLoaded receives the list
     * size, or 0 for an empty list.
     */
    public interface ContrastListener {

        void onLatestDate(String latestDate);

        void onCountLoaded(int count);
    }

    public void setContrastListener(ContrastListener listener) {
        this.listener = listener;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    /**
     * Passing false re-arms the edge reload so it can fire once more.
     */
    public void setTipsClicked(boolean clicked) {
        this.tipsClicked = clicked;
    }

    /**
     * Read inside bindChartData, so it must be set before bindData to affect that bind.
     */
    public void setReverseOrder(boolean reversed) {
        this.reverseOrder = reversed;
    }
}
