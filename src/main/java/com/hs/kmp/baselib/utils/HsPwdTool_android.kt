/*
 * RSA encryption and decryption with the shared public key: each call Base64-decodes PUBLIC_KEY,
 * builds the key through KeyFactory and runs an RSA/ECB/PKCS1Padding cipher. Decryption takes
 * Base64 text and returns bytes or a string, and encryption returns single-line Base64. Failures
 * are logged and become null.
 */
package com.hs.kmp.baselib.utils

import android.util.Base64
import com.hs.kmp.baselib.logger.HSKLog
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.KeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Runs a single doFinal, so the input must fit in one RSA block; any error is printed and gives
 * null.
 */
private fun rsaCipher(srcData: ByteArray, key: PublicKey, mode: Int): ByteArray? {
    return try {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(mode, key)
        cipher.doFinal(srcData)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun decryptDataByPublicKey(encryptedData: String): ByteArray? {
    return try {
        val keySpec: KeySpec = X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT))
        val keyFactory = KeyFactory.getInstance("RSA")
        val key: PublicKey = keyFactory.generatePublic(keySpec)
        rsaCipher(Base64.decode(encryptedData, Base64.DEFAULT), key, Cipher.DECRYPT_MODE)
    } catch (e: Exception) {
        e.printStackTrace()
        HSKLog.d("Decrypt", "解密失败：${Unit}")
        null
    }
}

fun decryptedToStrByPublicKey(encryptedData: String): String? {
    // A failed decrypt gives an empty string here rather than null.
    return decryptDataByPublicKey(encryptedData)?.let { String(it) } ?: ""
}

fun encryptByPublic(content: String): String? {
    try {
        val keySpec: KeySpec = X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT))
        val keyFactory = KeyFactory.getInstance("RSA")
        val publicKey = keyFactory.generatePublic(keySpec)
        val cipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        val bytes = cipher.doFinal(content.toByteArray())
        val result = Base64.encodeToString(bytes, Base64.DEFAULT)
        // Base64.DEFAULT inserts line breaks, which the regex removes so the result is one line.
        return result.takeIf { it.isNotEmpty() }?.replace("\\s+".toRegex(), "");
    } catch (e: Exception) {
        e.printStackTrace()
        HSKLog.d("Encrypt", "加密失败：${Unit}")
    }

    return null
}

@JvmName("encryptStringByPublic")
fun String.encryptByPublic(): String? = encryptByPublic(this)
