/*
 * Picks and opens the screen that follows app launch. Building the helper starts a background read
 * of the cached user; startLoading stores the activity and runs startLoadingFlow. That flow sends
 * first-run users to the guide, users without a token to the main screen, and others to the main
 * screen after waiting for the read, then tries an automatic login if still logged out.
 * launchWithStartType swaps any target for the ad screen when a start ad is ready.
 */
package com.dordevo.app_core.loading;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.hs.kmp.baselib.logger.EventTracker;
import com.hs.kmp.baselib.logger.HSKLog;
import com.hs.kmp.biz.login_vb.HSLoginStatus;
import com.hs.kmp.biz.login_vb.HSUserBean;
import com.hs.kmp.biz.login_vb.HSUserManager;
import com.hs.kmp.biz.login_vb.loginstrategy.AutoLoginManager;
import com.dordevo.app_core.R;
import com.dordevo.app_core.ads.AdvertiseActivity;
import com.dordevo.app_core.ads.StartAdSelector;
import com.dordevo.app_core.guide.GuideUI;
import com.dordevo.app_core.main.MainActivity;
import com.dordevo.bizlog.VLogExtKt;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.PathConfig;
import com.draledor.common.tools.SettingsStore;
import com.draledor.stock.bean.UserBean;
import com.draledor.stock.tool.JsonParseUtil;

import app.log.Logger;
import app.sensor.DataCheckLauncher;
import app.startad.StartAdManager;
import app.events.AppEventHandler;
import common.json.BackgroundTasks;
import router.ProviderHub;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import kotlin.Unit;

public class LoadingHelper implements LoadingStarter {

    /**
     * Set by startLoading; startLoadingFlow reads it, so it must run after startLoading.
     */
    private Activity activity;
    // 后台读取本地缓存的用户信息，sid 置空
    private final Future<UserBean> userFuture =  BackgroundTasks.submitCallable(() -> {
        UserBean bean =JsonParseUtil.parseObject(FileUtil2.readFileFromAppDir(PathConfig.getUserTokenPath()), UserBean.class);
        if (bean != null) {
            bean.sid = "";
        }
        return bean;
    });

    /**
     * startType 0 opens the guide, 1 the login flow, 2 the ad screen, and any other value the main
     * screen with CLEAR_TOP and SINGLE_TOP; a null intent is replaced by an empty one.
     */
    public static void launchActivity(Activity activity, Intent intent, int startType) {
        if (intent == null) {
            intent = new Intent();
        }
        switch (startType) {
            case 0:
                intent.setClass(activity, GuideUI.class);
                break;
            case 1:{
                // The login flow navigates on its own, so the intent is dropped and the callback
                // applies the fade and finishes this activity.
                ProviderHub.getUserinfoProvider().getLoginActions().launchLoginToMain(true, ()->{
                    activity.overridePendingTransition(R.anim.activity_stay, android.R.anim.fade_out);
                    activity.finish();
                    return null;
                });
                return;
            }
            case 2:
                intent.setClass(activity, AdvertiseActivity.class);
                break;
            default:
                intent.setClass(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
        }
        activity.startActivity(intent);
        Logger.debug("AppLaunch","start activity:"+intent.getComponent().getClassName()+" at:"+ System.currentTimeMillis());
        activity.overridePendingTransition(R.anim.activity_stay, android.R.anim.fade_out);
        activity.finish();
    }

    private void launchWithStartType(int startType){
        StartAdSelector adManager = new StartAdSelector();
        Intent intent = new Intent();
        // With a ready ad, the real target rides along as the start_type extra and the ad screen
        // opens instead; for example a first run becomes type 2 with start_type 0.
        if (adManager.prepareStartAd(StartAdManager.cacheDir, "start.json")) {
            intent.putExtra("start_type", startType);
            intent.putExtra("start_ad_bean", adManager.getSelectedAd());
            startType = 2;
        }

        launchActivity(activity, intent, startType);
        AutoLoginManager.INSTANCE.enableAndroidAutoLogin();
    }

    @Override
    public void startLoading(Activity activity) {
        this.activity = activity;

        startLoadingFlow();
    }

    public void startLoadingFlow() {
        HSKLog.INSTANCE.debug("Loading---------","onConfigFinish");
        // Any value other than "1" takes the first-run path, which also saves HSZQfirstrecommend
        // as "2" and starts the data check.
        if (!SettingsStore.getStringPref(activity, "HSZQfirstuser").equals("1")) {
            launchWithStartType(0);
            SettingsStore.saveStringCommit(activity, "HSZQfirstrecommend", "2");
            DataCheckLauncher.launchDataCheck(activity);
            return;
        }

        // No token means no wait for the cached user and no automatic login.
        if (TextUtils.isEmpty(HSUserManager.INSTANCE.getToken())) {
            launchWithStartType(-1);
            return;
        }
        long _start = System.currentTimeMillis();
        try {
            // get blocks until the background read ends; any failure there is printed and the
            // launch goes on without offline user info.
            AppEventHandler.setOfflineUserInfo(userFuture.get());
        } catch (Exception e){
            e.printStackTrace();
        }
        launchWithStartType(-1);
        // token and sid are captured here so the failure log shows whether they were present
        // for this attempt.
        String token = HSUserManager.INSTANCE.getToken();
        String sid = HSUserManager.INSTANCE.getSid();
        EventTracker.create("LoadingHelper")
                .put("loginStatus", "" + HSLoginStatus.INSTANCE.isLoggedIn()).send();
        if (HSLoginStatus.INSTANCE.isLoggedIn()) {
            return;
        }
        // Success needs no action here; the second callback logs token and sid only as "present"
        // or empty, together with the code and message.
        AutoLoginManager.INSTANCE.launchAutoLogin(token, true, true, (HSUserBean user) -> Unit.INSTANCE, (code, msg) -> {
            Map<String, String> params = new HashMap<>();
            params.put("token", TextUtils.isEmpty(token) ? "" : "present");
            params.put("sid", TextUtils.isEmpty(sid) ? "" : "present");
            params.put("position", "launch");
            params.put("code", code);
            params.put("msg", msg);
            VLogExtKt.vlogAt("autologin", params);
            Logger.error("autologin", params.toString());

            // Only a callback with an empty message opens the login flow; one with a message is
            // just logged.
            if (TextUtils.isEmpty(msg)) {
                launchWithStartType(1);
            }
            return Unit.INSTANCE;
        });
    }
}
