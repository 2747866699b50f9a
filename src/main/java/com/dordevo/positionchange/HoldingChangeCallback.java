/*
 * Passes the holding-change reply back to the owning fragment: a successful DataBean goes to
 * onHoldingLoaded, and a failure, after the base handling, goes to onHoldingError with the code,
 * message and raw body.
 */
package com.dordevo.positionchange;

import androidx.annotation.NonNull;

import com.dordevo.positionchange.bean.BrokerRelatedBean.DataBean;
import com.draledor.fragment.BaseFragment;

class HoldingChangeCallback extends BaseFragment.ValueObserver<DataBean> {
    final BrokerDetailBaseFragment owner;

    HoldingChangeCallback(BrokerDetailBaseFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull DataBean value) {
        owner.onHoldingLoaded(value);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        super.onFailed(errorCode, errorMessage);
        owner.onHoldingError(errorCode, errorMessage, getBizBody());
    }
}
