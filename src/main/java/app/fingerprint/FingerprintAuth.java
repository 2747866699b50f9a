/*
 * Fronts fingerprint authentication by choosing a delegate once, at construction. With an activity
 * on Android M or later, the delegate is FingerprintApi23, given the builder's callback and
 * listener plus this object's cancel signal; otherwise it is NoOpFingerprint. Every public call
 * forwards to that delegate.
 */
package app.fingerprint;

import android.app.Activity;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import app.log.Logger;

public class FingerprintAuth implements FingerprintAuthenticator {
    private FingerprintBuilder builder; //指纹构造者
    private FingerprintAuthenticator delegate;
    /**
     * One CancellationSignal serves this instance's whole lifetime, and a CancellationSignal stays
     * cancelled once cancel is called.
     */
    private CancellationSignal cancelSignal = new CancellationSignal(); // 取消信号

    private FingerprintAuth(@NonNull FingerprintBuilder builder, Activity activity) {
        if (activity == null) {
            // object disabled
            delegate = new NoOpFingerprint();
            return;
        }
        this.builder = builder;
        // Logs when the signal is cancelled.
        cancelSignal.setOnCancelListener(() -> Logger.debug("BaseFingerprint", "用户取消"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate = new FingerprintApi23(activity, this.builder.getCallback(), cancelSignal,
                    this.builder.getListener());
        } else {
            delegate = new NoOpFingerprint();
        }
    }

    public static FingerprintBuilder newBuilder() {
        return new FingerprintBuilder();
    }

    static FingerprintAuth create(@NonNull FingerprintBuilder builder, Activity activity) {
        return new FingerprintAuth(builder, activity);
    }

    @Override
    public int getAvailability() {
        return delegate.getAvailability();
    }

    @Override
    public void cancel() {
        if (delegate != null) {
            delegate.cancel();
        }
    }

    @Override
    public void identify() {
        if (delegate != null) {
            delegate.identify();
        }
    }

    @Override
    public void release() {
        // Cancels any pending request before the delegate clears its references.
        builder = null;
        if (delegate != null) {
            delegate.cancel();
            delegate.release();
        }
    }
}
