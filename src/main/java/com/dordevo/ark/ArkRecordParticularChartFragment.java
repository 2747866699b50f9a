/*
 * Shows a stock's holding records as a chart in one of two modes chosen by etfMode: share counts
 * as bars with a close-price line, or ETF percentage lines with a close-price line. onViewCreated
 * finds the views, builds the marker view and ArkHoldChartRenderer, attaches them to lineView,
 * then calls refreshMode, which applies the mode and starts loadData. loadData is also called from
 * onFirstVisible and onStockInfo; it sends the request and hands the result to HoldRecordCallback,
 * which calls bindShareChart or bindPriceChart. Both bind methods give data sets to the renderer
 * and redraw lineView, so they need onViewCreated to have run.
 */
package com.dordevo.ark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chart.ark.ArkHoldChartRenderer;
import app.ark.ArkStockCallback;
import axis.AxisConfig;
import app.ui.click.SingleClickListener;
import com.dordevo.ark.bean.ArkStockBaseInfo;
import com.dordevo.ark.bean.HoldRecordingBean;
import com.dordevo.ark.net.APIKt;
import com.dordevo.ark.view.ArkRecordMarkerView;
import com.dordevo.share_business.common.ShareBitmapUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.CustomTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;
import com.draledor.stock.ui.share.core.IScreenShot;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.LineView;

import app.chart.dataset.CandleDataSet2;
import app.chart.dataset.YAxisDataSet;

import format.PrecisionFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.elroto.PageNavigator;

import app.etf.DecimalAxisFormatter;

import app.chart.series.LineSeries;

/**
 * Implements ArkStockCallback to receive the stock through onStockInfo, and IScreenShot to export
 * lineView as a bitmap.
 */
public class ArkRecordParticularChartFragment extends LazyFragment implements ArkStockCallback, IScreenShot {

    /**
     * false draws share bars and true draws percentage lines; the two tab clicks set it, and both
     * refreshMode and HoldRecordCallback read it, the callback to choose the bind method.
     */
    public boolean etfMode = false;

    private CustomTextView numberText;
    private CustomTextView etfText;
    private View holdView;
    private View etfView;
    /**
     * Package-private so HoldRecordCallback can switch between the content and empty states.
     */
    XStateController stateController;
    private LinearLayout contentContainer;

    private ArkStockBaseInfo stockInfo;

    private ArkRecordMarkerView markerView;

    LineView lineView;
    /**
     * Sent with each request; onStockInfo replaces it.
     */
    protected String stockKey = "";
    /**
     * HoldRecordCallback clears this on both success and failure.
     */
    protected boolean loadingMore = false;
    /**
     * refreshMode and onStockInfo reset this to 0, and HoldRecordCallback raises it by one for
     * each non-empty response.
     */
    int pageIndex = 0;
    private final int pageSize = 20;

    /**
     * Created in onViewCreated; it takes the data series from the bind methods, the percent mode
     * from refreshMode, and the marker view.
     */
    ArkHoldChartRenderer renderer;

