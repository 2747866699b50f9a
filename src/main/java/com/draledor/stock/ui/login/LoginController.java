package com.draledor.stock.ui.login;

import com.draledor.stock.bean.UserBean;
import com.draledor.stock.global.AppGlobals;

import app.login.LoginHelper;
import net.valnelor.JsonResponseCallback;

/**
 * Runs one login method: on success the user is stored as the session's user (LoginHelper), the
 * method's own hook runs, then its callback; on failure the hook and callback get the error.
 */
public final class LoginController {

    private LoginController() {
    }

    public static void login(final LoginAction action) {
        action.login(new JsonResponseCallback<UserBean>() {
            @Override
            public void onResult(UserBean bean) {
                LoginHelper.onLoginSuccess(AppGlobals.getContext(), getResponseText(), action.getType());
                action.onLoginSuccess(bean);
                action.markDone();
                if (action.getLoginCallback() != null) {
                    action.getLoginCallback().onSuccess(bean);
                }
            }

            @Override
            public void logError(String respCode, String respMsg, Exception exception) {
                super.logError(respCode, respMsg, exception);
                action.onLoginFailed(respCode, respMsg, exception);
                if (action.getLoginCallback() != null) {
                    action.getLoginCallback().onFailure(respCode, respMsg, exception);
                }
            }
        });
    }

    public static void logout() {
        LoginHelper.logout();
    }

    public static void startLogin() {
        LoginHelper.launchLogin(true);
    }
}
