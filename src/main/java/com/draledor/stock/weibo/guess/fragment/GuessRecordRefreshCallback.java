/*
 * Handles the result of a first-page request. It replaces or clears the fragment's lists, shows
 * the placeholder when no rows came back, sets the load-more state and notifies the parent
 * fragment.
 */
package com.draledor.stock.weibo.guess.fragment;

import android.view.View;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;
import com.draledor.stock.weibo.information.focus.ParentFragmentNotifier;

class GuessRecordRefreshCallback extends BaseFragment.ValueObserver<StockGuessRecordDataBean> {
    final GuessRecordListFragment fragment;

    GuessRecordRefreshCallback(final GuessRecordListFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(StockGuessRecordDataBean data) {
        // The list is shown first. In both the null and the empty case, applyNoDataState hides it
        // again.
        fragment.loadMoreContainer.setVisibility(View.VISIBLE);
        fragment.loadingStatusView.success();
        // A null result returns here, before the load-more state is set and before the parent is
        // notified.
        if (data == null) {
            fragment.applyNoDataState(true);
            return;
        }
        // The lists are replaced when the response has rows. An empty response clears them and
        // shows the empty placeholder.
        if (data.getGuess() != null && data.getGuess().size() > 0) {
            fragment.guessList.clear();
            fragment.statisticsList.clear();
            fragment.guessList.addAll(data.getGuess());
            fragment.statisticsList.addAll(data.getStatisticsVo());
            fragment.adapter.notifyDataSetChanged();
            // Posting delays the chart requests until the new rows are laid out, so the visible
            // positions read are current.
            fragment.recyclerView.post(new ScrollToVisibleRunnable(this));

        } else {
            fragment.guessList.clear();
            fragment.statisticsList.clear();
            fragment.adapter.notifyDataSetChanged();
            fragment.applyNoDataState(true);
        }
        // The size is measured after the update. A full first page of 10 leaves load-more open,
        // and fewer rows closes it.
        if (fragment.guessList.size() < fragment.pageSize) {
            fragment.loadMoreContainer.loadMoreFinish(false, false);
        } else {
            fragment.loadMoreContainer.loadMoreFinish(false, true);
        }

        ParentFragmentNotifier.notifyAncestorVisible(fragment);
    }

    @Override
    public void onFailed(String s, String s1) {
        // On failure only the loading display is ended; the lists keep whatever rows they held
        // before.
        super.onFailed(s, s1);
        fragment.loadingStatusView.success();
        ParentFragmentNotifier.notifyAncestorVisible(fragment);
    }
}