    /**
     * Builds the percentage chart: each record yields a close-price entry on the right axis and a
     * percentage entry on the left axis, both placed in X by share change. With isReload the new
     * series is merged into the renderer's data; otherwise it replaces that data.
     */
    void bindPriceChart(HoldRecordingBean holdRecordingBean, boolean isReload){
        //最多能显示13根柱子
        int barCount = 13;
        // Pixel width left after 30dp of side padding, divided by the pixel size of 13dp using
        // integer division; at density 3 on a 1080px screen this is (1080 - 90) / 39 = 25.
        int itemSize = (UiUtil.getScreenWidth(getActivity()) - UiUtil.dipToPxInt(30))/UiUtil.dipToPxInt(barCount);
        List<BarEntry> closePrices = new ArrayList<>();
        List<BarEntry> panshangFenFm = new ArrayList<>();
        List<BarEntry> pingshengfenFm = new ArrayList<>();
        // Reverses the bean's own list in place, so the loop below, and anything else holding this
        // bean, sees the records in the reverse of the order received.
        Collections.reverse(holdRecordingBean.getStockList());
        int i = 0;
        for (; i < holdRecordingBean.getStockList().size(); i++) {
            HoldRecordingBean.Content content = holdRecordingBean.getStockList().get(i);
            // Each data set gets its own clone, so setting X and Y for one series does not
            // overwrite the values another series reads from the same record.
            HoldRecordingBean.Content closePriceItem = (HoldRecordingBean.Content) content.clone();
            closePriceItem.setY(content.getClosePrice());
            closePriceItem.setX(content.getShareChange());
            closePrices.add(closePriceItem);
            HoldRecordingBean.Content panshangFmItem = (HoldRecordingBean.Content) content.clone();
            panshangFmItem.setY(content.getEtfPercentage());
            panshangFmItem.setX(content.getShareChange());
            panshangFenFm.add(panshangFmItem);
            pingshengfenFm.add(panshangFmItem);
        }
        YAxisDataSet<BarEntry> closePrice = new YAxisDataSet<>(closePrices,"");
        closePrice.setBarWidth(itemSize);
        closePrice.setCircleRadius(5f);
        closePrice.setLineWidth(1);
        closePrice.setHighlightLineWidth(1);
        closePrice.setBarBorderWidth(1);
        closePrice.setGridLineWidth(1);
        closePrice.setDrawBars(false);
        closePrice.setDrawLine(true);
        closePrice.setMode(CandleDataSet2.InOut.IN);
        closePrice.setAxisDependency(AxisConfig.AxisSide.RIGHT);
        closePrice.setColor(ResourceUtils.getColor(R.color.kt_shine_point));
        closePrice.setIconRes(R.drawable.qt_cur_dot);
        // Widens the axis to multiples of 10: a max of 37 has remainder 7 and becomes 40, and a
        // min of 23 has remainder 3 and becomes 20; values already on a multiple of 10 stay as
        // they are.
        closePrice.setRangeAdjuster((max, min) -> {
            double up = Math.ceil(max%10 == 0 ? max : max + (10 - max%10));
            double down = Math.floor(min%10 == 0 ? min : min - min%10);
            return new double[]{up, down};
        });
        // One formatter shared by both left-axis percentage sets.
        PrecisionFormatter kF = new PrecisionFormatter(2);
        YAxisDataSet<BarEntry> panshangfenFmDataSet = new YAxisDataSet<>(panshangFenFm,"");
        panshangfenFmDataSet.setBarWidth(itemSize);
        panshangfenFmDataSet.setCircleRadius(5f);
        panshangfenFmDataSet.setLineWidth(1);
        panshangfenFmDataSet.setHighlightLineWidth(1);
        panshangfenFmDataSet.setBarBorderWidth(1);
        panshangfenFmDataSet.setGridLineWidth(1);
        panshangfenFmDataSet.setDrawBars(false);
        panshangfenFmDataSet.setDrawLine(true);
        panshangfenFmDataSet.setMode(CandleDataSet2.InOut.IN);
        panshangfenFmDataSet.setAxisDependency(AxisConfig.AxisSide.LEFT);
        panshangfenFmDataSet.setColor(ResourceUtils.getColor(R.color.averagePricecircle));
        panshangfenFmDataSet.setIconRes(R.drawable.qt_fm_dot);
        panshangfenFmDataSet.setValueFormatter(kF);
        panshangfenFmDataSet.setRangeAdjuster((max, min) -> {
            double up = Math.ceil(max%10 == 0 ? max : max + (10 - max%10));
            double down = Math.floor(min%10 == 0 ? min : min - min%10);
            return new double[]{up, down};
        });

        YAxisDataSet<BarEntry> pingshengFmDataSet = new YAxisDataSet<>(pingshengfenFm,"");
        pingshengFmDataSet.setBarWidth(itemSize);
        pingshengFmDataSet.setCircleRadius(5f);
        pingshengFmDataSet.setLineWidth(1);
        pingshengFmDataSet.setHighlightLineWidth(1);
        pingshengFmDataSet.setBarBorderWidth(1);
        pingshengFmDataSet.setGridLineWidth(1);
        pingshengFmDataSet.setDrawBars(false);
        pingshengFmDataSet.setDrawLine(true);
        pingshengFmDataSet.setMode(CandleDataSet2.InOut.IN);
        pingshengFmDataSet.setAxisDependency(AxisConfig.AxisSide.LEFT);
        pingshengFmDataSet.setColor(ResourceUtils.getColor(R.color.averagePricecircle));
        pingshengFmDataSet.setIconRes(R.drawable.qt_fm_dot);
        pingshengFmDataSet.setValueFormatter(kF);
        pingshengFmDataSet.setRangeAdjuster((max, min) -> {
            double up = Math.ceil(max%10 == 0 ? max : max + (10 - max%10));
            double down = Math.floor(min%10 == 0 ? min : min - min%10);
            return new double[]{up, down};
        });

        // Series order puts the close price between the two left-axis sets; the chart draws no
        // points, grid, legend or axis, only the lines and a touch line in its own colour.
        LineSeries<YAxisDataSet<BarEntry>> lineSeries = new LineSeries<>(panshangfenFmDataSet,closePrice, pingshengFmDataSet);
        lineSeries.setBackgroundColor(Color.WHITE);
        lineSeries.setTextSize(9);
        lineSeries.setPointRadius(5);
        lineSeries.setDrawPoints(false);
        lineSeries.setDrawGridLines(false);
        lineSeries.setDrawLegend(false);
        lineSeries.setShowAxis(false);
        lineSeries.setTouchColor(ResourceUtils.getColor(R.color.chart_touchline));
        if (isReload) {
            renderer.mergeData(lineSeries);
        } else {
            renderer.setDataProvider(lineSeries);
        }
        // Posting queues the redraw on the view's UI thread after the current work, so it runs
        // once the renderer holds the new data.
        lineView.post(this::invalidateClose);
    }

