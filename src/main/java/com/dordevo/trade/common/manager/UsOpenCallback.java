/*
 * Hands each boxed result to BooleanCallbackBridge together with itself, and on onBoolean shows
 * the US review toast through TransAccountManager with the given flag.
 */
package com.dordevo.trade.common.manager;

import app.login2.BooleanCallbackBridge;
import app.login2.PasswordChangeGuide;

public final class UsOpenCallback implements PasswordChangeGuide.ResultCallback {
    @Override
    public void onResult(Boolean result) {
        BooleanCallbackBridge.dispatchResult(this, result);
    }

    @Override
    public final void onBoolean(boolean changed) {
        TransAccountManager.INSTANCE.showUsReviewToast(changed);
    }
}
