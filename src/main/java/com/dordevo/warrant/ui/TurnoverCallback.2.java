package com.dordevo.warrant.ui;

import com.dordevo.warrant.bean.TotalTurnoverBean;
import com.draledor.activity.BaseActivity;

/**
 * Passes each summary result to the screen.
 */
class TurnoverCallback extends BaseActivity.GenericObserver<TotalTurnoverBean> {

    final WarrantTotalTradeUI activity;

    TurnoverCallback(WarrantTotalTradeUI activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(TotalTurnoverBean result) {
        // A null result keeps the figures already on screen.
        if (result == null) {
            // No data, do nothing.
            return;
        }
        activity.showTurnover(result);
    }
}
