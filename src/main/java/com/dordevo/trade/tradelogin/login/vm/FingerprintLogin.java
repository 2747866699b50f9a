/*
 * Drives fingerprint login for trading: saveFingerprintSetting turns the feature on or off through
 * the home API, loginWithFingerprint reads the stored encrypted token and either hands it back or
 * logs in with it, and isFingerprintExpired checks a stored deadline. The shared state is two
 * UserSettings keys, FINGERPRINT_TOKEN and FINGERPRINT_TIME_MILLIS. A successful save clears the
 * deadline, so isFingerprintExpired then reports false until the deadline is set again. Results
 * reach callers through FingerprintCallback, a LoginResultCallback or a BaseBeanObserver.
 */
package com.dordevo.trade.tradelogin.login.vm;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api2.ApiProvider;
import callback.BaseBeanObserver;
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginData;
import com.draledor.common.tools.RsaUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.fingerprint.TouchSaveBean;
import user.settings.UserSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * 指纹登录
 */
public class FingerprintLogin {

    /**
     * Fingerprint Login Callback.
     */
    public interface FingerprintCallback {
        void onFailed(String errorCode, String errorDesc);
        void onLoginSuccess(TransLoginData data);
        /**
         * Called by loginWithFingerprint when no token is stored, before any expiry check or
         * request is made.
         */
        void onTokenMissing();
    }

    /**
     * 指纹设置/取消
     * @param isEnable true/false 启用/禁用
     * @param password 一次交易密码
     * @param callback 回调
     */
    public void saveFingerprintSetting(boolean isEnable, boolean isFirstTransPwd, String password,
                                       BaseBeanObserver<TouchSaveBean> callback) {
        Map<String, String> map = new HashMap<>();
        // The flag is inverted: enabling sends status 0 and disabling sends 1. tokenType is 2 for
        // a first trading password and 1 otherwise.
        map.put("status", String.valueOf(!isEnable ? 1 : 0));
        map.put("tokenType", String.valueOf(isFirstTransPwd ? 2 : 1));
        // The password is RSA-encrypted to Base64 and sent only when it is non-empty, so the
        // request can go out without it.
        if (!TextUtils.isEmpty(password)) {
            map.put("password", RsaUtils.encryptToBase64(password));
        }
        ApiProvider.getHomeApi().saveTouchId(map)
                .execute(new BaseBeanObserver<TouchSaveBean>() {
                    @Override
                    public void onResult(@NonNull TouchSaveBean bean) {
                        callback.onResult(bean);
                        // Runs after the caller's callback. An empty deadline makes
                        // isFingerprintExpired return false.
                        UserSettings.getInstance().setString("FINGERPRINT_TIME_MILLIS", "");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorDesc) {
                        super.onFailed(errorCode, errorDesc);
                        callback.onFailed(errorCode, errorDesc);
                    }
                });
    }

    /**
     * 指纹登录
     * @param callback fingerprint login callback.
     */
    public void loginWithFingerprint(FingerprintCallback callback,
                                     TransLoginHelp.LoginResultCallback loginCallback) {
        String token = UserSettings.getInstance().getStringValue("FINGERPRINT_TOKEN");
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onTokenMissing();
            }
            return;
        }

        // An expired deadline fails with code 112 and an empty description, before the token is
        // decrypted or sent.
        if (isFingerprintExpired()) {
            if (callback != null) {
                callback.onFailed("112", "");
            }
            return;
        } else {
            String decryptToken = RsaUtils.decryptToString(token);
            // When a LoginResultCallback is given, it receives false and the decrypted token, no
            // request is made here, and callback is not called.
            if (loginCallback != null) {
                loginCallback.onResult(false, decryptToken);
                return;
            }
            TransLoginManager.INSTANCE.requestTouchLogin(decryptToken,
                    data -> {
                        if (callback != null) {
                            callback.onLoginSuccess(data);
                        }
                        // Both lambdas return null because the callback types passed to
                        // requestTouchLogin require a return value.
                        return null;
                    },
                    (code, msg) -> {
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                        return null;
                    });
        }
    }

    /**
     * 指纹是否过期
     */
    public boolean isFingerprintExpired() {
        String timeMillis = UserSettings.getInstance().getStringValue("FINGERPRINT_TIME_MILLIS");
        if (TextUtils.isEmpty(timeMillis)) {
            return false;
        }
        // Example: a stored value of 1000 gives true for any later clock reading, and a future
        // time gives false.
        return System.currentTimeMillis() > StringUtils2.parseLongOrZero(timeMillis);
    }

}
