/*
 * Handles a plain reload of the news list's first page, as started by refreshNewsList. It replaces
 * the shared list, posts the empty or non-empty state, updates the statistics dates and sets
 * whether paging continues. Unlike StockNewsCallback, it does not notify the listener, save an id
 * or query the report.
 */
package com.draledor.stock.ui.market.fragment.consult;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.NewsBean;
import com.draledor.stock.bean.quotation.NewsData;

import statistics.StatisticsReporter;

import java.util.List;

class NewsListCallback extends BaseFragment.ValueObserver<NewsBean> {
    final NewsFragment outer;

    NewsListCallback(NewsFragment outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void onResult(@NonNull NewsBean response) {
        List<NewsData> list = response.getStockNewsList();
        if (!CollectionUtils2.isEmptyCollection(list)) {
            // Clearing before adding makes this a replacement, so repeated reloads never duplicate
            // items.
            NewsFragment.getNewsList(outer).clear();
            NewsFragment.getNewsList(outer).addAll(list);
            NewsFragment.getViewModel(outer).postEmptyStatus(false);
            outer.adapter.setData(NewsFragment.getNewsList(outer));
            StatisticsReporter.getInstance().updateDates(NewsFragment.getNewsList(outer));
            // Paging continues only when the server reports more data.
            outer.loadMoreContainer.loadMoreFinish(false, response.isHasMoreData());
        } else {
            NewsFragment.getNewsList(outer).clear();
            NewsFragment.getViewModel(outer).postEmptyStatus(true);
            outer.loadMoreContainer.loadMoreFinish(false, false);
        }
    }

    @Override
    public void onFailed(String code, String message) {
        // On failure the backing list is emptied and paging is closed.
        NewsFragment.getNewsList(outer).clear();
        outer.loadMoreContainer.loadMoreFinish(false, false);
    }

}
