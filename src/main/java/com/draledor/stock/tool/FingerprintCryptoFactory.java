package com.draledor.stock.tool;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import javax.crypto.Cipher;

/** Wraps the initialised cipher of a fingerprint scan into the crypto object FingerprintManager takes. */
@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintCryptoFactory {
    private FingerprintCryptoFactory() {
    }

    public static FingerprintManager.CryptoObject createCryptoObject(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }
}
