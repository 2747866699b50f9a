/*
 * Appends a further page of news to the list already on screen and tells the load-more footer
 * whether another page exists. A non-empty page is added to the fragment's shared list, registered
 * with the statistics reporter and rebound. An empty page or a failure closes paging. The nested
 * Report observer pages a report fragment the same way, but its response has no more-data flag, so
 * it infers one from the page size.
 */
package com.draledor.stock.ui.market.fragment.consult;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.NewsBean;
import com.draledor.stock.bean.quotation.NewsData;

import statistics.StatisticsReporter;

import java.util.List;
import com.draledor.stock.bean.ConsultBean;

class LoadMoreCallback2 extends BaseFragment.ValueObserver<NewsBean> {
    final NewsFragment outer;

    LoadMoreCallback2(NewsFragment outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void onResult(@NonNull NewsBean response) {
        List<NewsData> list = response.getStockNewsList();
        if (!CollectionUtils2.isEmptyCollection(list)) {
            // Appends rather than replaces, so pages keep their order. This is the same list
            // instance the adapter was built over.
            NewsFragment.getNewsList(outer).addAll(list);
            StatisticsReporter.getInstance().addCells(list);
            outer.adapter.setData(NewsFragment.getNewsList(outer));
            // The server's hasMoreData flag decides whether the footer offers another page.
            outer.loadMoreContainer.loadMoreFinish(false, response.isHasMoreData());
        } else {
            outer.loadMoreContainer.loadMoreFinish(false, false);
        }
    }

    @Override
    public void onFailed(String code, String message) {
        // A failed page closes paging instead of leaving the footer loading, and the items already
        // shown stay in place.
        outer.loadMoreContainer.loadMoreFinish(false, false);
    }



    static class Report extends BaseFragment.ValueObserver<List<ConsultBean>> {
        final ReportFragment reportFragment;

        Report(final ReportFragment reportFragment) {
            reportFragment.super();
            this.reportFragment = reportFragment;
        }

        @Override
        public void onResult(@NonNull List<ConsultBean> list) {
            if (!CollectionUtils2.isEmptyCollection(list)) {
                reportFragment.getItems().addAll(list);
                reportFragment.adapter.setData(reportFragment.getItems());
                // A short page is taken as the last one. With a page size of 10, 7 returned items
                // ends paging. Exactly 10 allows one more request, even if that request then comes
                // back empty.
                if (list.size() < reportFragment.getPageSize()) {
                    reportFragment.loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    reportFragment.loadMoreContainer.loadMoreFinish(false, true);
                }
            } else {
                reportFragment.loadMoreContainer.loadMoreFinish(false, false);
            }
        }
    }
}
