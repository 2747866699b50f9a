/*
 * Takes one page of daily short-selling rows for ShortDataFragment and turns it into a two-line
 * chart series. Each row becomes two points: a close-price point on the left axis and a
 * short-sell-percentage point on the right axis, and both carry the short-sell count as Z. This
 * callback shares the fragment's page counter, loading flag, progress bar and loaded flags. A
 * non-empty page advances the page and either replaces or merges the renderer's data, depending on
 * loadMore. An empty first page, or a failure on page 1, switches the daily section to its empty
 * state.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.graphics.Color;
import android.view.View;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.DailyOpenDetailBean;

import java.util.ArrayList;
import java.util.List;

import app.chart.series.LineSeries;

import app.chart.dataset.YAxisDataSet;

import axis.AxisConfig;

class DailyOpenCallback extends BaseFragment.ValueObserver<List<DailyOpenDetailBean>> {
    final boolean loadMore;
    final ShortDataFragment shortDataFragment;

    DailyOpenCallback(ShortDataFragment fragment, boolean loadMore) {
        // Qualified super call: ValueObserver is an inner class of BaseFragment, so the fragment
        // becomes its enclosing instance.
        fragment.super();
        shortDataFragment = fragment;
        this.loadMore=loadMore;
    }

    @Override
    public void onFailed(String code, String errorMsg) {
        super.onFailed(code, errorMsg);
        // Clearing loading lets the chart's edge listener request a page again. The empty state is
        // shown only when page 1 failed, so a failed later page leaves the chart that is already
        // drawn.
        shortDataFragment.loading = false;
        shortDataFragment.progressBar.setVisibility(View.INVISIBLE);
        if ((ShortDataFragment.getPage(shortDataFragment)) == 1) {
            ShortDataFragment.showDailyEmpty(shortDataFragment);
        }
    }

    @Override
    public void onResult(List<DailyOpenDetailBean> dailyOpenDetailBeans) {
        // Ignores results that arrive after the fragment is no longer live, before any view is
        // touched.
        if (!shortDataFragment.isLive()) {
            return;
        }
        shortDataFragment.loading = false;
        shortDataFragment.progressBar.setVisibility(View.INVISIBLE);
        if (dailyOpenDetailBeans == null || dailyOpenDetailBeans.size() == 0) {
            // An empty page clears the renderer config's listener. On page 1 it also marks the
            // daily data not loaded, may hide the section headers, and shows the empty view.
            ShortDataFragment.getDataServer(shortDataFragment).config.setListener(null);
            if ((ShortDataFragment.getPage(shortDataFragment)) == 1) {
                ShortDataFragment.setDailyDataLoaded(shortDataFragment,false);
                ShortDataFragment.hideOpenShortSections(shortDataFragment);
                ShortDataFragment.showDailyEmpty(shortDataFragment);
            }
            return;
        }
        ShortDataFragment.setDailyDataLoaded(shortDataFragment, true);
        shortDataFragment.dailyContentLayout.setVisibility(View.VISIBLE);
        shortDataFragment.dailyEmptyView.success();
        // The page counter advances only on non-empty results, so after page 1 succeeds the next
        // edge load asks for page 2.
        ShortDataFragment.setPage(shortDataFragment,
                (ShortDataFragment.getPage(shortDataFragment)) + 1);
        List<DailyOpenDetailBean> closeValues = new ArrayList<>();
        List<DailyOpenDetailBean> percentValues = new ArrayList<>();
        // Walks the rows from last to first, so the series holds them in reverse response order
        // while X keeps each row's original index; with 50 rows the first point added has X "49".
        for(int index=(dailyOpenDetailBeans.size())-1;index>=0;index--){
        DailyOpenDetailBean dailyOpenDetailBean= dailyOpenDetailBeans.get(index);//收盘价折线的数据点
        DailyOpenDetailBean percentBean = new DailyOpenDetailBean();//沽空比例折线的数据点
        try {
            // The clone gives the percentage line its own object, so setting Y on one point does
            // not change the other. If cloning fails, the point stays the empty new bean.
            percentBean = (DailyOpenDetailBean)dailyOpenDetailBean.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        dailyOpenDetailBean.setX(index + "");
        dailyOpenDetailBean.setY(dailyOpenDetailBean.getClosePrice());
        dailyOpenDetailBean.setZ(dailyOpenDetailBean.getShortSellNum());
        closeValues.add(dailyOpenDetailBean); //左侧Y轴
        percentBean.setX(index + "");
        percentBean.setY(percentBean.getShortSellPercent());
        percentBean.setZ(percentBean.getShortSellNum());
        percentValues.add(percentBean); // 右侧Y轴
        }
        YAxisDataSet closeSet = new YAxisDataSet(closeValues, "DataSet 1");//左侧Y轴的数据
        closeSet.setAxisDependency(AxisConfig.AxisSide.LEFT);
        closeSet.setColor(ResourceUtils.getColor(R.color.broker_close));
        closeSet.setFillAlpha(30);
        YAxisDataSet percentSet = new YAxisDataSet(percentValues, "DataSet 2");//右侧Y轴的数据
        percentSet.setAxisDependency(AxisConfig.AxisSide.RIGHT);
        percentSet.setColor(ResourceUtils.getColor(R.color.broker_ratio));
        percentSet.setFillAlpha(30);
        LineSeries dailyOpenDataSet = new LineSeries(closeSet, percentSet);
        dailyOpenDataSet.setTextColor(Color.WHITE);
        dailyOpenDataSet.setTextSize(9);
        // With loadMore the page is merged into the existing series; otherwise the series is
        // replaced, as on a refresh from page 1.
        if (loadMore) {
            ShortDataFragment.getDataServer(shortDataFragment).mergeData(dailyOpenDataSet);
        } else {
            ShortDataFragment.getDataServer(shortDataFragment).setDataProvider(dailyOpenDataSet);
        }
        shortDataFragment.lineView.invalidate();
    }
}
