/*
 * Draws a three-series chart of institutional shareholding history for one stock. onViewCreated
 * wires the LineView to a CrossRenderer and a marker view. setStockBaseInfo stores the stock and
 * calls loadData, which requests one page of records and reverses it. Each record is then split
 * into three parallel point lists: holding percentage on the left axis, price on the right axis,
 * and a hidden set carrying date labels along the bottom. The page counter and loading flag
 * persist between calls. stockBaseInfo must be set before loadData runs, and the result callback
 * uses baseDrawServer and lineView, so the view must already be created when data arrives.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.draledor.common.tools.CollectionUtils2;
import com.hs.kmp.biz.quote.biz.financial.bean.InstitutionSharesHeldBean;
import com.hs.kmp.biz.quote.biz.financial.bean.InstitutionSharesHeldContent;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.InstitutionSharesHeldBean.InstitutionSharesHeldOldContent;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import axis.AxisConfig;
import app.chart.dataset.CandleDataSet2;
import app.chart.dataset.YAxisDataSet;
import app.chart.series.LineSeries;
import app.chart4.CrossRenderer;
import app.elroto.PageNavigator;
import callback.ResultCallback;
import format.PrecisionFormatter;
import format.ValuePairMapper;
import app.etf.FinancialDataFetcher;

/**
 * overview: 机构持股图表
 */
public class ShareHolderMechaniChartFragment extends LazyFragment {

    /**
     * Chart view bound in onViewCreated; it is redrawn after every non-empty page.
     */
    LineView lineView;
    /**
     * Renderer shared by the chart and the marker view; loadData either replaces its data provider
     * or merges a new series into it.
     */
    private CrossRenderer baseDrawServer;

    /**
     * Supplies the stock code and data type for every request; it stays null until
     * setStockBaseInfo runs.
     */
    private StockBaseInfo stockBaseInfo;

    /**
     * 图表内部参数
     */

    protected boolean loading = false;

    /**
     * Zero-based page index; the request offset is page * pageSize, so page 2 starts at record 40.
     * It only advances when a non-empty page arrives.
     */
    private int page = 0;
    /**
     * Number of records asked for per request, and the multiplier for the offset.
     */
    private int pageSize = 20;

    /**
     * Converts fixed dp values to pixels for the chart's four paddings and its volume and
     * indexHeight fields, e.g. paddingLeft is 20dp.
     */
    protected ChartPadding buildChartEntity() {
        ChartPadding chartPadding = new ChartPadding();
        chartPadding.paddingTop = UiUtil.dipToPxInt(14);
        chartPadding.paddingLeft = UiUtil.dipToPxInt(20);
        chartPadding.paddingRight = UiUtil.dipToPxInt(15);
        chartPadding.paddingBottom = UiUtil.dipToPxInt(15);
        chartPadding.volume = UiUtil.dipToPxInt(72);
        chartPadding.indexHeight = UiUtil.dipToPxInt(20);
        return chartPadding;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_shareholder_mechainsm_chart_particular;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lineView = view.findViewById(R.ViewIds.multi);
        // The marker needs the chart view because its placement reads the chart's width.
        ShareHolderMechanismMarkerView markerView = new ShareHolderMechanismMarkerView(activity, R.layout.marker_shareholder_mechanism);
        markerView.setChartView(lineView);
        baseDrawServer = new CrossRenderer(new PageNavigator.EdgeListener() {

            @Override
            public void onEdgeReached() {

            }
        });

        lineView.setStockChartEntity(buildChartEntity());
        lineView.setBaseDrawServer(baseDrawServer);
        lineView.setRequestDisallowInterceptTouchEvent(true);
        baseDrawServer.setMarkerView(markerView);

    }

