package com.draledor.stock.ui.k.fragment;

import android.view.View;
import android.view.ViewGroup;

// Matches the view's height to the chart container's height
class ChartHeightRunnable implements Runnable {
    final BaseChartFragment fragment;
    final View view;

    ChartHeightRunnable(BaseChartFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The tag keeps the view's original height the first time this runs, and is never
        // overwritten after that.
        if (view.getTag() == null) view.setTag(params.height);
        int chartHeight = fragment.getChartHeight();
        // The height is updated only for a positive chart height, and only when the set height
        // is MATCH_PARENT or WRAP_CONTENT or differs from the chart height (a GONE view's height stays 0).
        if (chartHeight > 0 && (params.height < 0 || chartHeight != params.height)) {
            params.height = chartHeight;
            view.requestLayout();
        }
    }
}
