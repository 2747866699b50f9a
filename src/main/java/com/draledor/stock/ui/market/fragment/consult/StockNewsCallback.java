/*
 * Handles the first-page news response started by onRetry. With data, it replaces the shared list,
 * saves the id of the first non-top item for this stock and data type, posts the non-empty state
 * and rebinds. With no data or on failure, it empties the list and posts the empty state. In every
 * case it then notifies the optional listener and asks the view model for the stock report that
 * drives the header.
 */
package com.draledor.stock.ui.market.fragment.consult;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.SettingsStore;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.NewsBean;
import com.draledor.stock.bean.quotation.NewsData;

import statistics.StatisticsReporter;

import java.util.List;

class StockNewsCallback extends BaseFragment.ValueObserver<NewsBean> {
    final NewsFragment outer;

    StockNewsCallback(NewsFragment outer) {
        outer.super();
        this.outer = outer;
    }

    @Override
    public void onResult(@NonNull NewsBean response) {
        List<NewsData> list = response.getStockNewsList();
        if (!CollectionUtils2.isEmptyCollection(list)) {
            NewsFragment.getNewsList(outer).clear();
            NewsFragment.getNewsList(outer).addAll(list);

            // Takes the first item that is not pinned to the top. For [top A, top B, C, D] it
            // saves C's id, and if every item is pinned it saves null.
            String lastNotTopNewsId = null;
            for (NewsData newsData : list) {
                if (!newsData.isTop()) {
                    lastNotTopNewsId = newsData.getContentId();
                    break;
                }
            }
            // The key joins the stock code, the data type and "newsId", so each stock and type
            // combination keeps its own value.
            SettingsStore.saveStringCommit(outer.getActivity(), outer.stockInfo.stockCode + outer.stockInfo.dataType + "newsId", lastNotTopNewsId);

            NewsFragment.getViewModel(outer).postEmptyStatus(false);
            outer.adapter.setData(NewsFragment.getNewsList(outer));
            outer.loadMoreContainer.loadMoreFinish(false, response.isHasMoreData());
            // Only the freshly received page is passed to the date update.
            StatisticsReporter.getInstance().updateDates(list);
        } else {
            NewsFragment.getNewsList(outer).clear();
            NewsFragment.getViewModel(outer).postEmptyStatus(true);
            outer.loadMoreContainer.loadMoreFinish(false, false);
        }
        if (null != NewsFragment.getListener(outer)) {
            // The listener receives the same shared list instance the adapter shows, and it may be
            // empty.
            NewsFragment.getListener(outer).onResult(NewsFragment.getNewsList(outer));
        }
        NewsFragment.getViewModel(outer).queryStockReport(outer.stockInfo.stockCode, "" + outer.stockInfo.dataType);
    }

    @Override
    public void onFailed(String code, String message) {
        NewsFragment.getViewModel(outer).postEmptyStatus(true);
        // 失败，显示空页面
        NewsFragment.getNewsList(outer).clear();
        if (null != NewsFragment.getListener(outer)) {
            // On failure the listener receives null instead of a list.
            NewsFragment.getListener(outer).onResult(null);
        }
        // The report is queried even after a failure, so the header can still appear.
        NewsFragment.getViewModel(outer).queryStockReport(outer.stockInfo.stockCode, "" + outer.stockInfo.dataType);
    }

}
