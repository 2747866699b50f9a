/*
 * Handles the response to saving the switches: the screen closes on failure, after the base
 * failure handling, and on success. A successful save also calls unwatchStare on the monitor
 * window.
 */
package com.dordevo.marketmonitor;

import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;

class SaveCallback extends BaseActivity.GenericObserver<BaseBean> {
    final MarketMonitorSettingUI settingUi;

    SaveCallback(MarketMonitorSettingUI settingUi) {
        settingUi.super();
        this.settingUi = settingUi;
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);

        settingUi.finish();
    }

    @Override
    public void onResult(BaseBean model) {
        settingUi.finish();

        MarketMonitorWindow.getInstance().unwatchStare();
    }
}
