/*
 * Presenter contract for the login screen bound to LoginView: auto-login check, fingerprint
 * availability, password login and touch login.
 */
package com.dordevo.trade.tradelogin.login.vm;

import base.presenter.Presenter;

/**
 * Login Presenter.
 */
public interface LoginPresenter extends Presenter<LoginView> {

    void checkAutoLogin();

    boolean isFingerprintAvailable();

    void pwdLogin(String userName, String pwd);

    void requestTouchLogin();
}
