/*
 * Concrete redirect handler, registered for service loading through AutoService, that consumes
 * redirect types 28, 31 and 47 and declines every other type.
 */
package com.dordevo.router.redirect;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.google.auto.service.AutoService;
import com.dordevo.router.redirect.arouter.RouterNavigationKt;

import router.ProviderHub;

import app.log.Logger;

@AutoService(AbsRedirect.class)
public final class RedirectImpl extends AbsRedirect {

    @Override
    public boolean navigate(int type, @NonNull JSONObject params) {
        switch (type) {
            // Type 28 is consumed without doing anything, which still reports the request as
            // handled.
            case 28:
                break;
            case 31:
                Logger.debug("dev", "RedirectImpl 唤醒登录界面");
                Bundle bundle = new Bundle();
                bundle.putString("router_redirectType", "loginPageRedirect");
                // Opens the login page using the activity that AbsRedirect.handle stored before
                // calling navigate.
                RouterNavigationKt.navigate(activity, null, bundle, null);
                break;
            case 47:
                ProviderHub.getUserinfoProvider().refreshUserInfo();
                break;
            default:
                // Returning false tells the caller this redirect was not consumed.
                return false;
        }
        return true;
    }

}
