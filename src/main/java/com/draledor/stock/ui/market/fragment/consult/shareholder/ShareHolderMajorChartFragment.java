/*
 * Shows a stock's major shareholders as a two-series bar chart comparing each holder's previous
 * and current share of outstanding stock. Above the chart sit the update time, a totals reminder
 * and a change arrow. onViewCreated binds the views and attaches an AxisLabelRenderer with a
 * marker to the LineView, and parseArgs stores the StockBaseInfo. Becoming visible or a
 * pull-to-refresh calls loadHolders. Its result either switches the state controller to empty, or
 * shows content and passes the holders to showHolders, which builds the bar series and sets it as
 * the renderer's data provider.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.chart4.AxisLabelRenderer;

import app.chart.dataset.BarDataSet;

import app.chart.series.BarSeries;

import com.draledor.common.tools.CollectionUtils2;
import com.hs.kmp.biz.quote.biz.financial.bean.MainShareHolderBean;
import com.hs.kmp.biz.quote.biz.financial.bean.MainShareHolders;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.ShareholderMainBean;
import com.draledor.stock.ui.market.fragment.consult.shareholder.view.XStateController;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.LineView;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import format.PrecisionFormatter;

import app.etf.FinancialDataFetcher;

import callback.ResultCallback;

import theme.ThemeUtils;

import text.percent.PercentFormatter2;

/**
 * 主要股东柱状图
 */
public class ShareHolderMajorChartFragment extends LazyFragment implements PtrRefresh {

    LineView lineView;

    XStateController stateController;
    TextView remindText;

    TextView updateTimeText;
    ImageView arrowImage;
    RiseFallTextView chainRatioText;

    /**
     * Both must be set before loadHolders runs: stockBaseInfo by parseArgs, and drawServer by
     * onViewCreated, because showHolders writes into drawServer.
     */
    private StockBaseInfo stockBaseInfo;
    private AxisLabelRenderer drawServer;


    public ShareHolderMajorChartFragment() {

    }