    /**
     * Builds the share chart: each record yields a close-price entry on the right axis and a
     * share-count bar entry on the left axis, then hands the series to the renderer the same way
     * bindPriceChart does.
     */
    void bindShareChart(HoldRecordingBean holdRecordingBean, boolean isReload){
        //最多能显示13根柱子
        int barCount = 13;
        int itemSize = (UiUtil.getScreenWidth(getActivity()) - UiUtil.dipToPxInt(30))/UiUtil.dipToPxInt(barCount);
        int i = 0;
        List<BarEntry> closePrices = new ArrayList<>();
        List<BarEntry> shareList = new ArrayList<>();
        List<BarEntry> labels = new ArrayList<>();
        Collections.reverse(holdRecordingBean.getStockList());
        for (; i < holdRecordingBean.getStockList().size(); i++) {
            HoldRecordingBean.Content content = holdRecordingBean.getStockList().get(i);
            HoldRecordingBean.Content closePriceItem = (HoldRecordingBean.Content) content.clone();
            closePriceItem.setY(content.getClosePrice());
            closePriceItem.setX(content.getShareChange());
            closePrices.add(closePriceItem);
            HoldRecordingBean.Content shareItem = (HoldRecordingBean.Content) content.clone();
            // The share count is stored in both Y and Z of the bar entry.
            shareItem.setY(content.getShareCount());
            shareItem.setZ(content.getShareCount());
            shareList.add(shareItem);
            labels.add(shareItem);
        }
        YAxisDataSet<BarEntry> closePrice = new YAxisDataSet<>(closePrices,"");
        closePrice.setBarWidth(itemSize);
        closePrice.setCircleRadius(5f);
        closePrice.setLineWidth(1);
        closePrice.setHighlightLineWidth(1);
        closePrice.setBarBorderWidth(1);
        closePrice.setGridLineWidth(1);
        closePrice.setDrawBars(false);
        closePrice.setDrawLine(true);
        closePrice.setMode(CandleDataSet2.InOut.IN);
        closePrice.setAxisDependency(AxisConfig.AxisSide.RIGHT);
        closePrice.setColor(ResourceUtils.getColor(R.color.kt_shine_point));
        closePrice.setIconRes(R.drawable.qt_cur_dot);
        closePrice.setRangeAdjuster((max, min) -> {
            double up = Math.ceil(max%10 == 0 ? max : max + (10 - max%10));
            double down = Math.floor(min%10 == 0 ? min : min - min%10);
            return new double[]{up, down};

        });
        DecimalAxisFormatter mF = new DecimalAxisFormatter(0);
        YAxisDataSet<BarEntry> shareDataSet = new YAxisDataSet<>(shareList,"");
        shareDataSet.setBarWidth(itemSize);
        shareDataSet.setCircleRadius(5f);
        shareDataSet.setLineWidth(1);
        shareDataSet.setHighlightLineWidth(1);
        shareDataSet.setBarBorderWidth(1);
        shareDataSet.setGridLineWidth(1);
        shareDataSet.setDrawBars(true);
        shareDataSet.setDrawLine(false);
        shareDataSet.setValueFormatter(mF);
        shareDataSet.setMode(CandleDataSet2.InOut.IN);
        // The line colour is transparent and line drawing is off, so only the bars show, in the
        // colour given through setColors2.
        shareDataSet.setPosition(YAxisDataSet.AxisPosition.TOP);
        shareDataSet.setAxisDependency(AxisConfig.AxisSide.LEFT);
        shareDataSet.setColor(ResourceUtils.getColor(R.color.transparent));
        int[] shareColor = {ResourceUtils.getColor(R.color.qt_ark_color_ffd366_bar)};
        shareDataSet.setColors2(shareColor);
        // The bar axis starts at 0 and its top rounds up to a multiple of 10: a top value of 1234
        // gives the range 1240 to 0.
        shareDataSet.setRangeAdjuster2((value, value2) -> {
            double up = Math.ceil(value%10 == 0 ? value : value + (10 - value%10));
            return new double[]{up, 0};

        });
        shareDataSet.setRangeAdjuster((max, min) -> {
            double up = Math.ceil(max%10 == 0 ? max : max + (10 - max%10));
            return new double[]{up, 0};

        });

        YAxisDataSet<BarEntry> shareDataSet2 = new YAxisDataSet<>(labels,"");
        shareDataSet2.setBarWidth(itemSize);
        shareDataSet2.setCircleRadius(5f);
        shareDataSet2.setLineWidth(1);
        shareDataSet2.setHighlightLineWidth(1);
        shareDataSet2.setBarBorderWidth(1);
        shareDataSet2.setGridLineWidth(1);
        shareDataSet2.setDrawBars(true);
        shareDataSet2.setDrawLine(false);
        shareDataSet2.setValueFormatter(mF);
        shareDataSet2.setMode(CandleDataSet2.InOut.IN);
        shareDataSet2.setPosition(YAxisDataSet.AxisPosition.TOP);
        shareDataSet2.setAxisDependency(AxisConfig.AxisSide.LEFT);
        shareDataSet2.setColor(ResourceUtils.getColor(R.color.transparent));
        shareDataSet2.setColors2(new int[]{ResourceUtils.getColor(R.color.qt_ark_color_ffd366_bar)});
        shareDataSet2.setRangeAdjuster2((value, value2) -> {
            double up = Math.ceil(value%10 == 0 ? value : value + (10 - value%10));
            return new double[]{up, 0};

        });
        shareDataSet2.setRangeAdjuster((max, min) -> {
            double up = Math.ceil(max%10 == 0 ? max : max + (10 - max%10));
            return new double[]{up, 0};

        });
        LineSeries<YAxisDataSet<BarEntry>> lineSeries = new LineSeries<>(shareDataSet,closePrice, shareDataSet2);
        lineSeries.setBackgroundColor(Color.WHITE);
        lineSeries.setTextSize(9);
        lineSeries.setPointRadius(5);
        lineSeries.setDrawPoints(false);
        lineSeries.setDrawGridLines(false);
        lineSeries.setDrawLegend(false);
        lineSeries.setShowAxis(false);
        lineSeries.setTouchColor(ResourceUtils.getColor(R.color.chart_touchline));
        if (isReload) {
            renderer.mergeData(lineSeries);
        } else {
            renderer.setDataProvider(lineSeries);
        }
        lineView.post(this::invalidateShare);
    }

