/*
 * Adapts the password-change guide's Boolean result for the overview fragment: onResult hands this
 * listener and the value to BooleanCallbackBridge, and onBoolean passes a primitive flag on to the
 * fragment's showCheckingState.
 */
package com.dordevo.trade.account.accountoverview.ui;

import app.login2.BooleanCallbackBridge;
import app.login2.PasswordChangeGuide;

public final class AccountOverviewFragmentListener implements PasswordChangeGuide.ResultCallback {
    public final AccountOverviewNewFragment fragment;
    public AccountOverviewFragmentListener(AccountOverviewNewFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(Boolean booleanResult) {
        BooleanCallbackBridge.dispatchResult(this, booleanResult);
    }
    @Override
    public final void onBoolean(boolean value) {
        fragment.showCheckingState(value);
    }
}
