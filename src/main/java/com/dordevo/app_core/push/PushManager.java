/*
 * Static helpers between the push channels and the server: initPush picks the Aliyun or Huawei
 * channel by app variant and device maker and then subscribes PushRegistry to events. saveToken
 * forwards a token and stores it under the ShareToken key that PushRegistry and TempActivity read
 * back. openRedirect turns a numeric redirect type and a JSON value into ProviderHub routing
 * calls.
 */
package com.dordevo.app_core.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.model6.StringEntry;
import common.json.JsonParser;
import http.HttpCallback;
import task.TaskRunner;
import net.ellazo.MemberApi;
import router.ProviderHub;

import com.alibaba.fastjson.JSONObject;
import com.draledor.common.context.AcpApplication;
import com.draledor.common.tools.SettingsStore;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.AppVariantUtil;

import okhttp3.Call;

/**
 * 推送管理：初始化推送渠道、保存并上报 token、上报已读回执，
 * 并按 redirectType/redirectValue 分发推送点击跳转。
 */
public class PushManager {

    public static void reportCallback(String shareToken, String callbackParam) {
        // The receipt goes out through TaskRunner.execute; its result is only logged by
        // ReadReceiptCallback.
        TaskRunner.execute(() -> {
            MemberApi.pushReadReceipt(shareToken, callbackParam, new ReadReceiptCallback());
        });
    }

    private static int getRedirectCode(String redirectType) {
        // Non-numeric or null input yields 0: "63" gives 63, but "abc" or null gives 0, which
        // falls to the general branch of openRedirect.
        try {
            return Integer.parseInt(redirectType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Deprecated
    public static void openRedirect(String redirectType, String redirectParam) {
        // Code 63 gets only a from marker and a plain dispatch; every other code goes through
        // handleIpoEvent and then a dispatch carrying the two source extras.
        if (getRedirectCode(redirectType) == 63) {
            JSONObject param = JsonParser.parseObject(redirectParam);
            // A null parse result becomes an empty object so the marker can still be added.
            if (param == null) {
                param = new JSONObject();
            }
            param.put("from", "APP消息通知PUSH");
            ProviderHub.dispatchRedirect(AppGlobals.getContext(), redirectType, param.toJSONString());
        } else {
            JSONObject param = JsonParser.parseObject(redirectParam);
            if (param == null) {
                param = new JSONObject();
            }

            // Only REAL_TRADE_SHARE payloads get the tracking suffix, and such payloads must carry
            // a url, since it is read with no null check.
            if (TextUtils.equals("REAL_TRADE_SHARE", param.getString("type"))) {

                //增加gio的渠道标记
                String supString = "?";
                // The separator follows the url: url "a?b=1" gives gioFrom "&from=pushMessage",
                // url "a" gives "?from=pushMessage"; the url value itself is left unchanged.
                if (param.getString("url").contains("?")) {
                    supString = "&";
                }
                param.put("gioFrom", supString + "from=pushMessage");
            }

            ProviderHub.handleIpoEvent(redirectType, param.toJSONString());

            ProviderHub.dispatchRedirect(AppGlobals.getContext(), redirectType, param.toJSONString(), new StringEntry("web_extra_source_type_module", "news"), new StringEntry("web_extra_source_value_module", "Push"));
        }
    }

    public static void initPush(Context context) {
        // The variant group always uses Aliyun; otherwise Huawei devices, matched on
        // Build.MANUFACTURER ignoring case, use HMS and all other devices use Aliyun.
        if (AppVariantUtil.isVariant100028Group()) {
            HsAliPushReceiver.init(context);
        } else {
            if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                // The lambda runs when the first HMS service instance is constructed and makes it
                // PushRegistry's push-enable target.
                HsHuaweiMessageService.init(context,
                        pushEnableCallback -> PushRegistry.getInstance().setPushCallback(pushEnableCallback)
                );
            } else {
                HsAliPushReceiver.init(context);
            }
        }


        // Runs for every channel; register keeps a flag, so repeated initPush calls from syncToken
        // add no second EventBus subscription.
        PushRegistry.getInstance().register();
    }


    public static boolean isPushReady() {
        // Ready only when the application instance and a current activity both exist; TempActivity
        // stores the redirect instead of opening it otherwise.
        return AcpApplication.getInstance() != null && AppGlobals.getCurrentActivity2() != null;
    }

    public static void saveToken(Context context, String token) {
        // The forward result is ignored in both callbacks, and the token is stored locally right
        // away whether or not the server accepted it.
        MemberApi.forward(token, new HttpCallback() {
            @Override
            public void onSuccess(String body) {

            }

            @Override
            public void onFailure(Call call, Exception e) {

            }
        });
        // This key is read back by PushRegistry.syncToken and by TempActivity for read receipts.
        SettingsStore.saveStringCommit(context, "com.draledor.stock.push.PushUtils.ShareToken", token);
    }


}