    private void invalidateClose() {
        lineView.invalidate();
    }
    private void invalidateShare() {
        lineView.invalidate();
    }

    /**
     * 刷新模式
     */
    void refreshMode(){
        renderer.setPercentMode(etfMode);
        markerView.setEtfChartEnable(etfMode);
        holdView.setEnabled(!etfMode);
        etfView.setEnabled(etfMode);
        pageIndex = 0;
        // Loads with isReload false so the result replaces the chart data instead of merging into
        // the previous mode's series.
        loadData(false);
        numberText.setTextColor(ResourceUtils.getColor(etfMode ? R.color.hs_text_second : R.color.hs_text_primary));
        etfText.setTextColor(ResourceUtils.getColor(etfMode ? R.color.hs_text_primary : R.color.hs_text_second));
    }

    @Override
    public void onStockInfo(String stockKey, ArkStockBaseInfo stockInfo) {
        // A new stock starts over at page 0 and reloads with replacement.
        pageIndex = 0;
        this.stockKey = stockKey;
        this.stockInfo = stockInfo;
        loadData(false);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Loads with replacement when the fragment first becomes visible.
        loadData(false);
    }

    protected ChartPadding createChartPadding() {
        ChartPadding padding = new ChartPadding();
        // 15dp on each side makes up the 30dp that the bind methods subtract from the screen width
        // when sizing bars.
        padding.paddingTop = UiUtil.dipToPxInt(36);
        padding.paddingBottom = UiUtil.dipToPxInt(0);
        padding.paddingLeft = UiUtil.dipToPxInt(15);
        padding.paddingRight = UiUtil.dipToPxInt(15);
        padding.indexHeight = UiUtil.dipToPxInt(20);
        return padding;
    }


