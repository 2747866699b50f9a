/*
 * Signs text with HMAC-SHA1 and returns the digest as Base64. Companion helpers sign either a
 * prepared string or the query part of a URL, and turn exceptions into null.
 */
package com.hs.kmp.baselib.net.signature

import app.crypto.Signer
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * 用于请求的签名验证
 */
internal class HmacSHA1Signature : Signer {
    // 以 secret-key 对签名内容做 HmacSHA1 签名，再进行 Base64 编码
    @OptIn(ExperimentalEncodingApi::class)
    @Throws(Exception::class)
    override fun sign(
        content: String?,
        key: String?
    ): String {
        val encryptedBytes = HmacSHA1.getHmacSHA1(content ?: "", key ?: "")

        // The 20-byte digest always encodes to 28 characters, ending in one '=' padding character.
        return Base64.Default.encode(encryptedBytes)
    }

    /**
     * 静态业务方法，专门用 HmacSHA1Signature 的 sign 方法
     */
    companion object {

        @Suppress("unused")
        fun signSafely(params: String?, secretKey: String?): String? {
            return try {
                HmacSHA1Signature().sign(params, secretKey)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        fun qianMing(url: String, secretKey: String?): String? {
            // With no '?' indexOf gives -1, so the whole URL is parsed as parameters. Any existing
            // sign parameter is left out by getSignData.
            val contents = url.substring(url.indexOf("?") + 1)
            val params = ParameterUtil.getParametersByContents(contents)
            val signData = ParameterUtil.getSignData(params)

            return try {
                HmacSHA1Signature().sign(signData, secretKey)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
