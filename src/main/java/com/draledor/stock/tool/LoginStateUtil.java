/*
 * Broadcasts login and logout through EventBus FlagCount events after refreshing UserSettings. It
 * gates features on a non-empty HSUserManager token, opening the login screen when the token is
 * empty.
 */
package com.draledor.stock.tool;

import android.os.Looper;

import com.hs.kmp.biz.login_vb.HSUserManager;
import com.draledor.stock.global.AppGlobals;

import app.bus.event.FlagCount;
import app.log.Logger;
import concurrent.CommonExecutors;
import router.ProviderHub;
import user.settings.UserSettings;

import org.greenrobot.eventbus.EventBus;

public class LoginStateUtil {

    /**
     * 通知登录状态变为已登录；在主线程调用时改由 CommonExecutors 发送事件
     */
    public static void postLoginChanged(int successCount) {

        UserSettings.getInstance().onLoginChanged(null);
        // Login events posted from the main thread are moved to the common pool, so subscribers
        // running in the posting thread stay off the UI thread; postLogout posts on the caller's
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CommonExecutors.executeOnCommonPool(() -> {
                EventBus.getDefault().post(new FlagCount(true, successCount));
            });
        } else {
            EventBus.getDefault().post(new FlagCount(true, successCount));
        }

    }

    /**
     * 通知登录状态变为未登录
     */
    public static void postLogout() {
        UserSettings.getInstance().onLoginChanged(null);
        EventBus.getDefault().post(new FlagCount(false));
    }

    /**
     * An empty token counts as logged out.
     */
    public static boolean isTokenEmpty(){
        return HSUserManager.INSTANCE.getToken().isEmpty();
    }

    /**
     * 检测未登录，跳转到登录页
     *
     * @return 是否需要登录
     */
    public static boolean needLogin() {
        return checkNeedLogin(false);
    }

    /**
     * 检测未登录，跳转到登录页
     *
     * @param loginFlag 传给登录页的开关
     * @return 是否需要登录
     */
    public static boolean checkNeedLogin(boolean loginFlag) {
        if (isTokenEmpty()) {
            Logger.debug("dev","isneedlogin 唤醒登录界面");
            // Existing login screens are finished first so a new one is not stacked on top.
            AppGlobals.finishActivitiesNamed("LoginUI");
            ProviderHub.getLoginActions().launchLogin(true,
                    false, null, false, loginFlag, true,
                    () -> {
                        return null;
                    });
            return true;
        }
        return false;
    }
}
