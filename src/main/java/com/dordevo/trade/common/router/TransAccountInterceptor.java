/*
 * Route interceptor whose result is the negation of TransAccountManager.checkTradePermission, so
 * it returns true exactly when that check fails. The default timeout is 10000 ms with flags 0.
 */
package com.dordevo.trade.common.router;

import android.app.Activity;
import android.content.Intent;

import com.dordevo.trade.common.manager.TransAccountManager;

import router.PageRouter;

public class TransAccountInterceptor implements PageRouter.Interceptor2 {
    final int timeoutMillis;
    final int flags;

    public TransAccountInterceptor() {
        this(10000);
    }

    public TransAccountInterceptor(int timeoutMillis) {
        this(timeoutMillis, 0);
    }

    public TransAccountInterceptor(int timeoutMillis,int flags){
        this.timeoutMillis = timeoutMillis;
        this.flags=flags;
    }

    @Override
    public boolean intercept(Activity activity, Intent intent) {
        return !TransAccountManager.checkTradePermission(activity, timeoutMillis,flags);
    }
}