    /**
     * 机构持股明细
     */
    public void loadData(boolean isMarkView) {
        // Requests pageSize records starting at page * pageSize; with the first call page is 0, so
        // records 0 to 19 are fetched. The first callback handles data and the second handles
        // failure, and both clear the loading flag.
        FinancialDataFetcher.INSTANCE.fetchInstitutionSharesHeld(stockBaseInfo.stockCode, stockBaseInfo.dataType + "", page * pageSize, pageSize,
                new ResultCallback<InstitutionSharesHeldBean>() {
                    @Override
                    public void onResult(InstitutionSharesHeldBean institutionSharesHeldBean) {
                        loading = false;
                        // An empty page leaves the chart data and the page counter unchanged and
                        // only clears the renderer config's listener.
                        if (CollectionUtils2.isEmptyCollection(institutionSharesHeldBean.getInstitutionHistoryVoList())) {
                            baseDrawServer.config.setListener(null);
                        } else {
                            // Advances the page only after data arrives, so a later call fetches
                            // the next slice instead of the same one.
                            page += 1;
                            List<InstitutionSharesHeldOldContent> set1ValueList = new ArrayList<>();
                            List<InstitutionSharesHeldOldContent> set2ValueList = new ArrayList<>();
                            List<InstitutionSharesHeldOldContent> set3ValueList = new ArrayList<>();
                            List<InstitutionSharesHeldContent> list = institutionSharesHeldBean.getInstitutionHistoryVoList();
                            // Reverses the response list in place, so points are plotted in the
                            // opposite order to how they arrived; the bean's own list is changed
                            // as well.
                            Collections.reverse(list);
                            for (int i = 0; i < list.size(); i++) {
                                InstitutionSharesHeldContent content = list.get(i);

                                // Each record is copied into three separate objects that share
                                // every display field and differ only in Y, Z and label, because
                                // each data set reads its value from its own objects.
                                InstitutionSharesHeldOldContent set11Value = new InstitutionSharesHeldOldContent();
                                set11Value.setDate(content.getDate());
                                set11Value.setCountNum(content.getCountNum());
                                set11Value.setSharesOutstandingPer(content.getSharesOutstandingPer());
                                set11Value.setPrice(content.getPrice());
                                set11Value.setSharesOutstandingChangePer(content.getSharesOutstandingChangePer());
                                set11Value.setSharesHeld(content.getSharesHeld());
                                set11Value.setChangeNum(content.getChangeNum());
                                // The holding percentage string loses its percent sign to become
                                // the Y value, e.g. "12.5%" becomes "12.5"; Z carries the
                                // institution count.
                                set11Value.setY(content.getSharesOutstandingPer().replace("%", ""));
                                set11Value.setZ(content.getCountNum());
                                set1ValueList.add(set11Value);

                                InstitutionSharesHeldOldContent set2Value = new InstitutionSharesHeldOldContent();
                                set2Value.setDate(content.getDate());
                                set2Value.setCountNum(content.getCountNum());
                                set2Value.setSharesOutstandingPer(content.getSharesOutstandingPer());
                                set2Value.setPrice(content.getPrice());
                                set2Value.setSharesOutstandingChangePer(content.getSharesOutstandingChangePer());
                                set2Value.setSharesHeld(content.getSharesHeld());
                                set2Value.setChangeNum(content.getChangeNum());
                                // The price string is the Y value of the right-axis set.
                                set2Value.setY(content.getPrice());
                                set2ValueList.add(set2Value);

                                InstitutionSharesHeldOldContent set3Value = new InstitutionSharesHeldOldContent();
                                set3Value.setDate(content.getDate());
                                set3Value.setCountNum(content.getCountNum());
                                set3Value.setSharesOutstandingPer(content.getSharesOutstandingPer());
                                set3Value.setPrice(content.getPrice());
                                set3Value.setSharesOutstandingChangePer(content.getSharesOutstandingChangePer());
                                set3Value.setSharesHeld(content.getSharesHeld());
                                set3Value.setChangeNum(content.getChangeNum());
                                // This set has no Y value; its label is the record date and Z is
                                // the institution count.
                                set3Value.setLabel(content.getDate());
                                set3Value.setZ(content.getCountNum());
                                set3ValueList.add(set3Value);
                            }
                            // Two-decimal formatter, attached only to the left-axis percentage
                            // set.
                            PrecisionFormatter formatter = new PrecisionFormatter(2);
                            // Left-axis set for the holding percentage, drawn inside the chart
                            // with its labels hidden and two label steps.
                            YAxisDataSet<InstitutionSharesHeldOldContent> set1 = new YAxisDataSet<>(set1ValueList, "");
                            set1.setFormSize(6);
                            set1.setAxisWidth(15.0f);
                            set1.setMaxPadding(1);
                            set1.setMinPadding(1);
                            set1.setMaxPaddingRatio(1);
                            set1.setMinPaddingRatio(1);
                            set1.setMinAtZero(false);
                            set1.setShowLabels(false);
                            set1.setShowInside(false);
                            set1.setMode(CandleDataSet2.InOut.IN);
                            set1.setAxisDependency(AxisConfig.AxisSide.LEFT);
                            set1.setColor(ResourceUtils.getColor(R.color.color_4A90E2));
                            set1.setColors2(new int[]{ResourceUtils.getColor(R.color.color_BFF7B067)});
                            set1.setLabelCount(2);
                            set1.setIconRes(R.drawable.qt_cur_dot);
                            set1.setValueFormatter(formatter);
                            set1.setReversed(false);
                            set1.setRangeAdjuster(new ValuePairMapper() {
                                @Override
                                public double[] compute(double lowV, double highV) {
                                    // Rounds the low bound up to the next multiple of 10 and the
                                    // high bound down to the previous one. Example: low 23.4 has
                                    // remainder 3.4, so 6.6 is added to give 30; high 87.6 has
                                    // remainder 7.6 and becomes 80, so the range is [30, 80].
                                    double mod = lowV % 10.0;
                                    if (mod != 0.0) {
                                        lowV += (10.0 - mod);
                                    }
                                    lowV = Math.ceil(lowV);

                                    mod = highV % 10.0;
                                    if (mod != 0.0) {
                                        highV -= mod;
                                    }
                                    highV = Math.floor(highV);
                                    return new double[]{lowV, highV};
                                }
                            });


                            //右侧Y轴
                            YAxisDataSet<InstitutionSharesHeldOldContent> set2 = new YAxisDataSet<>(set2ValueList, "");
                            // Right-axis set for price. It auto-scales, uses three decimal places
                            // and has the same range adjuster as the percentage set.
                            set2.setFormSize(6);
                            set2.setAxisWidth(15.0f);
                            set2.setMaxPadding(1);
                            set2.setMinPadding(1);
                            set2.setMaxPaddingRatio(1);
                            set2.setMinPaddingRatio(1);
                            set2.setMinAtZero(false);
                            set2.setShowLabels(false);
                            set2.setShowInside(false);
                            set2.setAutoScale(true);
                            set2.setReversed(false);
                            set2.setMode(CandleDataSet2.InOut.IN);
                            set2.setAxisDependency(AxisConfig.AxisSide.RIGHT);
                            set2.setColor(ResourceUtils.getColor(R.color.hs_accent));
                            set2.setColors2(new int[]{ResourceUtils.getColor(R.color.color_BFF7B067)});
                            set2.setIconRes(R.drawable.qt_fm_dot);
                            set2.setPrecision(3);
                            set2.setLabelCount(2);
                            set2.setRangeAdjuster(new ValuePairMapper() {
                                @Override
                                public double[] compute(double lowV, double highV) {
                                    // Same rounding as the left axis, applied to the price range.
                                    // Example: 14.2 becomes 20 and 37.9 becomes 30.
                                    double mod = lowV % 10.0;
                                    if (mod != 0.0) {
                                        lowV += (10.0 - mod);
                                    }
                                    lowV = Math.ceil(lowV);

                                    mod = highV % 10.0;
                                    if (mod != 0.0) {
                                        highV -= mod;
                                    }
                                    highV = Math.floor(highV);
                                    return new double[]{lowV, highV};
                                }
                            });


                            //数据集
                            YAxisDataSet<InstitutionSharesHeldOldContent> set3 = new YAxisDataSet<>(set3ValueList, "");
                            // Hidden set positioned at the bottom. Its labels are shown, its axis
                            // is reversed and its minimum is anchored at zero, and it supplies the
                            // date labels.
                            set3.setFormSize(6);
                            set3.setAxisWidth(15.0f);
                            set3.setMaxPadding(1f);
                            set3.setMinPadding(1f);
                            set3.setMaxPaddingRatio(1);
                            set3.setMinPaddingRatio(1);
                            set3.setMinAtZero(true);
                            set3.setVisible(false);
                            set3.setShowLabels(true);
                            set3.setShowInside(false);
                            set3.setAutoScale(false);
                            set3.setReversed(true);
                            set3.setAutoScale(false);
                            set3.setReversed(true);
                            set3.setMode(CandleDataSet2.InOut.IN);
                            set3.setPosition(YAxisDataSet.AxisPosition.BOTTOM);
                            set3.setAxisDependency(AxisConfig.AxisSide.RIGHT);
                            set3.setColor(ResourceUtils.getColor(R.color.color_4A90E2));
                            set3.setColors2(ResourceUtils.getColor(R.color.hs_accent_trans_80));
                            set3.setRangeAdjuster2((min, max) -> {
                                // Rounds the minimum up to a multiple of 10 and fixes the maximum
                                // at 0. Example: min 43 has remainder 3, so it becomes 50 and the
                                // result is [50, 0].
                                double mod = min % 10.0;
                                if (mod != 0.0) {
                                    min += (10.0 - mod);
                                }
                                min = Math.ceil(min);
                                return new double[]{min, 0f};
                            });

                            // Bundles the hidden label set with the two plotted sets in that
                            // order. The line, fill, highlight and axis flags are all switched off
                            // on the series.
                            LineSeries<YAxisDataSet<InstitutionSharesHeldOldContent>> series = new LineSeries<>(set3, set1, set2);
                            series.setIndexAll(-1);
                            series.setValueAll(9);
                            series.setLineWidth(4);
                            series.setShowLine(false);
                            series.setShowFill(false);
                            series.setShowHighlight(false);
                            series.setShowAxis(false);

                            // With isMarkView true, the page is merged into the renderer's
                            // existing data; otherwise it replaces that data. setStockBaseInfo
                            // passes false.
                            if (isMarkView) {
                                baseDrawServer.mergeData(series);
                            } else {
                                baseDrawServer.setDataProvider(series);
                            }

                            // Requests a redraw so the new series becomes visible.
                            lineView.invalidate();

                        }
                    }
                }, new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> stringStringPair) {
                        // On failure only the loading flag is reset, so the chart, page counter
                        // and previous data stay as they were.
                        loading = false;
                    }
                });
    }

    /**
     * Stores the stock and immediately loads in replace mode. page is not reset here, so a second
     * call continues from the current offset.
     */
    public void setStockBaseInfo(StockBaseInfo stockBaseInfo) {
        this.stockBaseInfo = stockBaseInfo;

        loadData(false);
    }
}
