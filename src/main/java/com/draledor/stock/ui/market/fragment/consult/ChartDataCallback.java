/*
 * Turns one page of daily short-sell records into the two-line chart of ShortData_US_FragmentNew,
 * or into its empty state. The fragment's generation is copied when the callback is built, and
 * both outcomes return early when it no longer matches, so a reply from before a reset cannot
 * touch the views. On success it clears the fragment's loading flag and advances its offset. It
 * then builds a close-price series on the left axis and a short-sell-percent series on the right
 * from the same records. The chart data is merged for edge-triggered pages or replaced for a first
 * page.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.view.View;

import androidx.annotation.NonNull;

import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.DailyOpenDetailBean;

import java.util.ArrayList;
import java.util.List;

import axis.AxisConfig;

import app.chart.series.LineSeries;

import app.chart.dataset.YAxisDataSet;
import com.draledor.common.tools.TextFormatUtils;

class ChartDataCallback extends BaseFragment.ValueObserver<List<DailyOpenDetailBean>> {
    final ShortData_US_FragmentNew fragment;
    /**
     * True when the request came from the chart's edge listener, false when it came from
     * resetAndRequest; it decides between mergeData and setDataProvider.
     */
    final boolean refresh;
    /**
     * Snapshot of the fragment's generation taken at construction, i.e. at request time, since
     * requestData builds the callback as it subscribes.
     */
    final int generation;

    ChartDataCallback(ShortData_US_FragmentNew fragment, boolean refresh) {
        // ValueObserver is an inner class of BaseFragment, so it needs the fragment as its
        // enclosing instance.
        fragment.super();
        this.fragment = fragment;
        this.generation = fragment.generation;
        this.refresh = refresh;
    }

    @Override
    public void onFailed(String status, String message) {
        super.onFailed(status, message);
        if (generation != fragment.generation) {
            return;
        }
        fragment.loading = false;
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // Offset still 0 means the first page failed and nothing is drawn yet; a failed later page
        // leaves the chart already shown.
        if (fragment.offset == 0) {
            fragment.showEmptyState();
        }
    }

    @Override
    public void onResult(@NonNull List<DailyOpenDetailBean> dataBeans) {
        // Replies for a fragment that is no longer live, or sent before the last restart at offset
        // 0, are dropped before any view is touched.
        if (!fragment.isLive() || generation != fragment.generation) {
            return;
        }

        fragment.loading = false;
        fragment.progressBar.setVisibility(View.INVISIBLE);
        if (CollectionUtils2.isEmptyCollection(dataBeans)) {
            // An empty page sets edgeTriggered to false on the renderer config. The empty state is
            // shown only for the first page, and offset is not advanced.
            fragment.chartServer.config.edgeTriggered = (false);
            if (fragment.offset == 0) {
                fragment.hasData = false;
                fragment.showEmptyState();
            }
            return;
        }

        // The update time comes from the first record of the first page only, with "--" shown when
        // that date is empty.
        if (fragment.offset == 0) {
            fragment.updateTimeText.setText(fragment.getString(R.string.short_data_update_time_us, com.draledor.common.tools.TextFormatUtils.fallbackIfEmpty(dataBeans.get(0).getShortSellDate(), "--")));
        }
        fragment.hasData = (true);
        fragment.contentLayout.setVisibility(View.VISIBLE);
        fragment.loadingStatusView.success();
        if (dataBeans.size() < fragment.pageSize) {
            fragment.loading = false;
        }
        // Advances by a full pageSize whatever the row count: offset 0 with 30 rows returned
        // becomes 50.
        fragment.offset += fragment.pageSize;

        List<DailyOpenDetailBean> firstDataList = new ArrayList<>();
        List<DailyOpenDetailBean> secondDataList = new ArrayList<>();
        // Walks the page from last to first, so both lists are in reverse order while X keeps each
        // record's original index: a page of 3 adds X "2", "1", then "0".
        for (int i = dataBeans.size() - 1; i >= 0; i--) {
            DailyOpenDetailBean dataBean = dataBeans.get(i);
            DailyOpenDetailBean percentBean = new DailyOpenDetailBean();
            // The percent series needs its own bean because X, Y and Z are set on the bean itself;
            // if cloning fails, percentBean stays the new empty bean.
            try {
                percentBean = (DailyOpenDetailBean) dataBean.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            dataBean.setX(i + "");
            dataBean.setY(dataBean.getClosePrice());
            dataBean.setZ(dataBean.getShortSellNum());
            firstDataList.add(dataBean);

            percentBean.setX(i + "");
            percentBean.setY(percentBean.getShortSellPercent());
            percentBean.setZ(percentBean.getShortSellNum());
            secondDataList.add(percentBean);
        }
        YAxisDataSet<DailyOpenDetailBean> firstDataSet = new YAxisDataSet<DailyOpenDetailBean>(firstDataList, "DataSet 1");
        firstDataSet.setAxisDependency(AxisConfig.AxisSide.LEFT);
        firstDataSet.setColor(ResourceUtils.getColor(R.color.broker_close));
        firstDataSet.setFillAlpha(30);

        YAxisDataSet<DailyOpenDetailBean> secondDataSet = new YAxisDataSet<DailyOpenDetailBean>(secondDataList, "DataSet 2");
        secondDataSet.setAxisDependency(AxisConfig.AxisSide.RIGHT);
        secondDataSet.setColor(ResourceUtils.getColor(R.color.broker_ratio));
        secondDataSet.setFillAlpha(30);


        LineSeries<YAxisDataSet<DailyOpenDetailBean>> lineSeries = new LineSeries<YAxisDataSet<DailyOpenDetailBean>>(firstDataSet, secondDataSet);
        lineSeries.setIndexAll(-1);

        lineSeries.setValueAll(9f);


        // Edge pages are merged into the data already on the chart; a first page replaces it.
        if (refresh) {
            fragment.chartServer.mergeData(lineSeries);
        } else {
            fragment.chartServer.setDataProvider(lineSeries);
        }
        fragment.chartView.invalidate();
    }
}
