/*
 * Binds a card that plots three line series (volume, PCR and open interest, per the field notes)
 * from three lists onto one LineView, with a tappable tips icon and three toggling legends.
 * findViews must run first: it looks up the views, wires clicks, builds the draw server and resets
 * the legends, then sets initialized and runs any refresh that updateData deferred. updateData
 * either redraws at once or parks refreshVolume in the RefreshListener until findViews runs. Each
 * redraw creates the series on first use, otherwise passes the same lists back to them, and wraps
 * all three in a single LineSeries only once.
 */
package com.draledor.stock.ui.market.optionchain.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.chart.axis.AxisLabelBuilder;
import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;
import app.elroto.PageNavigator;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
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

import chartaxis.AxisConfig;
import callback.CommonDataDefaultOwner;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class PostLongTextBinding extends BaseAdViewHolder<VolOpenIntBean> {

    private FragmentActivity activity;

    private LineView chartView; // 表格
    private ImageView tipsView; // 说明图标
    private TextView dateView; // 更新时间
    private TextView legend1View; // 成交量
    private TextView legend2View; // Pcr
    private TextView legend3View; // 持仓量

    /**
     * Created once in initChart; the edge callback and refreshVolume both use it, so refreshVolume
     * requires findViews to have run.
     */
    private MarkerLineChart<CandleDataSet2<ChartEntry>, ChartEntry> baseDrawServer;

    private AxisLabelBuilder<DateContentMarkerBean> openIntSeries;

    private AxisLabelBuilder<DateContentMarkerBean> pcrSeries;
    private AxisLabelBuilder<DateContentMarkerBean> volumeSeries;

    private LineSeries<CandleDataSet2<DateContentMarkerBean>> combinedChartData;

    private RefreshListener listener;
    private CommonDataDefaultOwner dismissListener;

    private String text1 = "";
    private String text2 = "";

    /**
     * 是否初始化过
     */
    private boolean initialized = false;

    /**
     * Callers fill these through the getters, which return these same instances; the series are
     * built on them and refreshed with them, and the fields are final so that sharing holds.
     */
    private final List<DateContentMarkerBean> volumeList = new ArrayList<>();
    private final List<DateContentMarkerBean> pcrList = new ArrayList<>();
    private final List<DateContentMarkerBean> openIntList = new ArrayList<>();

    private ChartPadding padding = new ChartPadding();

    public PostLongTextBinding(View rootView) {
        super(rootView);
    }

    /**
     * The first refresh creates the series with volumeList already passed to its constructor;
     * later refreshes call setEntries with that same list. openIntSeries holds volumeList and is
     * toggled by legend 1.
     */
    private void refreshVolumeList() {
        if (openIntSeries == null) {
            initVolumeSeries();
        } else {
            openIntSeries.setEntries(volumeList);
        }
    }

    private void refreshPcrSeries() {
        if (pcrSeries ==null){
            initPcrSeries();
        }else {
            pcrSeries.setEntries(pcrList);
        }
    }

    /**
     * volumeSeries is created from openIntList and refreshed with it; legend 3 toggles it.
     */
    private void refreshVolumeSeries() {
        if (volumeSeries == null) {
            initPutCallSeries();
        } else {
            volumeSeries.setEntries(openIntList);
        }
    }

    /**
     * Shared by all three legends; onLegendClick tells them apart by view id.
     */
    private View.OnClickListener clickListener = v -> onLegendClick(v);

    /**
     * Guards onLoadMore: the edge callback fires the load only while this is false, then sets it
     * true, so further edge hits do nothing until setClickEnabled(false) clears it.
     */
    private boolean clickEnabled = false;


    /**
     * 开仓、pcr、成交量
     */
    private void refreshVolume() {
        // Without bound data the date line keeps its previous text.
        if (data != null) {
            dateView.setText(String.format("%s %s", ResourceUtils.getStringById(R.string.qt_tp_update), TextFormatUtils.orDoubleDash(data.getLastTime())));
        }

        refreshVolumeList(); // 成交量
        refreshPcrSeries(); // pcr
        refreshVolumeSeries(); // open_int

        // Set on every refresh; the three refresh calls above guarantee the series exist, so none
        // of these is null here.
        openIntSeries.setPrecision(2);
        pcrSeries.setPrecision(2);
        volumeSeries.setPrecision(2);

        // Built only once; later refreshes update the same three series objects it holds.
        // baseDrawServer must already exist, which findViews ensures through initChart.
        if (combinedChartData == null) { // 第一次初始化
            CandleDataSet2[] bars = {openIntSeries, pcrSeries, volumeSeries};

            combinedChartData = new LineSeries<>(bars);

            combinedChartData.setLineWidth(3);
            // 不显示坐标线
            combinedChartData.setShowAxis(false);
            combinedChartData.setShowLine(false);
            baseDrawServer.setDataProvider(combinedChartData);
        }

        chartView.invalidate();
    }


    /**
     * 初始化成交量系列
     */
    private void initVolumeSeries() {
        openIntSeries = new AxisLabelBuilder<>(volumeList, "");
        // Only this series uses the left axis; pcrSeries and volumeSeries use the right.
        openIntSeries.setAxisDependency(AxisConfig.AxisSide.LEFT);
        openIntSeries.setMode(CandleDataSet2.InOut.IN);
        openIntSeries.setColor(ResourceUtils.getColor(R.color.qt_c_vol_close));
        openIntSeries.setVisibleCount(60);

    }

    /**
     * 初始化表格
     */
    private void initChart() {
        // The draw server is created once per holder; the marker view and padding below are set
        // again on every call.
        if (baseDrawServer == null) {
            baseDrawServer = new MarkerLineChart<>(new PageNavigator.EdgeListener() {
                @Override
                public void onEdgeReached() {
                    // Example: with clickEnabled false and a listener set, the first edge hit
                    // calls onLoadMore and sets the flag true; a second hit before
                    // setClickEnabled(false) is ignored. With no dismissListener the flag stays
                    // false.
                    if (!clickEnabled && dismissListener != null) {
                        dismissListener.onLoadMore();
                        clickEnabled = true;
                    }
                }
            });
        }

        MarkerView<DateContentMarkerBean> markerView = new DateContentMarkerView(chartView.getContext());
        markerView.setChartView(chartView);
        baseDrawServer.setMarkerView(markerView);
        chartView.setBaseDrawServer(baseDrawServer);

        chartView.setRequestDisallowInterceptTouchEvent(true);

        // The 15dp top set here is overwritten to 21dp by resetLegends, which findViews calls
        // right after initChart on the same padding object.
        padding.left = UiUtil.dipToPxInt(0);
        padding.top = UiUtil.dipToPxInt(15);
        padding.right = UiUtil.dipToPxInt(0);
        padding.bottom = UiUtil.dipToPxInt(0);

        chartView.setStockChartEntity(padding);

    }

    private void bindClickListeners() {
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PostLongTextBinding.class);
                // Every exit path calls trackViewOnClick and onClickEventEnd, so each
                // onClickEventEnter is balanced; with no activity set the tap is tracked but does
                // nothing else.
                if (activity == null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                bindAdClick(151, "positionId=0");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        legend1View.setOnClickListener(clickListener);
        legend2View.setOnClickListener(clickListener);
        legend3View.setOnClickListener(clickListener);
    }

    /**
     * 初始化持仓量系列
     */
    private void initPutCallSeries() {
        volumeSeries = new AxisLabelBuilder<>(openIntList, "");
        volumeSeries.setAxisDependency(AxisConfig.AxisSide.RIGHT);
        volumeSeries.setMode(CandleDataSet2.InOut.IN);
        volumeSeries.setColor(ResourceUtils.getColor(R.color.qt_c_vol_open_int));
        volumeSeries.setVisibleCount(60);
    }

    private void initPcrSeries() {
        pcrSeries = new AxisLabelBuilder<>(pcrList, "");
        pcrSeries.setAxisDependency(AxisConfig.AxisSide.RIGHT);
        pcrSeries.setMode(CandleDataSet2.InOut.IN);
        pcrSeries.setColor(ResourceUtils.getColor(R.color.qt_c_vol_pcr));
        pcrSeries.setVisibleCount(60);
    }

    @SensorsDataInstrumented
    private void onLegendClick(View view) {
        MethodInfo.onClickEventEnter(view, PostLongTextBinding.class);

        final int id = view.getId();

        // A legend is toggled only when OptionChainViewHelper.isEitherSelected returns true for
        // the other two; otherwise the tap is tracked and dropped with selection unchanged.
        // Example: with legends 2 and 3 both deselected, tapping legend 1 returns early.
        if (id == R.id.tv_qt_vol_open_int_pcr_legend_1) {
            // 首先判断是否可以点击;
            if (!OptionChainViewHelper.isEitherSelected(legend2View, legend3View)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }
            // The new selected state goes to updateSelectedItem together with this legend's
            // series, the draw server and the chart.
            legend1View.setSelected(!legend1View.isSelected());
            OptionChainViewHelper.updateSelectedItem(legend1View, openIntSeries, baseDrawServer, chartView);

        } else if (id == R.id.tv_qt_vol_open_int_pcr_legend_2) {
            if (!OptionChainViewHelper.isEitherSelected(legend1View, legend3View)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }
            legend2View.setSelected(!legend2View.isSelected());
            OptionChainViewHelper.updateSelectedItem(legend2View, pcrSeries, baseDrawServer, chartView);
        } else if (id == R.id.tv_qt_vol_open_int_pcr_legend_3) {
            if (!OptionChainViewHelper.isEitherSelected(legend1View, legend2View)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }
            legend3View.setSelected(!legend3View.isSelected());
            OptionChainViewHelper.updateSelectedItem(legend3View, volumeSeries, baseDrawServer, chartView);
        }

        // Runs for every tap that passes its check, including an id matching no legend, so all
        // three legends' alpha is refreshed together.
        OptionChainViewHelper.setViewsAlpha(legend1View, legend2View, legend3View);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }


    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Before findViews, the refresh is stored as the listener, replacing any earlier one;
     * findViews then calls it once after setup. Repeated calls before that rebind and still leave
     * a single pending refresh.
     */
    public void updateData(VolOpenIntBean bean) {
        super.bind(bean);
        if (initialized) {
            refreshVolume();
        } else {
            // 视图尚未初始化，等 findViews 完成后再刷新
            setListener(() -> refreshVolume());
        }
    }

    /**
     * 获取成交量列表
     */
    public List<DateContentMarkerBean> getVolumeList() {
        // Returns the live list, not a copy; edits reach the chart on the next refreshVolume.
        return volumeList;
    }

    /**
     * 获取开仓量列表
     */
    public List<DateContentMarkerBean> getOpenIntList() {
        return openIntList;
    }

    /**
     * 获取pcr列表
     */
    public List<DateContentMarkerBean> getPcrList() {
        return pcrList;
    }


    /**
     * 重置图例为全部选中
     */
    public void resetLegends() {
        // Restores the selected flags only; no updateSelectedItem call is made here for the
        // series.
        legend1View.setSelected(true);
        legend2View.setSelected(true);
        legend3View.setSelected(true);

        OptionChainViewHelper.setViewsAlpha(legend1View, legend2View, legend3View);

        // Changes the padding object that initChart gave to the chart view: left stays 0 and top
        // becomes 21dp.
        padding.left = UiUtil.dipToPxInt(0);
        padding.top = UiUtil.dipToPxInt(21);
    }

    /**
     * Must run before refreshVolume, because it fills every view field. Click wiring and initChart
     * need the views, and initialized is set before the pending refresh, so any updateData from
     * then on refreshes directly.
     */
    public void findViews() {

        chartView = view.findViewById(R.id.lv_qt_vol_open_int_pcr_content);

        tipsView = view.findViewById(R.id.iv_qt_vol_open_int_pcr_tips);
        dateView = view.findViewById(R.id.tv_qt_vol_open_int_pcr_date);

        legend1View = view.findViewById(R.id.tv_qt_vol_open_int_pcr_legend_1);
        legend2View = view.findViewById(R.id.tv_qt_vol_open_int_pcr_legend_2);
        legend3View = view.findViewById(R.id.tv_qt_vol_open_int_pcr_legend_3);

        bindClickListeners();
        initChart(); // 初始化表格
        resetLegends(); // 重置图例

        initialized = true;

        // 刷新数据
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Read only by the tips click; while null, a tap there is tracked and nothing else happens.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Passing false re-arms the onLoadMore edge callback after a load.
     */
    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void setDismissListener(CommonDataDefaultOwner listener) {
        this.dismissListener = listener;
    }
}
