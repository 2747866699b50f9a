/*
 * Appends a later page of guess records and statistics to the lists the first page built, then
 * notifies the existing adapter and rewrites the header. A null or empty page ends paging.
 */
package com.draledor.stock.weibo.guess.ui;

import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;

class LoadMoreRecordCallback extends BaseActivity.GenericObserver<StockGuessRecordDataBean> {
    final UserEyeUI ui;

    LoadMoreRecordCallback(UserEyeUI ui) {
        ui.super();
        this.ui = ui;
    }

    @Override
    public void onResult(StockGuessRecordDataBean list) {
        // An empty page means there is no further data, so the footer is finished with no more
        // pages offered.
        if (list == null || list.getGuess() == null || list.getGuess().size() <= 0) {
            ui.loadMoreContainer.loadMoreFinish(false, false);
            return;
        }
        ui.guessRecords.addAll(list.getGuess());
        ui.statisticsList.addAll(list.getStatisticsVo());
        // Relies on recordAdapter already existing, and GuessRecordCallback sets it only after a
        // non-empty first page.
        ui.recordAdapter.notifyDataSetChanged();
        // Unlike the first page, zero values are shown here as numbers and not as "--".
        ui.thisWeekRank.setText(list.getCurrentPlacing() + "");
        ui.thisWeekWinRate.setText(ui.getString(R.string.txt_shenglv) + " " + TextFormatUtils.formatGroupedTwoDecimals(list.getCurrentWinPercent() * 100) + "%");
        ui.lastWeekRank.setText(list.getPlacing() + "");
        ui.lastWeekWinRate.setText(ui.getString(R.string.txt_shenglv) + " " + TextFormatUtils.formatGroupedTwoDecimals(list.getWinPercent() * 100) + "%");
        // The first page compares the total list size, but this compares only this page's size. A
        // page of 4 with pageSize 10 ends paging.
        ui.loadMoreContainer.loadMoreFinish(false,  list.getGuess().size() >= ui.pageSize);
    }
}
