/*
 * Route interceptor that lets a navigation pass only when the trade permission check succeeds and
 * the user is logged in locally, or unlocked locally when strictLogin is set. The no-argument and
 * boolean constructors use a 10000 ms timeout and flags 0, and all three settings are fixed once
 * constructed.
 */
package com.dordevo.trade.common.router;

import android.app.Activity;
import android.content.Intent;

import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper;
import com.dordevo.trade.common.manager.TransAccountManager;
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity;

import router.PageRouter;

public class LoginInterceptor2 implements PageRouter.Interceptor2 {
    final int timeoutMillis;
    final int flags;
    final boolean strictLogin;

    public LoginInterceptor2() {
        this(10000,false);
    }

    public LoginInterceptor2(boolean strictLogin) {
        this(10000, strictLogin);
    }

    public LoginInterceptor2(int timeoutMillis,boolean strictLogin) {
        this(timeoutMillis, 0,strictLogin);
    }

    public LoginInterceptor2(int timeoutMillis, int flags,boolean strictLogin) {
        this.timeoutMillis = timeoutMillis;
        this.flags = flags;
        this.strictLogin=strictLogin;
    }

    @Override
    public boolean intercept(Activity activity, Intent intent) {
        if (TransAccountManager.checkTradePermission(activity, timeoutMillis, flags)) {
            // strictLogin selects the stricter unlock check. When that check fails,
            // TradeLoginActivity is started with the pending intent and true is returned. A failed
            // permission check also returns true, but starts nothing.
            if (strictLogin ? !TradeLoginHelper.INSTANCE.isUnlockLocally() : !TradeLoginHelper.INSTANCE.isLoginLocally()) {
                TradeLoginActivity.start(activity, intent);
                return true;
            } else {
                return false;
            }
        }
        return true;
    }
}
