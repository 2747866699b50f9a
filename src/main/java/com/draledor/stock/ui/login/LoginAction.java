/*
 * The contract for one login method. login starts the request with a response callback, and the
 * success and failure hooks handle its outcome. LoginCallback is the channel back to whoever
 * started the login.
 */
package com.draledor.stock.ui.login;

import com.draledor.stock.bean.UserBean;

import callback.ResponseCallback;

public interface LoginAction {
    boolean isThirdParty();
    void login(ResponseCallback<UserBean> responseCallback);
    void markDone();
    void onLoginSuccess(UserBean item);
    void onLoginFailed(String errorCode, String msg, Exception exception);
    LoginCallback getLoginCallback();
    int getType();


    interface LoginCallback {
        void onSuccess(UserBean userBean);
        void onMessage(String msg);
        void onFailure(String errorCode, String msg, Exception exception);
    }
}
