/*
 * Appends the next page of guess records and statistics to the fragment's lists, and tells the
 * load-more footer whether more pages may exist.
 */
package com.draledor.stock.weibo.guess.fragment;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;

class GuessRecordLoadMoreCallback extends BaseFragment.ValueObserver<StockGuessRecordDataBean> {
    final GuessRecordListFragment fragment;

    GuessRecordLoadMoreCallback(final GuessRecordListFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(StockGuessRecordDataBean data) {
        if (data != null && data.getGuess() != null && data.getGuess().size() > 0) {
            fragment.guessList.addAll(data.getGuess());
            fragment.statisticsList.addAll(data.getStatisticsVo());
            fragment.adapter.notifyDataSetChanged();
            // A page shorter than pageSize is the last one, for example 7 rows out of 10. A full
            // page leaves load-more open.
            if (data.getGuess().size() < fragment.pageSize) {
                fragment.loadMoreContainer.loadMoreFinish(false, false);
            } else {
                fragment.loadMoreContainer.loadMoreFinish(false, true);
            }
        } else {
            fragment.loadMoreContainer.loadMoreFinish(false, false);

        }
    }
}
