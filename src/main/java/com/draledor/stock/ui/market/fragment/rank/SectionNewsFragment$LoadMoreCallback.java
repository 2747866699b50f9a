/*
 * Appends the next page of news to the fragment's shared list, rebinds the adapter, adds the new
 * items to the exposure statistics and updates whether the footer may load again.
 */
package com.draledor.stock.ui.market.fragment.rank;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.NewsData;

import statistics.StatisticsReporter;

import java.util.List;

class SectionNewsFragment$LoadMoreCallback extends BaseFragment.ValueObserver<List<NewsData>> {
    final SectionNewsFragment fragment;

    SectionNewsFragment$LoadMoreCallback(SectionNewsFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<NewsData> list) {
        // A null page changes neither the list nor the footer; an empty page ends loading.
        if (list != null && !list.isEmpty()) {
            SectionNewsFragment.getNewsList(fragment).addAll(list);
            SectionNewsFragment.getAdapter(fragment).setData(SectionNewsFragment.getNewsList(fragment));
            StatisticsReporter.getInstance().addCells(list);
            // Only a full page of 10 keeps loading enabled. For example, 4 items means the end was
            // reached.
            SectionNewsFragment.getLoadMoreContainer(fragment).loadMoreFinish(false, list.size() >= 10);
        } else if (list != null) {
            SectionNewsFragment.getLoadMoreContainer(fragment).loadMoreFinish(false, false);
        }

    }
}
