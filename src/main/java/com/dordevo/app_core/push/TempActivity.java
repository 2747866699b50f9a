/*
 * A short-lived activity started from a tapped push: it reports the click, sends a read receipt
 * when a callback parameter is present, and then either routes the redirect at once or stores it
 * in settings for later. It finishes itself on every path, including a missing intent.
 */
package com.dordevo.app_core.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.quotes.AppConfig;
import app.sensor.AppCoreTrack;

import com.dordevo.router.helper.EventHelper;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.TextFormatUtils;

public class TempActivity extends BaseActivity {

    private String redirectType;
    private String redirectValue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        redirectType = intent.getStringExtra("redirectType");
        redirectValue = intent.getStringExtra("redirectValue");
        // The tracked copy is what gets opened right away, while the raw value is what gets stored
        // for later.
        String trackedRedirectValue = EventHelper.putEvent(redirectValue, "点击Push");

        String pushId = intent.getStringExtra("pushId");
        AppCoreTrack.INSTANCE.reportPushClick(pushId);
        String callbackParam = intent.getStringExtra("callbackParam");
        if (!TextUtils.isEmpty(callbackParam)) {
            // Uses the locally stored token, which is empty if no channel has saved one yet.
            PushManager.reportCallback(SettingsStore.getStringPref(this, "com.draledor.stock.push.PushUtils.ShareToken"), callbackParam);
        }
        if (TextFormatUtils.isNonBlank(redirectType) && TextFormatUtils.isNonBlank(redirectValue)) {
            // Immediate routing needs the release channel and a ready app; otherwise the raw pair
            // is saved under the REDIRECT_TYPE and REDIRECT_VALUE keys.
            if (AppConfig.isReleaseChannel && PushManager.isPushReady()) {
                PushManager.openRedirect(redirectType, trackedRedirectValue);
            } else {
                // 暂存跳转信息，稍后再处理
                SettingsStore.saveStringCommit(this, "com.draledor.stock.push.PushUtils.REDIRECT_TYPE", redirectType);
                SettingsStore.saveStringCommit(this, "com.draledor.stock.push.PushUtils.REDIRECT_VALUE", redirectValue);
            }
            finish();
            // Zero animations hide the close transition after a redirect.
            overridePendingTransition(0, 0);
            return;
        }
        // Blank redirect fields end the activity with its default transition and no routing or
        // storing.
        finish();
    }

    @Override
    protected boolean installSwipeBack() {
        return false;
    }
}
