/*
 * Fluent setters collect a callback and a listener, and build passes this builder to
 * FingerprintAuth.create. Both values are read once during construction, so setter calls after
 * build do not reach an already built instance.
 */
package app.fingerprint;

import android.app.Activity;

import app.trade.fingerprint.FingerprintStrategy;

public class FingerprintBuilder {
    private FingerprintCallback callback;
    private FingerprintStrategy listener;

    public FingerprintAuth build(Activity activity) {
        return FingerprintAuth.create(this, activity);
    }

    /**
     * 返回指纹回调接口
     */
    public FingerprintCallback getCallback() {
        return callback;
    }

    /**
     * 返回指纹提示接口
     */
    public FingerprintStrategy getListener() {
        return listener;
    }

    /***
     * 设置指纹回调接口
     * @param callback 指纹回调接口
     */
    public FingerprintBuilder setCallback(FingerprintCallback callback) {
        this.callback = callback;
        return this;
    }

    /***
     * 设置指纹提示接口
     * @param listener 指纹提示接口
     */
    public FingerprintBuilder setListener(FingerprintStrategy listener) {
        this.listener = listener;
        return this;
    }
}
