/*
 * onResult hands the boxed result and this callback to BooleanCallbackBridge.dispatchResult;
 * onBoolean takes a primitive flag and passes it straight to setPricesHidden on the fragment fixed
 * at construction.
 */
package com.dordevo.trade.placeorder.component.submitbutton.buysell;

import app.login2.BooleanCallbackBridge;
import app.login2.PasswordChangeGuide;

// callback + SAM 桥接
public final class BuySellFragmentCallback implements PasswordChangeGuide.ResultCallback {

    public final BuySellFragment fragment;

    public BuySellFragmentCallback(BuySellFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(Boolean result) {
        BooleanCallbackBridge.dispatchResult(this, result);
    }

    @Override
    public final void onBoolean(boolean result) {
        fragment.setPricesHidden(result);
    }

}
