/*
 * Forwards the outcome of an asynchronous request to the bond detail screen: failures go to
 * ActivityTracker.onFailed, and a success hands the result object to
 * BondDetailActivity.onWatchRemoved.
 */
package com.dordevo.trade.bond.detail;

import callback.ActivityTracker;
import hr.ResultCallback;

public final class BondDetailCallback implements ResultCallback {
    public final BondDetailActivity activity;

    @Override
    public void onFailed(String errCode, String errMsg) {
        ActivityTracker.onFailed(this, errCode, errMsg);
    }

    @Override
    public final void onSuccess(Object obj) {
        BondDetailActivity.onWatchRemoved(this.activity, obj);
    }

    public BondDetailCallback(BondDetailActivity activity) {
        this.activity = activity;
    }
}
