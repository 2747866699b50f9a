/*
 * Applies one page of recommendation results to the fragment's shared fields. A blank historyId
 * marks a first page, so the old list and statistics are reset first. News is appended before
 * history, the list is re-rendered, and the last item's historyId plus the response's upAction
 * become the cursors for the next request. On failure the existing items stay, the footer shows
 * its error state and the adapter is marked as having no data. onFinished marks the loading view
 * as successful.
 */
package com.dordevo.news_other_channel.channel;

import com.dordevo.news_other_channel.R;
import com.dordevo.news_other_channel.bean.RecommendBean;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.ui.widget.recyclerview.LoadMoreFooterView;

import statistics.StatisticsReporter;

import java.util.ArrayList;

class RecommendCallback extends BaseFragment.ValueObserver<RecommendBean> {
    final RecommendInfoFragment fragment;

    RecommendCallback(RecommendInfoFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(RecommendBean recommendBean) {
        // Results that arrive after the fragment is no longer live are dropped, so no detached
        // views are touched.
        if (!fragment.isLive()) {
            return;
        }

        fragment.adapter.setHasData(true);
        fragment.recyclerView.setRefreshing(false);
        // A null body is treated as the end of the feed. The refresh spinner has already been
        // stopped above.
        if (recommendBean == null) {
            fragment.loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.THE_END);
            return;
        }

        fragment.upAction = recommendBean.getUpAction();
        ArrayList<RecommendBean.RecommendInfoBean> news = recommendBean.getNews();
        ArrayList<RecommendBean.RecommendInfoBean> history = recommendBean.getHistory();
        // onRefresh blanks historyId, so a blank value means a fresh load. Previous items, stock
        // selections and report dates are discarded before the new ones are added.
        if (StringUtils2.isBlank(fragment.historyId)) {
            fragment.recommendList.clear();
            fragment.selectedStocks.clear();
            StatisticsReporter.getInstance().clearDates();

            int newMessageSize = news == null ? 0 : news.size();
            int historySize = history == null ? 0 : history.size();
            fragment.showNewMessageToast(newMessageSize);
            // The refresh marker sits where history begins. For example, 3 news and 10 history
            // items give position 3, and a response with no history gives 0.
            fragment.adapter.setRefreshPosition(historySize != 0 ? newMessageSize : 0);
        }

        // News always comes before history in the list, and each batch is also registered with the
        // reporter for exposure statistics.
        if (news != null && !news.isEmpty()) {
            fragment.recommendList.addAll(news);
            StatisticsReporter.getInstance().addCells(news);
        }

        if (history != null && !history.isEmpty()) {
            fragment.recommendList.addAll(history);
            StatisticsReporter.getInstance().addCells(history);
        }

        fragment.adapter.notifyDataSetChanged();
        StatisticsReporter.getInstance().scheduleReport();

        // The last item's historyId becomes the cursor that the next requestRecommend sends. An
        // empty list keeps the previous value.
        if (fragment.recommendList.size() > 0) {
            fragment.historyId = fragment.recommendList.get(fragment.recommendList.size() - 1).getHistoryId();
        }

        fragment.recyclerView.setLoadMoreEnabled(recommendBean.isHasMoreData());
        if (!recommendBean.isHasMoreData()) {
            fragment.loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.THE_END);
        }

        // A new callback serves every page, so the fragment keeps the one listener.
        if (fragment.scrollStateListener == null) {
            fragment.scrollStateListener = new ScrollStateListener(this);
            fragment.recyclerView.addOnScrollListener(fragment.scrollStateListener);
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);
        // Load-more stays enabled only when items are already shown, so the error footer's retry
        // can ask for the same page again.
        fragment.recyclerView.setLoadMoreEnabled(!fragment.recommendList.isEmpty());
        fragment.loadMoreFooter.setStatus(LoadMoreFooterView.LoadState.ERROR);
        fragment.recyclerView.setRefreshing(false);
        fragment.adapter.setHasData(false);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished() {
        super.onFinished();
        if (fragment.getView() == null) {
            return;
        }
        // The layout may not contain the loading view, hence the null check.
        LoadingStatusView loadingStatusView = (LoadingStatusView) fragment.getView().findViewById(R.id.vLoading);
        if (loadingStatusView != null) {
            loadingStatusView.success();
        }
    }
}