    /**
     * showLoading is true when the page becomes visible and false on pull-to-refresh. A non-empty
     * holder list shows content and draws it; an empty list and a failed request both end in the
     * empty state.
     */
    private void loadHolders(boolean showLoading) {
        if (showLoading) {
            stateController.showLoading();
        }

        FinancialDataFetcher.INSTANCE.fetchMainShareHolders(
                stockBaseInfo.stockCode,
                stockBaseInfo.dataType + "",
                new ResultCallback<MainShareHolders>() {
                    @Override
                    public void onResult(MainShareHolders param) {
                        if (!CollectionUtils2.isEmptyCollection(param.getMainShareHoldersVos())) {
                            stateController.showContent();
                            showHolders(param);
                        } else {
                            stateController.showEmpty();
                        }

                    }
                }, new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> error) {
                        stateController.showEmpty();

                    }
                }
        );
    }


    /**
     * Chart padding is 14dp at the top and 60dp at the bottom. Left, right and axis-text padding
     * are all zero.
     */
    private ChartPadding createChartEntity() {
        ChartPadding chartEntity1 =  new ChartPadding();
        chartEntity1.paddingTop =
                UiUtil.dipToPxInt(14);
        chartEntity1.paddingBottom =  UiUtil.dipToPxInt(60);
        chartEntity1.paddingRight =
                (UiUtil.dipToPxInt(0));
        chartEntity1.axisTextPadding =
                (UiUtil.dipToPxInt(0));

        chartEntity1.paddingLeft =
                (UiUtil.dipToPxInt(0));
        return chartEntity1;
    }


    /**
     * Fills the header views first, then converts every holder into two bar entries and replaces
     * the renderer's data provider.
     */
    private void showHolders(MainShareHolders holder) {
        updateTimeText.setText(holder.getUpdateTime());
        String remindStr = ResourceUtils.getFormattedString(R.string.qt_shareholder_major_list_remind, holder.getMainSharesHeldTotal(), holder.getMainSharesOutstandingPer());
        remindText.setText(remindStr + "  ");
        chainRatioText.setText(TextFormatUtils.signedIfPositive(holder.getMainChainRatio(), "--"));
        chainRatioText.setTextColorByRefer(holder.getMainChainRatio());

        // A ratio below zero picks the "V" drawable; anything else picks "A". The check below then
        // overrides an exactly zero ratio with the flat icon and gray text, so zero shows neither
        // an up nor a down arrow.
        String mean = PercentFormatter2.parsePercent(holder.getMainChainRatio()) < 0 ? "V" : "A";
        arrowImage.setImageResource(getMxDrawable(mean));

        if (PercentFormatter2.parsePercent(holder.getMainChainRatio()) == 0) {
            arrowImage.setImageResource(R.drawable.qt_zero_horizontal);
            chainRatioText.setTextColor(ResourceUtils.getColor(R.color.hs_font_color_gray));
        }


        List<Integer> colorList = new ArrayList<>();
        colorList.add(ResourceUtils.getColor(R.color.kt_shine_point));

        List<Integer> colorList2 = new ArrayList<>();
        colorList2.add(ResourceUtils.getColor(R.color.c_2));


        PrecisionFormatter precisionFormatter = new PrecisionFormatter(0);
        PrecisionFormatter precisionFormatter2 = new PrecisionFormatter(2);


        List<ShareholderMainBean.ShareholderMainBeanContent> dataList1 = new ArrayList<>();
        List<ShareholderMainBean.ShareholderMainBeanContent> dataList2 = new ArrayList<>();

        // Each holder yields two entries keyed by the same index string, so its previous and
        // current bars line up. The loop adds one entry to each list per pass, so dataList1 and
        // dataList2 always have the same length.
        for (int i = 0; i < holder.getMainShareHoldersVos().size(); i++) {
            MainShareHolderBean shareHoldersVo = holder.getMainShareHoldersVos().get(i);

            // This bar's value is the previous-period percentage with "%" stripped, so "12.50%"
            // becomes "12.50", and it is coloured kt_shine_point. The setters copy the holder's
            // details so the marker can show them.
            ShareholderMainBean.ShareholderMainBeanContent e = new ShareholderMainBean.ShareholderMainBeanContent(i + "", new String[]{shareHoldersVo.getPreviousSharesOutstandingPer().replace("%", "")}, colorList);
            e.setLabel(shareHoldersVo.getInvestorName());
            e.setInvestorName(shareHoldersVo.getInvestorName());
            e.setSharesOutstandingPer(shareHoldersVo.getSharesOutstandingPer());
            e.setChainRatio(shareHoldersVo.getChainRatio());
            e.setInvestorType(shareHoldersVo.getInvestorType());
            e.setSharesHeld(shareHoldersVo.getSharesHeld());


            //上期持股比例数据
            dataList1.add(e);

            // Built the same way as the entry above, but its value is the current-period
            // percentage, coloured c_2.
            ShareholderMainBean.ShareholderMainBeanContent e2 = new ShareholderMainBean.ShareholderMainBeanContent(i + "", new String[]{shareHoldersVo.getSharesOutstandingPer().replace("%", "")}, colorList2);
            e2.setLabel(shareHoldersVo.getInvestorName());
            e2.setInvestorName(shareHoldersVo.getInvestorName());
            e2.setSharesOutstandingPer(shareHoldersVo.getSharesOutstandingPer());
            e2.setChainRatio(shareHoldersVo.getChainRatio());
            e2.setInvestorType(shareHoldersVo.getInvestorType());
            e2.setSharesHeld(shareHoldersVo.getSharesHeld());


            //本期持股比例数据
            dataList2.add(e2);
        }

        BarDataSet dataSet = new BarDataSet(dataList1, "");
        dataSet.setLabelPosition(BarDataSet.LabelPosition.IN);
        // At most 10 bars are visible: 14 holders give 10 and 6 give 6. Values print with 0
        // decimals through setValueFormatter, while setFormatter uses 2.
        dataSet.setVisibleCount(Math.min(dataList1.size(), 10));
        dataSet.setValueOffset(UiUtil.dipToPxInt(5));
        dataSet.setLabelSize((UiUtil.dipToPxInt(2)));
        dataSet.setValueColor2(ResourceUtils.getColor(R.color.hs_accent));
        dataSet.setValueFormatter(precisionFormatter);
        dataSet.setFormatter(precisionFormatter2);


        //最大值取满10的倍数
        dataSet.setRenderer((maxValue, minValue) -> {

            // Rounds the axis maximum up to a multiple of 10, with a fixed minimum of 0. Example:
            // a maxValue of 23.4 gives mod 3.4 and v 6.6, so the axis ends at 30; a maxValue of 40
            // has mod 0 and stays 40.
            double baseNum = 10;
            double mod = maxValue % baseNum;
            double v = mod != 0 ? (baseNum - mod) : 0;

            double axisMaximum = maxValue + v;
            return new double[]{Math.ceil(axisMaximum), 0};
        });

        BarDataSet dataSet2 = new BarDataSet(dataList2, "");
        dataSet2.setRenderer((maxValue, minValue) -> {
            double baseNum = 10;
            //取满10的倍数
            double mod = maxValue % baseNum;
            double v = mod != 0 ? (baseNum - mod) : 0;
            //真正的最大值
            double axisMaximum = maxValue + v;
            return new double[]{Math.ceil(axisMaximum), 0};
        });
        dataSet2.setLabelPosition(BarDataSet.LabelPosition.IN);
        // Using dataList1.size() here matches dataList2, since both lists have the same length, so
        // both sets keep the same visible count.
        dataSet2.setVisibleCount(Math.min(dataList1.size(), 10));
        dataSet2.setValueOffset(UiUtil.dipToPxInt(10));
        dataSet2.setLabelSize((UiUtil.dipToPxInt(2)));
        dataSet2.setValueColor2(ResourceUtils.getColor(R.color.hs_accent));
        dataSet2.setValueFormatter(precisionFormatter);
        dataSet2.setFormatter(precisionFormatter2);
        // Only the previous-period set draws value text; this set's values stay hidden.
        dataSet2.setDrawValues(false);

        BarDataSet dataSet3[] = {dataSet, dataSet2};


        // Both data sets go into one series. The left and right axes are hidden, there is a 20dp
        // left offset, the line count is 5 and highlighting is off.
        BarSeries barSeries = new BarSeries(dataSet3);

        barSeries.setLeftOffset(UiUtil.dipToPxInt(20));
        barSeries.setRightVisible(false);
        barSeries.setLabelOffset(60);
        barSeries.setLeftVisible(false);
        barSeries.setLineCount(5);
        barSeries.setShowHighlight(false);
        barSeries.setLabelSize(ResourceUtils.getColor(R.color.color_qt_pressed));
        drawServer.setDataProvider(barSeries);


        lineView.clearDraw();


    }

    /**
     * Maps "V" to a down arrow and "A" to an up arrow, taking green or red from
     * ThemeUtils.isRedUp. Under a red-up theme, down shows green and up shows red. Any other
     * string gets mx_big_o, which showHolders never passes.
     */
    public static int getMxDrawable(String mean) {
        switch (mean) {
            case "V":
                return (ThemeUtils.isRedUp() ? R.drawable.market_green_down
                        : R.drawable.market_red_down);
            case "A":
                return (ThemeUtils.isRedUp() ? R.drawable.market_red_up
                        : R.drawable.market_green_up);
            default:
                return R.drawable.mx_big_o;
        }

    }


    private void initView(View view) {
        lineView = view.findViewById(R.id.multi_bar);
        stateController = view.findViewById(R.id.xStateController);
        remindText = view.findViewById(R.id.tv_remind);
        updateTimeText = view.findViewById(R.id.mTvUpdatedTime);
        arrowImage = view.findViewById(R.id.iv_arrow);
        chainRatioText = view.findViewById(R.id.tv_chainRatio);
    }

    /**
     * Each time the page becomes visible it reloads, showing the loading state first.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (visible) {
            loadHolders(true);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_shareholder_major_chart;
    }

    /**
     * Refresh reloads without switching the state controller to loading, so the current content
     * stays until the result arrives.
     */
    @Override
    public void onPtrRefresh() {
        loadHolders(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        // The marker gets lineView as its chart view and is attached to the renderer. The renderer
        // starts with no data provider until showHolders sets a BarSeries.
        ShareHolderMajorMarkerView mv2 = new ShareHolderMajorMarkerView(activity, R.layout.marker_shareholder_major);
        mv2.setChartView(lineView);

        drawServer = new AxisLabelRenderer<>(null);
        drawServer.setMarker(mv2);

        lineView.setBaseDrawServer(drawServer);
        lineView.setStockChartEntity(createChartEntity());
        lineView.clearDraw();
    }

    /**
     * Reads from getArguments(), not from the bundle parameter. A missing "stock_base_info" key
     * leaves stockBaseInfo null, and loadHolders dereferences it.
     */
    @Override
    public boolean parseArgs(Context context, @NotNull Bundle bundle) {
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        return super.parseArgs(context, bundle);
    }
}
