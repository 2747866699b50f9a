/*
 * Receives one page of daily short-selling records from the request the fragment starts, and
 * applies it to the owning fragment's views and chart. It shares the owner's paging state. It
 * clears the loading flag, advances offset by pageSize after each non-empty page, and uses offset
 * == 0 to tell a first page from a later one. Each record becomes two points: close price on the
 * left axis and short-sell percent on the right. The pair of series then either merges into the
 * renderer's data or replaces it.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import app.chart.dataset.YAxisDataSet;
import app.chart.series.LineSeries;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.DailyOpenDetailBean;
import axis.AxisConfig;

import java.util.ArrayList;
import java.util.List;

class ShortDataLoadCallback extends BaseFragment.ValueObserver<List<DailyOpenDetailBean>> {
    /**
     * True for pages requested when the chart reaches its edge and false for a reload from offset
     * 0; it chooses mergeData over setDataProvider below.
     */
    final boolean replaceData;
    final ShortData_US_Fragment owner;

    ShortDataLoadCallback(ShortData_US_Fragment owner, boolean replaceData) {
        // ValueObserver is an inner class of BaseFragment and needs the fragment as its enclosing instance
        owner.super();
        this.owner = owner;
        this.replaceData = replaceData;
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        super.onFailed(errorCode, errorMessage);
        // Only a failure on the first page swaps the content for the empty view; a failed later
        // page leaves the chart as it is, and clearing loading lets the next edge event try again.
        owner.loading = false;
        owner.progressBar.setVisibility(View.INVISIBLE);
        if (owner.offset == 0) {
            owner.showEmptyView();
        }
    }

    @Override
    public void onResult(@NonNull List<DailyOpenDetailBean> shortDataList) {
        // Results that arrive after the fragment is no longer live are dropped before any view is
        // touched.
        if (!owner.isLive()) {
            return;
        }
        owner.loading = false;
        owner.progressBar.setVisibility(View.INVISIBLE);
        if (CollectionUtils2.isEmptyCollection(shortDataList)) {
            // With no records, the chart config's listener is detached; the empty view is shown
            // only when nothing has been loaded yet.
            owner.chartServer.config.setListener(null);
            if (owner.offset == 0) {
                owner.hasData = false;
                owner.hideDayShortView();
                owner.showEmptyView();
            }
            return;
        } else if (owner.offset == 0) {
            // The first record of the first page supplies the update date, shown as "--" when that
            // date is empty.
            owner.updateTimeView.setText(owner.getString(R.string.short_data_update_time_us, TextFormatUtils.fallbackIfEmpty(shortDataList.get(0).getShortSellDate(), "--")));
        }
        owner.hasData = true;
        owner.contentLayout.setVisibility(View.VISIBLE);
        owner.emptyView.setVisibility(View.GONE);
        if (shortDataList.size() < owner.pageSize) {
            owner.loading = false;
        }
        // offset advances by the full pageSize even when the page is shorter, e.g. 30 records at
        // offset 0 still move it to 50.
        owner.offset += owner.pageSize;
        List<DailyOpenDetailBean> shortDataList_a = new ArrayList<>();
        List<DailyOpenDetailBean> shortDataList_b = new ArrayList<>();
        // Walks the page from last to first, so with 50 records both lists start at the item with
        // x "49" and end at x "0". The record itself carries the price series while a clone
        // carries the percent series, so the two Y values don't overwrite each other; if cloning
        // fails, the fresh bean created above is used instead.
        for (int i = shortDataList.size() - 1; i >= 0; i--) {
            DailyOpenDetailBean item = shortDataList.get(i);
            DailyOpenDetailBean percentItem = new DailyOpenDetailBean();
            try {
                percentItem = (DailyOpenDetailBean) item.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            item.setX(i+"");
            item.setY(item.getClosePrice());
            item.setZ(item.getShortSellNum());
            shortDataList_a.add(item);
            percentItem.setX(i+"");
            percentItem.setY(percentItem.getShortSellPercent());
            percentItem.setZ(percentItem.getShortSellNum());
            shortDataList_b.add(percentItem);
        }
        final YAxisDataSet<DailyOpenDetailBean> dataSet_a = new YAxisDataSet<DailyOpenDetailBean>(shortDataList_a, "DataSet 1");
        dataSet_a.setAxisDependency(AxisConfig.AxisSide.LEFT);
        dataSet_a.setColor(ResourceUtils.getColor(R.color.broker_close));
        dataSet_a.setFillAlpha(30);
        final YAxisDataSet<DailyOpenDetailBean> dataSet_b = new YAxisDataSet<DailyOpenDetailBean>(shortDataList_b, "DataSet 2");
        dataSet_b.setAxisDependency(AxisConfig.AxisSide.RIGHT);
        dataSet_b.setColor(ResourceUtils.getColor(R.color.broker_ratio));
        dataSet_b.setFillAlpha(30);
        LineSeries<YAxisDataSet<DailyOpenDetailBean>> cds = new LineSeries<>(dataSet_a, dataSet_b);
        cds.setIndexAll(Color.WHITE);
        cds.setValueAll(9.0F);
        // Edge-triggered pages (replaceData true) are merged into the existing data, while a
        // reload installs the pair as the renderer's new data provider.
        if (replaceData) {
            owner.chartServer.mergeData(cds);
        } else {
            owner.chartServer.setDataProvider(cds);
        }
        owner.chartView.invalidate();
    }
}
