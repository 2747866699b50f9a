/*
 * Runs the shared fingerprint authentication flow; subclasses supply only prepare and
 * startListening. The constructor gets a cipher and, when hardware and enrolled fingerprints
 * exist, a key through FingerprintKeyManager. identify checks enrollment, makes sure a key exists
 * and checks that the key still works. Only after that does it call prepare and then
 * startListening. cryptoFailed flips once any key or cipher step throws, and from then on identify
 * shows the error dialog instead of listening.
 */
package app.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.annotation.Nullable;

import app.log.Logger;
import app.trade.fingerprint.FingerprintStrategy;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

@TargetApi(Build.VERSION_CODES.M)
public abstract class BaseFingerprint implements FingerprintAuthenticator {
    protected final AtomicInteger failedAttempts = new AtomicInteger(0);
    protected Cipher cipher;    // 加密对象
    protected Context context;   // 上下文
    protected CancellationSignal cancelSignal;  //  取消对象
    protected FingerprintManager fingerprintManager;    //  指纹管理对象
    protected FingerprintCallback callback; // 指纹回调接口
    /**
     * True once key creation has been attempted; identify retries creation while it is false.
     */
    protected boolean keyReady; //是否有密钥
    protected FingerprintStrategy listener;
    /**
     * Flipped only from false to true and never cleared in this class, so one crypto exception
     * routes every later identify call to the error dialog.
     */
    private final AtomicBoolean cryptoFailed = new AtomicBoolean(false); // 密钥相关操作是否出现过异常
    public BaseFingerprint(@Nullable Activity activity, FingerprintCallback callback, CancellationSignal cancelSignal,
                           FingerprintStrategy listener) {
        // A null activity leaves every field null or false; NoOpFingerprint is built this way.
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                cipher = FingerprintKeyManager.getInstance().createCipher();
            } catch (Exception e) {
                Logger.error("BaseFingerprint", Log.getStackTraceString(e));
                cryptoFailed.compareAndSet(false, true);
            }
        }
        this.context = activity.getApplicationContext();
        this.callback = callback;   //  指纹回调接口
        this.cancelSignal = cancelSignal;   //  取消信号
        this.fingerprintManager = context.getSystemService(FingerprintManager.class); // 获取指纹管理
        // 没有硬件支持或者没有录指纹就不需要生成密钥
        if (getAvailability() == 1) {
            try {
                FingerprintKeyManager.getInstance().createKey(false);
                keyReady = true;
            } catch (Exception e) {
                Logger.error("BaseFingerprint", Log.getStackTraceString(e));
                cryptoFailed.compareAndSet(false, true);
                keyReady = false;
            }
        } else {
            keyReady = false;
        }
        this.listener = listener;
        if (listener != null) {
            // The listener receives the same callback handed to this object.
            listener.setDialogCallback(callback);
        }
    }

    /***
     * 判断是否具备指纹识别条件
     * @return 0:硬件不支持，3:未录指纹，1:可以用
     */
    @Override
    public int getAvailability() {
        // A missing system service is reported like missing hardware, as 0.
        if (fingerprintManager == null) {
            return 0;
        }
        if (!fingerprintManager.isHardwareDetected()) {
            return 0;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            return 3;
        }
        return 1;
    }

    /***
     * 检查有效性
     * @return 返回false表示有效，true表示无效
     */
    public boolean isKeyValid() {
        boolean invalidKey = false;
        try {
            // initCipher returns true when the key was invalidated, for example by a new
            // enrollment, so this method's true means invalid.
            invalidKey = FingerprintKeyManager.getInstance().initCipher(cipher);
        } catch (Exception e) {
            Logger.error("BaseFingerprint", Log.getStackTraceString(e));
            cryptoFailed.compareAndSet(false, true);
            // Any other failure marks crypto as failed, regenerates the key and reports the key as
            // usable; the latched flag still sends identify to the error dialog.
            resetKey();
            return false;
        }
        // An invalidated key with an available listener is silently regenerated and reported
        // usable, so onChange is reached only when the listener is absent or unavailable.
        if (invalidKey && listener != null && listener.isAvailable()) {
            resetKey();
            return false;
        }
        return invalidKey;
    }

    /**
     * 取消注册指纹监听
     */
    @Override
    public void cancel() {
        // Cancels only a signal that is not already cancelled.
        if (cancelSignal != null && !cancelSignal.isCanceled()) {
            cancelSignal.cancel();
        }
    }

    public void resetKey() {
        // Does nothing after release or when built without an activity, because context is null
        // then.
        if (context == null) {
            return;
        }
        try {
            FingerprintKeyManager instance = FingerprintKeyManager.getInstance();
            // Forces a new key, replacing the old one under the same alias, then makes and
            // initialises a fresh cipher for it.
            instance.createKey(true);
            cipher = instance.createCipher();
            instance.initCipher(cipher);
        } catch (Exception e) {
            Logger.error("BaseFingerprint", Log.getStackTraceString(e));
            cryptoFailed.compareAndSet(false, true);
        }
    }

    /***
     * 指纹识别
     */
    @Override
    public void identify() {
        // Only the no-enrolled-fingerprint case stops here with a dialog; availability 0 carries
        // on through the rest of the flow.
        if (getAvailability() == 3) {
            if (listener != null) {
                listener.showNoFingerprintDialog();
            }
            return;
        }
        if (!keyReady) {
            try {
                FingerprintKeyManager.getInstance().createKey(false);
            } catch (Exception e) {
                Logger.error("BaseFingerprint", Log.getStackTraceString(e));
                cryptoFailed.compareAndSet(false, true);
            }
            // Set even if creation threw, since the failure is already recorded in cryptoFailed
            // and blocks listening below.
            keyReady = true;
        }
        // Without a callback nothing further happens.
        if (callback != null) { // 有指纹回调接口
            if (isKeyValid()) { // 密钥已失效
                if (listener != null) {
                    listener.onChange();
                }
            } else {
                if (cryptoFailed.get()) {
                    if (listener != null) {
                        listener.showErrorFlowDialog();
                    }
                } else {
                    // prepare runs before startListening so the subclass can reset per-attempt
                    // state first; an exception from startListening shows the error dialog.
                    prepare();
                    try {
                        startListening();   // 开始监听指纹
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.showErrorFlowDialog();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void release() {
        // fingerprintManager and cancelSignal are kept, so cancel still works after release.
        context = null;
        cipher = null;
        callback = null;
        listener = null;
    }

    protected abstract void prepare();

    protected abstract void startListening();
}
