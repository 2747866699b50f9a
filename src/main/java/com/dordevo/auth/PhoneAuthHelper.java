/*
 * Drives the phone-number login flow. The constructor obtains the SDK helper with tokenListener,
 * and checkAndOpenAuth prepares the UI through LoginUiConfigurator and starts the environment
 * check. Results return to tokenListener, which either requests a login token or reports to the
 * AuthCallback. Set the callback before checkAndOpenAuth, because the configurator copies it at
 * that point and the listener calls it without a null check.
 */
package com.dordevo.auth;

import android.app.Activity;
import android.text.TextUtils;

import app.auth.Options;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneAuthHelper {
    private final Activity activity;
    private PhoneNumberAuthHelper authHelper;
    private Options loginInfo;
    private AuthCallback callback;

    private final TokenResultListener tokenListener = new TokenResultListener() {
        @Override
        public void onTokenFailed(String errorMsg) {
            // Each failure first hides the loading state. Code 700000 also releases the page;
            // other codes report the parsed message, and a payload that cannot be parsed reports
            // the generic failure string.
            try {
                authHelper.hideLoginLoading();
                TokenRet tokenRet = TokenRet.fromJson(errorMsg);
                // 700000: the user left the login page
                if ("700000".equals(tokenRet.getCode())) {
                    callback.onClose();
                    releaseAuth();
                } else {
                    callback.onTokenFailed(tokenRet.getMsg());
                }
            } catch (Exception e) {
                callback.onTokenFailed(activity.getString(R.string.auth_token_failed));
            }
        }

        @Override
        public void onTokenSuccess(String successData) {
            try {
                TokenRet data = TokenRet.fromJson(successData);
                // 600024 starts the token request, whose result returns to this method; 600001
                // asks for binding; 600000 succeeds only with a non-empty token. Anything else,
                // including a parse error, passes the raw JSON to onTokenFailed, which parses it
                // again to pick the message.
                if ("600024".equals(data.getCode())) {
                    requestLoginToken();
                } else if ("600001".equals(data.getCode())) {
                    callback.onBindRequired();
                } else if ("600000".equals(data.getCode())) {
                    if (!TextUtils.isEmpty(data.getToken())) {
                        callback.onTokenSuccess(data.getToken());
                        return;
                    }
                    onTokenFailed(successData);
                } else {
                    onTokenFailed(successData);
                }
            } catch (Exception e) {
                onTokenFailed(successData);
            }
        }
    };

    public PhoneAuthHelper(Activity activity, Options loginInfo) {
        this.activity = activity;
        this.loginInfo = loginInfo;
        initAuthHelper();
    }

    private void openAuthUi(String privacyUrl1, String privacyUrl2) {
        LoginUiConfigurator config = new LoginUiConfigurator(activity, authHelper, loginInfo);
        config.setPrivacyUrls(privacyUrl1, privacyUrl2);
        config.setAuthCallback(callback);
        config.setupAuth();
    }

    public void checkAndOpenAuth(String privacyUrl1, String privacyUrl2) {
        openAuthUi(privacyUrl1, privacyUrl2);
        authHelper.checkEnvAvailable(2);
    }

    public void requestLoginToken() {
        authHelper.getLoginToken(activity, 5000);
    }

    public void initAuthHelper() {
        authHelper = PhoneNumberAuthHelper.getInstance(activity.getApplicationContext(), tokenListener);
        authHelper.getReporter().setLoggerEnable(false);
        authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
    }

    /**
     * Detaches the listener, hides loading and quits the page. tokenListener calls this when the
     * user leaves.
     */
    public void releaseAuth() {
        authHelper.setAuthListener(null);
        authHelper.hideLoginLoading();
        authHelper.quitLoginPage();
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    public interface AuthCallback {
        void onTokenSuccess(String token);

        void onTokenFailed(String errorMsg);

        void onClose();

        void onBindRequired();

        void onSwitchAccount();

        void onCheckboxChanged(boolean checked);
    }
}
