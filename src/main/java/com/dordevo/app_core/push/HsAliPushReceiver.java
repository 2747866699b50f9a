/*
 * Connects the Aliyun push SDK to the app: the static init starts the SDK and HsNotification,
 * routes SDK callbacks to this service class, registers the device and, on success, saves the
 * device ID as the push token through PushManager. An arriving notification with both redirect
 * fields posts a ParsedInt event and, while the app is in the foreground, starts
 * NotificationService with title, summary and redirect extras. A tapped notification has its JSON
 * extras parsed and opens TempActivity, which carries the redirect on from there.
 */
package com.dordevo.app_core.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.bus.ParsedInt;
import app.json.JsonUtils2;
import app.log.Logger;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.draledor.base.app.BaseApp;
import com.draledor.stock.global.AppGlobals;

import j$.util.Objects;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HsAliPushReceiver extends AliyunMessageIntentService {

    public static void init(Context context) {
        // Order matters here: the SDK is initialized before the push service is fetched from the
        // factory and configured below.
        PushServiceFactory.init(context);
        HsNotification.INSTANCE.init(context);

        // 注册设备
        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();

        // 注册消息到达监听。
        cloudPushService.setPushIntentService(HsAliPushReceiver.class);

        // 打开阿里云的推送调试日志
        if (BaseApp.isDebug()) {
            // Level 2 is passed to the SDK only in debug builds; other builds keep the SDK's own
            // level.
            cloudPushService.setLogLevel(2);
        }

        // 调用推送SDK的注册方法。
        cloudPushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The device ID, not the response string, is saved as the token; an empty ID is
                // skipped so no blank token is forwarded or stored.
                String deviceId = cloudPushService.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    PushManager.saveToken(context, deviceId);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Any exception thrown while the SDK dispatches the intent is logged at debug level
            // and swallowed, so it does not escape the service.
            super.onHandleIntent(intent);
        } catch (Exception e) {
            Logger.debug("HsAliPushReceiver", "onHandleIntent error: " + e);
        }
    }

    /**
     * 接收自定义消息
     *
     * @param context     上下文
     * @param cPushMessage 自定义消息
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        cPushMessage.getMessageId();
        cPushMessage.getTitle();
        cPushMessage.getContent();
    }

    /**
     * 接收通知
     *
     * @param context 上下文
     * @param title   标题
     * @param summary 内容
     * @param extras  扩展字段
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extras) {
        Objects.toString(extras);
        // extras must be non-null; each key may be absent and then reads as null.
        String redirectType = extras.get("redirectType");
        String redirectValue = extras.get("redirectValue");
        String pushId = extras.get("pushId");
        // Both redirect fields are required: a notification lacking either posts no event and
        // starts no service, while pushId is optional and only added when present.
        if (redirectType != null && redirectValue != null) {
            // 如果有跳转参数解析出来则发送
            EventBus.getDefault().post(new ParsedInt(redirectType));

            Intent notificationService = new Intent(context, NotificationService.class);
            notificationService.putExtra(NotificationService.EXTRA_NOTIFICATION_TITLE, title);
            notificationService.putExtra(NotificationService.EXTRA_NOTIFICATION_CONTENT, summary);
            notificationService.putExtra(NotificationService.EXTRA_REDIRECT_TYPE, redirectType);
            notificationService.putExtra(NotificationService.EXTRA_REDIRECT_VALUE, redirectValue);
            if (pushId != null) {
                notificationService.putExtra("pushId", pushId);
            }

            // The service is started only in the foreground; an IllegalStateException, which
            // Android's startService can throw when it refuses a start, is ignored.
            if (AppGlobals.isInForeground()) {
                try {
                    AppGlobals.getContext().startService(notificationService);
                } catch (IllegalStateException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 消息点击回调
     *
     * @param context 上下文
     * @param title   标题
     * @param summary 内容
     * @param extras  拓展字段
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extras) {
        // Here extras is a JSON string rather than the map given to onNotification; a null parse
        // result ends the callback with no navigation.
        JSONObject callbackJson = JsonUtils2.parseObject(extras);
        if (callbackJson == null) {
            return;
        }

        String redirectType = callbackJson.getString("redirectType");
        String redirectValue = callbackJson.getString("redirectValue");
        Intent intent = new Intent();
        intent.setClass(context, TempActivity.class);
        // Android requires NEW_TASK when an activity is started from a non-activity context such
        // as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The keys match what TempActivity reads; pushId and callbackParam are not put here, so
        // TempActivity reports the click with a null pushId and sends no read receipt.
        Bundle bundle = new Bundle();
        bundle.putString("redirectType", redirectType);
        bundle.putString("redirectValue", redirectValue);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extras) {
    }

    /**
     * 应用处于前台时通知到达回调
     */
    @Override
    protected void onNotificationReceivedInApp(Context applicationContext, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Objects.toString(extraMap);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
    }

}
