package com.dordevo.trade.tradelogin.login.vm;

import com.draledor.base.view.IView;

/**
 * Login View.
 */
public interface LoginView extends IView {

    /**
     * Loading.
     */
    void showLoading();

    /**
     * set password visible.
     */
    void setPasswordVisible(boolean isVisible);

    /**
     * Set Fingerprint icon.
     */
    void setFingerprintState(boolean isVisible, boolean isEnable);


    /**
     * set fingerprint login state.
     *
     * @param pwdExpired 密码过期
     * @param pwdInvalid 密码失效
     */
    void showTouchLoginState(boolean pwdExpired, boolean pwdInvalid);

    /**
     * Login failed.
     */
    void onLoginFailed(String errorCode, String errorDesc);

}
