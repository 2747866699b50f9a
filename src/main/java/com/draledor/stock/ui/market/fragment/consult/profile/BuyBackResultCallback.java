/*
 * Receives the buy-back price list for a stock and turns it into a three-series chart on the
 * owning fragment, or hides the fragment's root view when the list is empty. Each row is copied
 * into three bean lists that differ only in the Y value. Three datasets are built from those
 * lists: average price as a line, close price as a line, and volume as bars on the right axis. The
 * datasets are wrapped in a LineSeries that is handed to the fragment's renderer, and the chart is
 * then redrawn. AxisRangeFormatter and WanValueFormatter get this callback only through their
 * constructors.
 */
package com.draledor.stock.ui.market.fragment.consult.profile;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.BuyBackBean;
import com.draledor.stock.bean.market.BuyBackViewBean;

import java.util.ArrayList;
import java.util.List;

import axis.AxisConfig;
import app.chart.dataset.YAxisDataSet;
import app.chart.series.LineSeries;

class BuyBackResultCallback extends BaseFragment.ValueObserver<List<BuyBackViewBean>>{
    final Profile_buy_back_fragment fragment;
    BuyBackResultCallback(Profile_buy_back_fragment fragment){
        // ValueObserver is an inner class of BaseFragment, so its constructor needs an enclosing
        // fragment instance, supplied by this qualified super call.
        fragment.super();
        this.fragment=fragment;
    }
    @Override
    public void onResult(@NonNull List<BuyBackViewBean> buyBackViewBeans) {
        // An empty list hides the whole section instead of drawing an empty chart.
        if(buyBackViewBeans.size() > 0){
            List<BuyBackBean> avgEntries = new ArrayList<BuyBackBean>();
            List<BuyBackBean> lineEntries = new ArrayList<BuyBackBean>();
            List<BuyBackBean> barEntries = new ArrayList<BuyBackBean>(); 

            // Every row yields one bean per series with the same date, volume and limit, so the
            // marker can read the date and volume from any entry.
            for (int i = 0; i < buyBackViewBeans.size(); i++) {
                BuyBackViewBean finacingBean = buyBackViewBeans.get(i);
                String avgPrice = finacingBean.getAvgBbPrice();
                String closePrice = finacingBean.getClosePrice();
                String volume = finacingBean.getBbVolume();
                String bbDate=finacingBean.getBbDate();
               
                BuyBackBean avgEntry = new BuyBackBean();
                avgEntry.setX(bbDate);
                // Only the average series uses the average price; the close and bar series both
                // use the close price.
                avgEntry.setY(avgPrice);
                avgEntry.setZ(volume);
                avgEntry.setHighAndLowLimited(finacingBean.getHighAndLowLimited());
                avgEntries.add(avgEntry);
                BuyBackBean lineEntry = new BuyBackBean();
                lineEntry.setX(bbDate);
                lineEntry.setY(closePrice);
                lineEntry.setZ(volume);
                lineEntry.setHighAndLowLimited(finacingBean.getHighAndLowLimited());
                lineEntries.add(lineEntry);
                BuyBackBean barBavkEntry=new BuyBackBean();
                barBavkEntry.setX(bbDate);
                barBavkEntry.setY(closePrice);
                barBavkEntry.setZ(volume);
                barBavkEntry.setHighAndLowLimited(finacingBean.getHighAndLowLimited());
                barEntries.add(barBavkEntry);
            }
            // Average-price line: no bars, fill or value labels, at most 60 points visible at a
            // time.
            YAxisDataSet avgAxisDataSet = new YAxisDataSet<>(avgEntries, "");
            avgAxisDataSet.setVisibleCount(60);
            avgAxisDataSet.setBarWidthRatio(0.4f);
            avgAxisDataSet.setMaxPaddingRatio(1.1f);
            avgAxisDataSet.setMinPaddingRatio(0.8f);
            avgAxisDataSet.setMaxPadding(1.2f);
            avgAxisDataSet.setMinPadding(0.8f);
            avgAxisDataSet.setDrawValues(false);
            avgAxisDataSet.setDrawBars(false);
            avgAxisDataSet.setDrawFill(false);
            avgAxisDataSet.setColor(ResourceUtils.getColor(R.color.color_F57623));
            avgAxisDataSet.setColors2(ResourceUtils.getColor(R.color.color_BFF7B067));
            avgAxisDataSet.setLineWidth(2);

            // Close-price line with the same settings as the average line; only its colour
            // differs.
            YAxisDataSet lineAxisDataSet = new YAxisDataSet<>(lineEntries, "");
            lineAxisDataSet.setVisibleCount(60);
            lineAxisDataSet.setBarWidthRatio(0.4f);
            lineAxisDataSet.setMaxPaddingRatio(1.1f);
            lineAxisDataSet.setMinPaddingRatio(0.8f);
            lineAxisDataSet.setMaxPadding(1.2f);
            lineAxisDataSet.setMinPadding(0.8f);
            lineAxisDataSet.setDrawValues(false);
            lineAxisDataSet.setDrawBars(false);
            lineAxisDataSet.setDrawFill(false);
            lineAxisDataSet.setColor(ResourceUtils.getColor(R.color.color_4A90E2));
            lineAxisDataSet.setColors2(ResourceUtils.getColor(R.color.color_BFF7B067));
            lineAxisDataSet.setLineWidth(2);

            // Volume bars on the right axis, with highlight turned off so a touch selects only the
            // two price lines.
            YAxisDataSet volumeAxisDataSet = new YAxisDataSet<>(barEntries, "");
            volumeAxisDataSet.setVisibleCount(60);
            volumeAxisDataSet.setBarWidthRatio(0.4f);
            volumeAxisDataSet.setMaxPaddingRatio(1.1f);
            volumeAxisDataSet.setMinPaddingRatio(0.8f);
            volumeAxisDataSet.setDrawValues(false);
            volumeAxisDataSet.setDrawLine(false);
            volumeAxisDataSet.setDrawBars(true);
            volumeAxisDataSet.setDrawFill(true);
            volumeAxisDataSet.setHighlightEnabled(false);
            volumeAxisDataSet.setLineWidth(2);
            volumeAxisDataSet.setAxisDependency(AxisConfig.AxisSide.RIGHT);
            volumeAxisDataSet.setColor(ResourceUtils.getColor(R.color.color_4A90E2));
            volumeAxisDataSet.setColors2(ResourceUtils.getColor(R.color.color_BFF7B067));

          
            // The right axis range is rounded out to multiples of 10000, and its labels are
            // printed in units of 10000.
            volumeAxisDataSet.setRangeAdjuster2(new AxisRangeFormatter(this));
            volumeAxisDataSet.setYFormatter(new WanValueFormatter(this));
            // Datasets are passed in the order volume, average, close.
            LineSeries lineSeries = new LineSeries(volumeAxisDataSet,avgAxisDataSet, lineAxisDataSet);
            lineSeries.setBackgroundColor(Color.WHITE);
            lineSeries.setTextSize(9);
            lineSeries.setLabelSpacing(0);
            lineSeries.setScaleEnabled(false);
            // The data provider is set first, then the chart padding, then clearDraw, so the
            // redraw uses both.
            fragment.getChartServer().setDataProvider(lineSeries);
            fragment.getLineView().setStockChartEntity(fragment.createStockChartEntity()); 
            fragment.getLineView().clearDraw();
            fragment.getRootView().setVisibility(View.VISIBLE);
         }else {
            fragment.getRootView().setVisibility(View.GONE);
        }
    }
}
