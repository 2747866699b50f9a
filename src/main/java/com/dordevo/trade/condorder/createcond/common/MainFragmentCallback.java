/*
 * Turns PasswordChangeGuide's result into a call on CondMainFragment: onResult hands the boxed
 * value and this object to BooleanCallbackBridge, and onBoolean forwards the primitive flag to
 * updateBuySellWayIfLive.
 */
package com.dordevo.trade.condorder.createcond.common;

import app.login2.BooleanCallbackBridge;
import app.login2.PasswordChangeGuide;

public final class MainFragmentCallback implements PasswordChangeGuide.ResultCallback {
    public final CondMainFragment fragment;

    public MainFragmentCallback(CondMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Boolean value) {
        BooleanCallbackBridge.dispatchResult(this, value);
    }

    @Override
    public final void onBoolean(boolean isSubmitButNotShow) {
        fragment.updateBuySellWayIfLive(isSubmitButNotShow);
    }
}
