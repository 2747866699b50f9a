/*
 * Lazily created singleton that owns the AndroidKeyStore and an AES key generator. It makes
 * AES/CBC/PKCS7 ciphers and creates a key under one fixed alias, recording in preferences that the
 * key exists. It also initialises ciphers with that key, reporting whether enrolling a new
 * fingerprint has invalidated it.
 */
package app.fingerprint;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.log.Logger;

import com.dordevo.common.utils.PreferenceStore;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 密钥管理器
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintKeyManager {
    private static FingerprintKeyManager instance;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;

    private FingerprintKeyManager() throws Exception {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            // A KeyStore failure is only logged, leaving keyStore null, so a later initCipher
            // fails and rethrows its wrapped exception.
            Logger.error("BaseFingerprint", Log.getStackTraceString(e));
        }
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (Exception e) {
            // Throwing here leaves instance null, so the next getInstance call tries again.
            throw new Exception("Failed to get an instance of KeyGenerator", e);
        }
    }

    static FingerprintKeyManager getInstance() throws Exception {
        if (instance == null) {
            synchronized (FingerprintKeyManager.class) {
                if (instance == null) {
                    instance = new FingerprintKeyManager();
                }
            }
        }
        return instance;
    }

    /***
     * 创建Cipher
     * @return Cipher，失败时为null
     */
    @Nullable
    Cipher createCipher() {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (Exception e) {
            Logger.error("BaseFingerprint", Log.getStackTraceString(e));
        }
        return cipher;
    }

    /***
     * 生成密钥，已生成过且不强制时不重复生成
     * @param forceCreate 为true时强制重新生成
     */
    void createKey(boolean forceCreate) throws Exception {
        PreferenceStore instance = PreferenceStore.getByName("TradeSetting");
        String hasFingerKey = instance.getString("HasFingerKey", "");
        // Generation is skipped when the HasFingerKey preference is already set and creation is
        // not forced.
        if (TextUtils.isEmpty(hasFingerKey) || forceCreate) {
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("keyStoreAlias",
                    KeyProperties.PURPOSE_ENCRYPT
                            | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(true);
            }
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();  //  产生密钥
            // Written after generateKey succeeds, so a failed generation leaves the flag empty and
            // the next call retries.
            instance.putString2("HasFingerKey", "KEY"); // 记录已生成密钥
        }
    }

    /**
     * 初始化Cipher，判断密钥是否已失效（录入新指纹后密钥会失效）
     *
     * @param cipher 密钥算法
     * @return true表示密钥已失效
     */
    boolean initCipher(@Nullable Cipher cipher) throws Exception {
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("keyStoreAlias", null);
            if (cipher == null) {
                // A replacement cipher lives only in this call; the caller's reference is
                // unchanged.
                cipher = createCipher();
            }
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return false;
        } catch (KeyPermanentlyInvalidatedException e) {
            // Invalidation is reported as true rather than thrown, and other failures, including a
            // null cipher or keyStore, are wrapped and rethrown.
            return true;
        } catch (Exception e) {
            throw new Exception("Failed to init Cipher", e);
        }
    }

}
