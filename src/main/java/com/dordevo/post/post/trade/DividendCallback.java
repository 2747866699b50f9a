/*
 * Receives the dividend list fetched by QuoteChartFragment.loadDividends, groups it by period with
 * DividendGrouper, stores the five period maps in the fragment and redraws the main chart so its
 * draw callback can place dividend markers.
 */
package com.dordevo.post.post.trade;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.DividendBean;

import app.quotation.DividendGrouper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DividendCallback extends BaseFragment.ValueObserver<List<DividendBean>> {
    final QuoteChartFragment fragment;

    DividendCallback(QuoteChartFragment fragment) {
        // Qualified super call: ValueObserver is an inner class of BaseFragment, so the fragment
        // becomes its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<DividendBean> data) {
        HashMap<String, Map<String, ArrayList<DividendBean>>> allFormat = DividendGrouper.groupDividendsByPeriod(data);
        // A null grouping keeps the maps from any earlier result.
        if (allFormat == null) return;
        QuoteChartFragment.setYearDividends(fragment, allFormat.get("year"));
        QuoteChartFragment.setSeasonDividends(fragment, allFormat.get("season"));
        QuoteChartFragment.setMonthDividends(fragment, allFormat.get("month"));
        QuoteChartFragment.setWeekDividends(fragment, allFormat.get("week"));
        QuoteChartFragment.setDayDividends(fragment, allFormat.get("day"));
        fragment.mainView.getQuotaView().invalidate();
    }
}
