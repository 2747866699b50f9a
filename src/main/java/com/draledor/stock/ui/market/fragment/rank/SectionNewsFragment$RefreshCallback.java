/*
 * Handles a refresh that restarts from the first page. It replaces the shared list and rebinds the
 * views like the first-page handler, but stores no content id. An empty or null result leaves the
 * current list and views as they were. A failure switches to the load-failed status, which hides
 * the list.
 */
package com.draledor.stock.ui.market.fragment.rank;

import android.view.View;

import com.dordevo.quotes.R;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.NewsData;

import statistics.StatisticsReporter;

import java.util.List;

class SectionNewsFragment$RefreshCallback extends BaseFragment.ValueObserver<List<NewsData>> {
    final SectionNewsFragment fragment;

    SectionNewsFragment$RefreshCallback(SectionNewsFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String errorCode, String errorDes) {
        // isShow false leaves the tip enabled, so tapping it retries the first page.
        SectionNewsFragment.showStatusFor(fragment, false, false, R.string.tip_load_failed);
    }

    @Override
    public void onResult(List<NewsData> newsData) {
        if (newsData != null && !newsData.isEmpty()) {
            SectionNewsFragment.getNewsList(fragment).clear();
            SectionNewsFragment.getNewsList(fragment).addAll(newsData);

            SectionNewsFragment.getLoadMoreContainer(fragment).setVisibility(View.VISIBLE);
            SectionNewsFragment.getNoDataView(fragment).setVisibility(View.GONE);
            SectionNewsFragment.getAdapter(fragment).setData(SectionNewsFragment.getNewsList(fragment));
            SectionNewsFragment.getLoadMoreContainer(fragment).loadMoreFinish(false, newsData.size() >= 10);
            // Statistics are given the fragment's list after it has been replaced, not the raw
            // result.
            StatisticsReporter.getInstance().updateDates(SectionNewsFragment.getNewsList(fragment));
        }
    }
}
