/*
 * Fills the first three rows of the index fragment's container from an index list response. For
 * each of up to three beans, it finds the name, last price, change and change-rate views and a
 * mini chart inside the matching child view. It sets their text and colour, attaches the click
 * listeners, and asks the fragment to load that row's chart. The fragment's container must already
 * be set by onCreateView when results arrive.
 */
package com.draledor.stock.ui.market;

import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.IndexBean;
import com.draledor.stock.bean.IndexListBean;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.List;

class IndexListCallback extends BaseFragment.BeanObserver<IndexListBean> {

    final ZsFragment fragment;

    IndexListCallback(ZsFragment fragment) {
        // The qualified super call is required because BeanObserver is an inner class of
        // BaseFragment; this fragment becomes its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(IndexListBean indexListBean) {
        List<IndexBean> data = indexListBean.data;
        // A null list ends processing with nothing drawn; an empty list just skips the loop.
        if (null == data || data.size() < 0) return;
        for (int i = 0; i < indexListBean.data.size(); i++) {
            // Only indices 0, 1 and 2 are used, matching the fragment's three-slot chart cache; a
            // list of five beans fills three rows.
            if (i > 2) break; //跳出循环
            // Child i of the container is the row for bean i, so the layout needs at least as many
            // children as beans processed.
            View childView = fragment.container.getChildAt(i);
            final IndexBean indexBean = indexListBean.data.get(i);
            TextView nameView = (TextView) childView.findViewById(R.ViewIds.zsname);
            RiseFallTextView lastView = (RiseFallTextView) childView.findViewById(R.ViewIds.zszxj);
            RiseFallTextView changeView = (RiseFallTextView) childView.findViewById(R.ViewIds.zd);
            RiseFallTextView changeRateView = (RiseFallTextView) childView.findViewById(R.ViewIds.zdf);
            LineView chartView = (LineView) childView.findViewById(R.ViewIds.stock);

            // This one index code gets a fixed label string instead of its own name.
            if (TextFormatUtils.isNonBlank(indexBean.getIndexCode()) && indexBean.getIndexCode().equals("999010.HK")) {
                nameView.setText(R.string.bottom_index);
            } else {
                // English shows the short name and other languages the full name; a missing value
                // displays "--".
                if (LanguageUtils.isEnglishSelected()) {
                    nameView.setText(TextFormatUtils.fallbackIfEmpty(indexBean.getShortName(), "--"));
                } else {
                    nameView.setText(TextFormatUtils.fallbackIfEmpty(indexBean.getName(), "--"));
                }
            }

            nameView.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark));
            lastView.setText(TextFormatUtils.formatStringRounded(indexBean.last, 2));
            // All three value views are coloured by the change rate, not by their own values.
            lastView.setTextColorByRefer(indexBean.getHighAndLowLimited());
            changeView.setText(TextFormatUtils.signedOrFallback(indexBean.highAndLow, ""));
            changeView.setTextColorByRefer(indexBean.getHighAndLowLimited());
            changeRateView.setText(TextFormatUtils.signedPercentOrFallback(indexBean.highAndLowLimited, ""));
            changeRateView.setTextColorByRefer(indexBean.getHighAndLowLimited());

            chartView.setOnSingleClickListener(new IndexClickListener(this, indexBean));
            childView.setOnClickListener(new IndexItemClickListener(this, indexBean));
            // The loop index doubles as the chart cache slot and the renderer key.
            fragment.loadChart(chartView, indexBean.getIndexCode(), indexBean.dataType, i);
        }
    }
}
