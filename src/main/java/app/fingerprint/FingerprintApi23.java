/*
 * Authenticates through FingerprintManager, with the cipher from BaseFingerprint wrapped as the
 * crypto object. prepare shows the dialog and clears authCanceled. startListening then hands
 * authenticate a callback that holds this object only weakly and forwards results to the strategy
 * listener.
 */
package app.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import app.trade.fingerprint.FingerprintStrategy;

import com.draledor.stock.tool.FingerprintCryptoFactory;

import java.lang.ref.WeakReference;

/**
 * 基于FingerprintManager的指纹识别实现
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintApi23 extends BaseFingerprint {
    /**
     * Cleared in prepare and set on the first error, so errors reach the listener once per
     * identify attempt.
     */
    boolean authCanceled;

    @Override
    protected void prepare() {
        if (listener != null) {
            listener.showFingerprintDialog();
        }
        this.authCanceled = false;
    }

    @Override
    protected void startListening() {
        FingerprintManager fingerprintManager = this.fingerprintManager;
        FingerprintUtils.warmUp();
        // The shared cancel signal lets cancel() stop this request; flags are 0 and no handler is
        // passed.
        fingerprintManager.authenticate(FingerprintCryptoFactory.createCryptoObject(cipher), cancelSignal, 0,
                new AuthCallback(this), null);
    }

    public FingerprintApi23(@NonNull Activity activity, FingerprintCallback callback, CancellationSignal cancelSignal
            , FingerprintStrategy listener) {
        super(activity, callback, cancelSignal, listener);
    }

    /**
     * 指纹回调接口，防止内存泄露，采用弱引用
     */
    private static class AuthCallback extends FingerprintManager.AuthenticationCallback {
        /**
         * The weak reference lets the authenticator be collected while a request is pending; once
         * it is gone, every callback does nothing.
         */
        private WeakReference<FingerprintApi23> owner;

        public AuthCallback(FingerprintApi23 fingerprint) {
            super();
            this.owner = new WeakReference<>(fingerprint);
        }

        /**
         * 出现错误时调用
         *
         * @param errorCode   Integer, a hardware error code.
         * @param errString   CharSequence, an error message.
         */
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            FingerprintApi23 fingerprint = owner.get();
            if (fingerprint != null) {
                // Later errors in the same attempt, such as a cancel after a lockout, are dropped.
                if (fingerprint.authCanceled) {
                    // 每次识别只回调一次错误
                    return;
                }
                fingerprint.authCanceled = true;
                FingerprintCallback strategy = fingerprint.listener;
                if (strategy != null) {
                    strategy.onError();
                }
            }
        }

        /**
         * 指纹不匹配时回调
         */
        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            BaseFingerprint fingerprint = owner.get();
            if (fingerprint != null && fingerprint.listener != null) {
                // Each mismatch is forwarded as it arrives; nothing is counted here.
                fingerprint.listener.onFailed();
            }
        }

        /**
         * 这个方法回调说明认证没停止，可能是感应不好等提醒
         *
         * @param helpCode   Integer, a help code.
         * @param helpString CharSequence, a human-readable string that can be shown
         */
        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            super.onAuthenticationHelp(helpCode, helpString);
            BaseFingerprint fingerprint = owner.get();
            if (fingerprint != null && fingerprint.listener != null) {
                // Passes the system's help text on as a plain string.
                fingerprint.listener.onHelp(helpString.toString());
            }
        }

        /**
         * 成功回调
         *
         * @param result 识别返回结果
         */
        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            BaseFingerprint fingerprint = owner.get();
            if (fingerprint != null && fingerprint.listener != null) {
                // Reports success only; the result's crypto object is not read here.
                fingerprint.listener.onSuccess();
            }
        }
    }
}
