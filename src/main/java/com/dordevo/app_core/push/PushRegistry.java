/*
 * A process-wide singleton that, once registered on EventBus, re-syncs the push token when a
 * FlagCount event has its flag set, and relays QuoteStatusEvent availability to the current
 * push-enable callback as the opposite flag. The callback is set only from the Huawei channel's
 * init; until then the relays are dropped.
 */
package com.dordevo.app_core.push;

import android.content.Context;

import app.bus.event.FlagCount;
import events.EventBusHelper;
import event.QuoteStatusEvent;

import com.draledor.common.tools.SettingsStore;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.global.AppGlobals;

import http.HttpCallback;
import net.ellazo.MemberApi;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PushRegistry {
    /**
     * Checked and set inside the synchronized register, so the instance subscribes at most once.
     */
    private boolean registered;

    private static PushRegistry instance = new PushRegistry();

    private PushRegistry() {
    }

    public static PushRegistry getInstance() {
        return instance;
    }

    /**
     * 本地没有 token 时重新初始化推送，并上报当前保存的 token。
     *
     * @param context
     */
    public static void syncToken(Context context) {
        String shareToken = SettingsStore.getStringPref(context, "com.draledor.stock.push.PushUtils.ShareToken");
        // With no stored token, push init runs again; the forward below still sends the old,
        // possibly blank value, because a new token arrives later through saveToken.
        if (!TextFormatUtils.isNonBlank(shareToken)) {
            PushManager.initPush(context);
        }
        MemberApi.forward(shareToken, new HttpCallback() {
            @Override
            public void onSuccess(String body) {

            }

            @Override
            public void onFailure(Call call, Exception e) {

            }

        });
    }

    public synchronized void register() {
        if (registered) {
            return;
        }
        // Subscribes the static instance, which is the same object getInstance returns.
        EventBusHelper.register(instance);
        registered = true;
    }

    private PushEnableCallback pushCallback;

    /**
     * Skipped while no callback is set, as on the Aliyun channel, where setPushCallback is never
     * called.
     */
    public void notifyPushEnabled(boolean enabled) {
        if (pushCallback != null) {
            pushCallback.setNotificationPushEnable(enabled);
        }
    }

    public void setPushCallback(PushEnableCallback pushCallback) {
        this.pushCallback = pushCallback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(FlagCount event) {
        // Only a set flag triggers a sync, and the subscription delivers it on the main thread.
        if (event.isFlag()) {
            syncToken(AppGlobals.getContext());
        }
    }

    /**
     * Uses EventBus's default thread mode; available true sends enable false, and available false
     * sends enable true.
     */
    @Subscribe
    public void onProcessLifeCycleChanged(QuoteStatusEvent event) {
        // 注意这里是反的
        notifyPushEnabled(!event.isAvailable());
    }

}
