/*
 * Handles the first page of turnover history. It hides the activity's progress bar on failure and
 * on success. On success it passes the rows to applyRows with appended false, which replaces the
 * activity's stored rows and chart data.
 */
package com.dordevo.warrant.ui;

import android.view.View;

import com.draledor.activity.BaseActivity;

import java.util.List;

class TradeListCallback extends BaseActivity.GenericObserver<List<List<String>>> {

    final WarrantTotalTradeUI activity;

    TradeListCallback(WarrantTotalTradeUI activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);
        this.activity.progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onResult(List<List<String>> result) {
        this.activity.progressbar.setVisibility(View.GONE);
        this.activity.applyRows(result, false);
    }
}
