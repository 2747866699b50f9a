/*
 * Applies a first-page reply: it replaces the fragment's lists or shows the empty view, then sets
 * the header values and the load-more state.
 */
package com.draledor.stock.weibo.guess.fragment;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;

class RefreshCallback2 extends BaseFragment.ValueObserver<StockGuessRecordDataBean> {
    final GuessRecordFragment fragment;

    RefreshCallback2(GuessRecordFragment guessRecordFragment) {
        guessRecordFragment.super();
        fragment = guessRecordFragment;
    }

    @Override
    public void onResult(StockGuessRecordDataBean stockGuessRecordDataBean) {
        // A null reply shows the empty view and returns before the header or the load-more state
        // is touched.
        if (stockGuessRecordDataBean == null) {
            fragment.showEmptyView(true);
            return;
        }
        if (stockGuessRecordDataBean.getGuess() != null && stockGuessRecordDataBean.getGuess().size() > 0) {
            fragment.guessList.clear();
            fragment.statisticsList.clear();
            fragment.guessList.addAll(stockGuessRecordDataBean.getGuess());
            fragment.statisticsList.addAll(stockGuessRecordDataBean.getStatisticsVo());
            fragment.adapter.notifyDataSetChanged();
            // Posted so it runs after the new rows are laid out, when the layout manager can
            // report the visible range for the first line requests.
            fragment.recyclerView.post(new RefreshScrollRunnable(this));
        } else {
            fragment.guessList.clear();
            fragment.statisticsList.clear();
            fragment.adapter.notifyDataSetChanged();
            fragment.showEmptyView(true);
        }
        fragment.guessTimeText.setText(stockGuessRecordDataBean.getCurrentCount() + "");
        // A zero or negative rate shows "--"; 0.4, for example, is formatted from 40 with a "%"
        // suffix.
        if (stockGuessRecordDataBean.getCurrentWinPercent() <= 0) {
            fragment.winRateText.setText("--");
        } else {
            fragment.winRateText.setText(TextFormatUtils.formatGroupedTwoDecimals(stockGuessRecordDataBean.getCurrentWinPercent() * 100) + "%");
        }
        // guessList now holds only this reply, so its size is the page length; an empty reply
        // (size 0) also ends paging.
        if (fragment.guessList.size() < fragment.pageSize) {
            fragment.loadMoreContainer.loadMoreFinish(false, false);
        } else {
            fragment.loadMoreContainer.loadMoreFinish(false, true);
        }
    }
}
