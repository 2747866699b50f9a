/*
 * Receives the holding-summary response: success passes the bean to applyHoldStockInfo, and
 * failure, after the base handling, still requests the first list page.
 */
package com.dordevo.trade.positions.historypositionsdetail.ui;

import androidx.annotation.NonNull;

import com.draledor.activity.BaseActivity;
import com.draledor.stock.bean.HoldStockInfoBean;

/**
 * 持仓信息回调
 */
class HoldStockInfoCallback extends BaseActivity.BaseBeanObserver<HoldStockInfoBean> {

    final HistoryPositionDetailActivity activity;

    HoldStockInfoCallback(HistoryPositionDetailActivity activity) {
        // BaseBeanObserver is an inner class of BaseActivity, so the activity is its enclosing
        // instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(@NonNull HoldStockInfoBean o) {
        activity.applyHoldStockInfo(o);
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);
        activity.loadOpenPositions(true);
    }
}
