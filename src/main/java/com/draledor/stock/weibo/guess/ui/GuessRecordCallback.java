/*
 * Handles the first page of the user's guess records. It replaces the shared record and statistics
 * lists, builds a fresh adapter, fills the rank and win-rate header, and wires the header click
 * listeners to the returned bean. A null bean or an empty guess list ends in the empty-data view,
 * and a failure ends in the network-error view. After a non-empty page, chart loading for the
 * visible rows is deferred by posting a FirstKLineRunnable.
 */
package com.draledor.stock.weibo.guess.ui;

import android.text.TextUtils;
import android.view.View;

import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.tool.StringUtils2;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;
import com.draledor.stock.weibo.guess.GuessAwardDialog;

import app.guess.GuessRecordAdapter;

class GuessRecordCallback extends BaseActivity.GenericObserver<StockGuessRecordDataBean> {
    final UserEyeUI ui;

    GuessRecordCallback(UserEyeUI ui) {
        // GenericObserver is an inner class of BaseActivity, so the activity is given as its
        // enclosing instance.
        ui.super();
        this.ui = ui;
    }

    @Override
    public void onResult(StockGuessRecordDataBean data) {
        // A null body counts as a successful but empty request, so the empty-data variant is shown
        // and nothing else is bound.
        if (data == null) {
            ui.showEmptyView(true);
            return;
        }
        if (data.getGuess() != null && data.getGuess().size() > 0) {
            ui.guessRecords.clear();
            ui.statisticsList.clear();
            ui.guessRecords.addAll(data.getGuess());
            ui.statisticsList.addAll(data.getStatisticsVo());
            // A new adapter is made on every first-page result, so later appends must notify this
            // instance and not an older one.
            ui.recordAdapter = new GuessRecordAdapter(ui.getContext(), ui.guessRecords, ui.statisticsList);
            ui.recordAdapter.setMode(1);
            ui.recordRecycler.setAdapter(ui.recordAdapter);
            ui.recordAdapter.notifyDataSetChanged();
            // Posting waits until the list has processed the new adapter before the visible
            // positions are read for chart requests.
            ui.recordRecycler.post(new FirstKLineRunnable(this));
        } else {
            ui.guessRecords.clear();
            ui.statisticsList.clear();
            // The adapter is still null if no non-empty page has arrived yet.
            if (ui.recordAdapter != null) {
                ui.recordAdapter.notifyDataSetChanged();
            }
            ui.showEmptyView(true);
        }
        // The award dialog appears only when the award carries a non-empty face value.
        if (data.getAwardVo() != null && !TextUtils.isEmpty(data.getAwardVo().getFaceValue())) {
            GuessAwardDialog guessAwardDialog = new GuessAwardDialog(ui.getContext());
            guessAwardDialog.bindAward(data.getAwardVo());
            guessAwardDialog.show();
        }
        if (data.getShareVo() != null && !TextUtils.isEmpty(data.getShareVo().getFaceValue())) {
            ui.lastWeekRankShare.setVisibility(View.VISIBLE);
            ui.lastWeekRankShare.setOnClickListener(new ShareClickListener(this, data));
        } else {
            ui.lastWeekRankShare.setVisibility(View.GONE);
        }
        // Stores the server timestamp under the key guess_message_timestamp for later reads.
        StringUtils2.putStringValue(ui.getContext(), "guess_message_timestamp", data.getTimestamp());
        ui.thisWeekContainer.setOnClickListener(new ThisWeekClickListener(this));
        ui.lastWeekContainer.setOnClickListener(new LastWeekClickListener(this, data));
        // A placing of zero or below is shown as "--". For example, 3 shows "3" and 0 shows "--".
        ui.thisWeekRank.setText(data.getCurrentPlacing() > 0 ? data.getCurrentPlacing() + "" : "--");
        // The win percent is a fraction scaled by 100 before formatting, so 0.625 becomes 62.5 and
        // is then labelled with a percent sign. A value of zero or below shows "--".
        ui.thisWeekWinRate.setText(ui.getString(R.string.txt_shenglv) + " " + (data.getCurrentWinPercent() <= 0 ? "--" :
                TextFormatUtils.formatGroupedTwoDecimals(data.getCurrentWinPercent() * 100) + "%"));
        ui.lastWeekRank.setText(data.getPlacing() > 0 ? data.getPlacing() + "" : "--");
        ui.lastWeekWinRate.setText(ui.getString(R.string.txt_shenglv) + " " + (data.getWinPercent() <= 0 ? "--" :
                TextFormatUtils.formatGroupedTwoDecimals(data.getWinPercent() * 100) + "%"));
        if (LanguageUtils.isEnglishSelected()) {
            ui.guessCount.setText(ui.getString(R.string.guess_this_week_record));
        } else {
            // Outside English, the title carries the count and its unit, plus the under-10 note
            // when fewer than ten guesses were made.
            if (data.getCurrentCount() < 10) {
                ui.guessCount.setText(ui.getString(R.string.guess_this_week_record) + "(" + data.getCurrentCount() + ui.getString(R.string.ci_unit) + "," +
                        ui.getString(R.string.guess_this_under_10) + ")");
            } else {
                ui.guessCount.setText(ui.getString(R.string.guess_this_week_record) + "(" + data.getCurrentCount() + ui.getString(R.string.ci_unit) + ")");
            }
        }

        // More pages are offered only if the first page was full. With pageSize 10, 10 records
        // allow loading more and 7 do not.
        ui.loadMoreContainer.loadMoreFinish(false, ui.guessRecords.size() >= ui.pageSize);
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);
        ui.showEmptyView(false);
    }
}
