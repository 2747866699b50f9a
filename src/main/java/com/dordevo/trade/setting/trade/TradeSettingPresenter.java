/*
 * Declares the trade settings presenter: loading settings, toggling fingerprint login, keep-login
 * time, float-ball visibility and marking trade login done.
 */
package com.dordevo.trade.setting.trade;

import base.presenter.Presenter;

public interface TradeSettingPresenter extends Presenter<TradeSettingView> {

    void loadSettings();

    void verifyFingerprint(boolean isChecked, String pass);

    void setKeepLoginTime(int time);

    void setFloatBallEnabled(boolean enable);

    void markTradeLoggedIn();

}
