/*
 * Handles the first page of a stock's news. A non-empty page replaces the fragment's list in place
 * and stores the content id of the first non-pinned item. It then shows the list and its footer,
 * refreshes exposure statistics and tells the footer whether more pages may follow. An empty or
 * null page shows the no-data status with the tip not tappable. A failure shows the load-failed
 * status, where the tip stays tappable to retry the first page.
 */
package com.draledor.stock.ui.market.fragment.rank;

import android.view.View;

import com.dordevo.quotes.R;
import com.draledor.common.tools.SettingsStore;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.NewsData;

import statistics.StatisticsReporter;

import java.util.List;

class SectionNewsFragment$FirstPageCallback extends BaseFragment.ValueObserver<List<NewsData>> {
    final SectionNewsFragment fragment;

    SectionNewsFragment$FirstPageCallback(SectionNewsFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<NewsData> list) {
        if (list != null && !list.isEmpty()) {
            // Clearing and refilling keeps the same list object that the adapter and the other
            // callbacks share.
            SectionNewsFragment.getNewsList(fragment).clear();
            SectionNewsFragment.getNewsList(fragment).addAll(list);

            // If every item is pinned, maxId stays null and null is what gets saved.
            String maxId = null;
            //记录非数据置顶ID
            for (NewsData newsData : list) {
                if (!newsData.isTop()) {
                    maxId = newsData.getContentId();
                    break;
                }
            }
            //固化本地数据
            SettingsStore.saveStringCommit(fragment.getActivity(),
                    SectionNewsFragment.getStockInfo(fragment).stockCode + SectionNewsFragment.getStockInfo(fragment).dataType + "newsId", maxId);

            SectionNewsFragment.getLoadMoreContainer(fragment).setVisibility(View.VISIBLE);
            SectionNewsFragment.getNoDataView(fragment).setVisibility(View.GONE);
            SectionNewsFragment.getAdapter(fragment).setData(SectionNewsFragment.getNewsList(fragment));
            StatisticsReporter.getInstance().updateDates(SectionNewsFragment.getAdapter(fragment).getData());
            // A full page means more may follow: 10 items enables load-more, 7 items ends it. The
            // 10 matches the fragment's page size.
            SectionNewsFragment.getLoadMoreContainer(fragment).loadMoreFinish(false, list.size() < 10 ? false : true);
        } else {
            SectionNewsFragment.showStatusFor(fragment, false, true, R.string.tip_no_data);
        }

    }

    @Override
    public void onFailed(String errorCode, String errorDes) {
        SectionNewsFragment.showStatusFor(fragment, false, false, R.string.tip_load_failed);
    }
}
