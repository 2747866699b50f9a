/*
 * Wraps the phone-number auth SDK around one token listener that forwards each result to whatever
 * callback is set at that moment. The constructor obtains the helper with that listener, turns off
 * the reporter's logging and sets the SDK info. setCallback stores the callback and only then
 * starts checkEnvAvailable(2), so a result from that check finds the callback in place.
 * clearCallback detaches it, and results arriving afterwards reach no one.
 */
package app.auth;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneAuthManager {
    private PhoneNumberAuthHelper authHelper;
    private AuthCallback callback;

    private final TokenResultListener tokenListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String result) {
            try {
                TokenRet tokenRet = TokenRet.fromJson(result);
                // A result is treated as success only when its code equals "600024". Any other
                // code, or JSON that TokenRet cannot parse, is passed to onTokenFailed, so the
                // callback gets onFailure.
                if ("600024".equals(tokenRet.getCode())) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    onTokenFailed(result);
                }
            } catch (Exception e) {
                onTokenFailed(result);
            }
        }

        @Override
        public void onTokenFailed(String result) {
            if (callback != null) {
                callback.onFailure();
            }
        }
    };

    public interface AuthCallback {
        void onSuccess();

        void onFailure();
    }

    public PhoneAuthManager(Activity activity) {
        initAuthHelper(activity);
    }

    private void initAuthHelper(Activity activity) {
        authHelper = PhoneNumberAuthHelper.getInstance(activity.getApplicationContext(), tokenListener);
        authHelper.getReporter().setLoggerEnable(false);
        authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
    }

    public void setCallback(AuthCallback authCallback) {
        this.callback = authCallback;
        authHelper.checkEnvAvailable(2);
    }

    public void clearCallback() {
        this.callback = null;
    }
}