    /**
     * Requests holding records for stockInfo's cusip and stock code, with stockKey and the fixed
     * arguments "1" and "60"; parseArgs or onStockInfo must set stockInfo first. The response goes
     * to HoldRecordCallback, which passes isReload on to the bind method.
     */
    public void loadData(boolean isReload) {

        APIKt.transEXtUrlApi().queryholdingsRecordDetail(stockInfo.cusip, stockInfo.stockCode, stockKey, "1", "60")
                .subscribe(new HoldRecordCallback(this, isReload));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_ark_record_chart_particular;
    }

    @Override
    public void onViewCreated(View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lineView = view.findViewById(R.id.multi);
        holdView = view.findViewById(R.id.mViewHold);
        etfView = view.findViewById(R.id.mViewEtf);
        numberText = view.findViewById(R.id.mTvNumber);
        etfText = view.findViewById(R.id.mTvEtf);
        contentContainer = view.findViewById(R.id.content_container);
        stateController = view.findViewById(R.id.xStateController);
        // Each tab click sets etfMode before refreshMode reads it.
        view.findViewById(R.id.layoutHold).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                etfMode = false;
                refreshMode();
            }
        });
        view.findViewById(R.id.layoutEtf).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                etfMode = true;
                refreshMode();
            }
        });

        // The marker view is bound to lineView here and to the renderer below, after lineView gets
        // its padding and the renderer as its drawing server.
        markerView = new ArkRecordMarkerView(activity, R.layout.qt_fragment_ark_record_marker_view);
        markerView.setChartView(lineView);


        renderer = new ArkHoldChartRenderer(new PageNavigator.EdgeListener() {
            @Override
            public void onEdgeReached() {
            }
        });

        lineView.setStockChartEntity(createChartPadding());
        lineView.setBaseDrawServer(renderer);
        renderer.setMarkerView(markerView);

        // Called last because it uses renderer and markerView, which are created just above.
        refreshMode();
    }


    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle savedInstanceState) {
        // Reads the stock from the fragment arguments under "stock_base_info"; loadData
        // dereferences it.
        stockInfo = getArguments().getParcelable("stock_base_info");
        return super.parseArgs(context, savedInstanceState);
    }

    @Override
    public Bitmap screenShot() {
        // Captures whatever lineView currently draws, so the image shows the active mode.
        return ShareBitmapUtils.INSTANCE.getBitmapFromView(lineView);
    }
}
