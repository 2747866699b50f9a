/*
 * Updates the shared quotes base URL: an unchanged value returns early, otherwise it is stored in
 * AppConfig, the quaternary ApiClient is repointed to it and VisibleFlag(true) is posted on the
 * default EventBus.
 */
package com.dordevo.app.domain;

import android.text.TextUtils;

import app.quotes.AppConfig;
import app.bus.event.VisibleFlag;

import com.draledor.network.ApiClient;

import org.greenrobot.eventbus.EventBus;

final class SessionUpdater {
    public static void setToken(String token) {
        if (TextUtils.equals(token, AppConfig.hqBaseUrl))
            return;

        AppConfig.hqBaseUrl = token;
        ApiClient.getQuaternaryClient().setBaseUrl(token);
        EventBus.getDefault().post(new VisibleFlag(true));
    }
}
