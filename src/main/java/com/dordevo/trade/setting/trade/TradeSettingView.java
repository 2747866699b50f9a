/*
 * Callbacks the trade settings presenter uses to show keep-login time, fingerprint checkbox state,
 * float-ball visibility, errors and loading.
 */
package com.dordevo.trade.setting.trade;

import com.draledor.base.view.IView;

public interface TradeSettingView extends IView {

    void showKeepLoginTime(int time);

    void setFingerprintChecked(boolean isChecked);

    void onErr(String code, String err);

    void onTradeLoginEnabled();

    void identify();

    void hideLoading();

    void showFloatBallShown();

    void showFloatBallHidden();

}
