package com.draledor.stock.ui.market.fragment.consult;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.NewsBean;
import com.draledor.stock.bean.quotation.NewsData;

import statistics.StatisticsReporter;

import java.util.List;

/**
 * Appends the page that follows lastContentId. An empty page or a failure ends paging by passing
 * hasMore false.
 */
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
            // Items are appended in place with no duplicate filtering, so the next cursor is the
            // last id of this page.
            NewsFragment.getNewsList(outer).addAll(list);
            StatisticsReporter.getInstance().addCells(list);
            outer.adapter.setData(NewsFragment.getNewsList(outer));
            outer.loadMoreContainer.loadMoreFinish(false, response.isHasMoreData());
        } else {
            outer.loadMoreContainer.loadMoreFinish(false, false);
        }
    }

    @Override
    public void onFailed(String code, String message) {
        outer.loadMoreContainer.loadMoreFinish(false, false);
    }

}
