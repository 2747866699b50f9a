/*
 * Turns server error codes into login recovery steps. send hands each code to handleErrorCode,
 * which asks the handlers in a fixed order and stops at the first one that claims the code; a true
 * result tells the caller the error was handled. Recovery goes through autoLogin. The static
 * lastLoginPromptTime, shared by all calls, limits how often the other-device toast appears.
 */
package app.network;

import android.os.SystemClock;
import android.text.TextUtils;

import com.hs.kmp.biz.net.interceptor.NetworkErrorHandler;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.network.RequestHandler;
import com.draledor.stock.tool.LoginStateUtil;

import app.auth2.LoginCallback;
import app.quotes.AppConfig;
import app.log.Logger;
import router.ProviderHub;

public class AuthErrorHandler extends RequestHandler {
    private AuthErrorHandler() {
    }
    /**
     * Eager singleton; the private constructor leaves getInstance3 as the only way to reach it.
     */
    private static final AuthErrorHandler INSTANCE = new AuthErrorHandler();
    /**
     * Holds the elapsedRealtime value of the last other-device toast; since it starts at 0, the
     * first toast appears once the clock is past 3000 ms.
     */
    private static long lastLoginPromptTime = 0L;
    public static AuthErrorHandler getInstance3() {
        return INSTANCE;
    }
    /**
     * Order decides the result: a -10000 runs autoLogin yet makes this return false, a 10002 shows
     * its message and still falls through to the later checks, and a code that no handler claims
     * ends with false from handleTransLogout.
     */
    private static boolean handleErrorCode(String respCode, String respMsg, String reqSid, String authType, Object respData) {

        if(handleForcedLogout(respCode, respMsg, reqSid))//-10000
            return false;

        if (handleNotifyCode(respCode, respMsg))//10002
            return true;

        if (handleSessionExpired(respCode, respMsg, reqSid))//10007
            return true;

        if(handleReloginRequired(respCode, respMsg)) return true;//10006

        if (handleOtherDeviceLogin(respCode, respMsg, reqSid, authType))//10017
            return true;
        return handleTransLogout(respCode, respMsg, respData);
    }

    private static boolean handleForcedLogout(String errorCode, String errorMsg, String reqSid){
        if (("-10000").equals(errorCode)) {
            autoLogin();
            return true;
        }
        return false;
    }

    public static boolean handleOtherDeviceLogin(String errorCode, String errorMsg, String reqSid, String authType) {
        if (("10017").equals(errorCode)) {
            // A 10017 whose authType equals the device id re-logs in; one whose sid differs from
            // the current sid is consumed with no action; either way true is returned.
            if (AppConfig.deviceId.equals(authType))  {
                autoLogin();
            } else if(TextUtils.equals(ProviderHub.getUserinfoProvider().getSid(), reqSid)){
                // 仅在 sid 与当前一致时处理，3 秒内不重复提示
                if (LoginStateUtil.isTokenEmpty()) {
                    return true;
                }
                long currTime = SystemClock.elapsedRealtime();
                // Example: a toast at 10000 ms suppresses one at 12000 ms (gap 2000), but one at
                // 13500 ms shows and resets the mark; the login check below still runs every time.
                if (currTime - lastLoginPromptTime > 3000) {
                    ToastUtil.showShortText(errorMsg);
                    lastLoginPromptTime = currTime;
                }
                Logger.debug("dev","loginOther 唤醒登录界面");
                // onSuccess opens the offline login whatever isLogin says; a failed check does
                // nothing.
                ProviderHub.getLoginActions().checkLogin(new LoginCallback() {
                    @Override
                    public void onSuccess(boolean isLogin) {
                        ProviderHub.getLoginActions().launchLoginByOffline(false, () -> null);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
            }
            return true;
        }
        return false;
    }

    public static boolean handleSessionExpired(String errorCode, String errorMsg, String reqSid) {
        if (("10007").equals(errorCode)) {
            if (LoginStateUtil.isTokenEmpty()) {
                return true;
            }
            //比对sid, 只有与当前 sid 一致时才重新登录
            if (TextUtils.equals(ProviderHub.getUserinfoProvider().getSid(), reqSid)) {
                // In offline mode a matching 10007 is consumed without a re-login.
                if(!AppConfig.isOfflineMode){//触发重新登陆
                    autoLogin();
                }
            }
            return true;
        }
        return false;
    }

    //封装成自动登录的方法
    private static void autoLogin(){
        // With a token, autoLogin(null) retries in the background; without one, the login screen
        // is opened instead.
        if ( !LoginStateUtil.isTokenEmpty()) {
            ProviderHub.getLoginActions().autoLogin(null);
        } else {
            Logger.debug("dev","performAutoLogin 唤醒登录界面");
            ProviderHub.getLoginActions().launchLoginToMain(true, () -> null);
        }
    }

    private static boolean handleNotifyCode(String errorCode, String errorMsg) {
        if (("10002").equals(errorCode)) {
            // Returning false below lets a 10002 reach the remaining handlers.
            UiUtil.showErrorMessage(errorCode,errorMsg);
        }
        return false;
    }

    public static boolean handleTransLogout(String respCode, String respMsg, Object respData) {
        if ("112".equals(respCode) || "112110".equals(respCode)) {
            NetworkErrorHandler.handleWhenTransLogout(respCode);
            return true;
        }
        return false;
    }

    public static boolean handleReloginRequired(String respCode, String respMsg) {
        // Unlike 10007, a 10006 re-logs in with no sid, token or offline check.
        if (("10006").equals(respCode)){
            autoLogin();
            return true;
        }
        return false;
    }

    @Override
    public boolean send(String errorCode, String errorMsg, String reqSid, String authType, Object respData) {
        return handleErrorCode(errorCode, errorMsg, reqSid, authType, respData);
    }
}
