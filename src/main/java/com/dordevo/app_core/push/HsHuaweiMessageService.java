/*
 * Receives Huawei HMS push: the static init stores a pending callback, turns off HMS auto-init
 * and, on a background executor, fetches a token for the app ID from client config and saves it
 * through PushManager. The first instance constructed after init hands itself to that callback,
 * which PushManager uses to make it PushRegistry's push-enable target. Data messages are parsed as
 * JSON and, when title and content are both present, post a ParsedInt event and start
 * NotificationService while in the foreground. Refreshed tokens from onNewToken are saved the same
 * way.
 */
package com.dordevo.app_core.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.bus.ParsedInt;
import app.log.Logger;
import concurrent.CommonExecutor;
import clientconfig.ClientConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draledor.stock.global.AppGlobals;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.push.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

import callback.ResultCallback;

public final class HsHuaweiMessageService extends HmsMessageService implements PushEnableCallback {

    /**
     * Set by init and held only until the next instance is constructed; it is cleared after one
     * delivery so later instances are not handed out.
     */
    private static ResultCallback<PushEnableCallback> pendingCallback;

    public HsHuaweiMessageService() {
        // Only the first instance after init is delivered; an instance built when no init is
        // pending finds null and does nothing.
        if (pendingCallback != null) {
            pendingCallback.onResult(this);
            pendingCallback = null;
        }
    }

    private void handleDataMessage(String dataMessage) {
        if (!TextUtils.isEmpty(dataMessage)) {
            JSONObject jsonObject = JSON.parseObject(dataMessage);

            // The payload uses NotificationService's extra names as its JSON keys for title and
            // content.
            String title = jsonObject.getString(NotificationService.EXTRA_NOTIFICATION_TITLE);
            String content = jsonObject.getString(NotificationService.EXTRA_NOTIFICATION_CONTENT);

            // Title and content are required here, unlike the Aliyun path, which requires the
            // redirect fields instead; missing redirect fields are passed on as null.
            if(TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                return;
            }

            String redirectType = jsonObject.getString("redirectType");
            String redirectValue = jsonObject.getString("redirectValue");
            String pushId = jsonObject.getString("pushId");

            // 如果有跳转参数解析出来则发送
            EventBus.getDefault().post(new ParsedInt(redirectType));

            // The app context is used because this path receives no context; unlike the Aliyun
            // path, pushId and callbackParam are always put, even when null.
            Intent notificationService = new Intent(AppGlobals.getContext(), NotificationService.class);
            notificationService.putExtra(NotificationService.EXTRA_NOTIFICATION_TITLE, title);
            notificationService.putExtra(NotificationService.EXTRA_NOTIFICATION_CONTENT, content);
            notificationService.putExtra(NotificationService.EXTRA_REDIRECT_TYPE, redirectType);
            notificationService.putExtra(NotificationService.EXTRA_REDIRECT_VALUE, redirectValue);
            notificationService.putExtra("pushId", pushId);
            notificationService.putExtra("callbackParam", jsonObject.getString("callbackParam"));
            if (AppGlobals.isInForeground()) {
                try {
                    AppGlobals.getContext().startService(notificationService);
                } catch (IllegalStateException e) {
                    // ignore
                }
            }
        }
    }

    public static void init(Context context, ResultCallback<PushEnableCallback> callback) {
        pendingCallback = callback;

        // getToken is a blocking call, so the whole token request runs on the executor rather than
        // the calling thread.
        CommonExecutor.getInstance().execute(() -> {
            // With auto-init off, the token comes from the explicit getToken call below and from
            // onNewToken.
            HmsMessaging.getInstance(context).setAutoInitEnabled(false);
            String appId = ClientConfig.get(context).getString("client/app_id");
            try {
                // HCM is the scope passed with the configured app ID; an ApiException is only
                // logged and leaves no saved token.
                String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                Logger.debug("HUAWEI-PUSH", "getToken：" + token);
                if (!TextUtils.isEmpty(token)) {
                    PushManager.saveToken(context, token);
                }
            } catch (ApiException e) {
                Logger.error("HUAWEI-PUSH", "get token failed, " + e);
            }
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        handleDataMessage(remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        Logger.debug("HUAWEI-PUSH","onNewToken：" + token);
        if(!TextUtils.isEmpty(token)) {
            PushManager.saveToken(AppGlobals.getContext(), token);
        }
    }

    @Override
    public void onTokenError(Exception e) {
        super.onTokenError(e);
    }

    @Override
    public void setNotificationPushEnable(boolean enable) {

    }
}
