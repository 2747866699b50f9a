/*
 * Appends one load-more page to the fragment's lists, updates the header values and sets the
 * load-more container's state for the next page.
 */
package com.draledor.stock.weibo.guess.fragment;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;

class LoadMoreCallback2 extends BaseFragment.ValueObserver<StockGuessRecordDataBean> {
    final GuessRecordFragment fragment;

    LoadMoreCallback2(GuessRecordFragment guessRecordFragment) {
        guessRecordFragment.super();
        fragment = guessRecordFragment;
    }

    @Override
    public void onResult(StockGuessRecordDataBean stockGuessRecordDataBean) {
        // A null or empty page ends paging without touching the lists or the header.
        if (stockGuessRecordDataBean != null && stockGuessRecordDataBean.getGuess() != null && stockGuessRecordDataBean.getGuess().size() > 0) {
            fragment.guessList.addAll(stockGuessRecordDataBean.getGuess());
            fragment.statisticsList.addAll(stockGuessRecordDataBean.getStatisticsVo());
            fragment.adapter.notifyDataSetChanged();
            fragment.guessTimeText.setText(stockGuessRecordDataBean.getCurrentCount() + "");
            // The win fraction is scaled by 100 before formatting, e.g. 0.625 becomes 62.5
            // followed by "%"; unlike the refresh path, zero gets no "--".
            fragment.winRateText.setText(TextFormatUtils.formatGroupedTwoDecimals(stockGuessRecordDataBean.getCurrentWinPercent() * 100) + "%");
            // A short page, e.g. 7 rows of 10, passes false as the second flag; only a full page
            // passes true.
            if (stockGuessRecordDataBean.getGuess().size() < fragment.pageSize) {
                fragment.loadMoreContainer.loadMoreFinish(false, false);
            } else {
                fragment.loadMoreContainer.loadMoreFinish(false, true);
            }
        } else {
            fragment.loadMoreContainer.loadMoreFinish(false, false);
        }
    }

}
