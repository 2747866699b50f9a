/*
 * Sets up an AES key in the Android keystore and a cipher for fingerprint login, and adapts
 * FingerprintAuthenticator callbacks to its own AuthListener. The constructor runs init, which on
 * API 23 and up gets the keystore, key generator and AES/CBC/PKCS7 cipher, creates the key named
 * "hs_keyName" and builds the authenticator with this helper as its listener. initCipher puts a
 * cipher into encrypt mode with a stored key, authenticate wraps the cipher field in a
 * CryptoObject and starts listening, and cancel stops the session. Each FingerprintListener method
 * forwards straight to the AuthListener given at construction.
 */
package com.draledor.stock.ui.usercenter;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.widget.TextView;

import com.draledor.stock.tool.FingerprintCryptoFactory;
import com.draledor.stock.tool.FingerprintUtil;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class FingerprintHelper implements FingerprintAuthenticator.FingerprintListener {

    /**
     * Only set on API 23 and up; null on older devices.
     */
    private KeyguardManager keyguardManager;

    /**
     * Created only by init on API 23 and up, so authenticate and cancel depend on init having run
     * there.
     */
    private FingerprintAuthenticator authenticator;

    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;

    private final AuthListener listener;

    public FingerprintHelper(Context context, TextView messageView, AuthListener listener) {
        this.listener = listener;
        init(context, messageView);
    }

    /**
     * Loads the keystore and generates a key under keyName from FingerprintUtil's spec; on API 24
     * and up the key becomes invalid once a new fingerprint is enrolled. Failures are printed and
     * swallowed, so a missing key shows up later as initCipher returning false.
     */
    private void createKey(String keyName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                keyStore.load(null);

                KeyGenParameterSpec.Builder builder = FingerprintUtil.buildFingerprintKeySpec(keyName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setInvalidatedByBiometricEnrollment(true);
                }
                keyGenerator.init(builder.build());
                keyGenerator.generateKey();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Cipher getCipher() {
        return cipher;
    }

    public KeyguardManager getKeyguardManager() {
        return keyguardManager;
    }

    /**
     * Returns true only when the keystore loads and the cipher accepts the stored key for
     * encryption; any exception, including one for a key invalidated by new enrollment, gives
     * false, and below API 23 it is always false.
     */
    public boolean initCipher(Cipher cipher, String keyName) {
        boolean success = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                keyStore.load(null);
                SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
                cipher.init(Cipher.ENCRYPT_MODE, key);
                success = true;
            } catch (Exception e) {
                success = false;
            }
        }
        return success;
    }

    public void init(Context context, TextView messageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyGenerator = KeyGenerator
                        .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if the lookups above failed; createKey then catches the resulting
            // exception.
            createKey("hs_keyName");
            // The FingerprintManager is taken from the application context rather than the
            // caller's context.
            Context applicationContext = context.getApplicationContext();
            FingerprintManager fingerprintManager = applicationContext
                    .getSystemService(FingerprintManager.class);
            authenticator = new FingerprintAuthenticator(fingerprintManager, messageView, this);
        }
    }

    public void authenticate(Context context) {
        // Uses the cipher field as it stands; it is not initialized here, and initCipher is the
        // method that prepares it with a key.
        FingerprintManager.CryptoObject cryptoObject = FingerprintCryptoFactory.createCryptoObject(cipher);
        authenticator.startListening(context, cryptoObject);
    }

    public void cancel() {
        authenticator.cancel();
    }

    @Override
    public void onAuthenticated() {
        listener.onAuthenticated();
    }

    @Override
    public void onAuthenticationFailed() {
        listener.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationHelp() {
        listener.onAuthenticationHelp();
    }

    @Override
    public void onError() {
        listener.onError();
    }

    public interface AuthListener {

        void onAuthenticated();

        void onAuthenticationFailed();

        void onAuthenticationHelp();

        void onError();
    }

}
