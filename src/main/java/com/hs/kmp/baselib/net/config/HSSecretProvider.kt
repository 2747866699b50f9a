package com.hs.kmp.baselib.net.config

import com.hs.kmp.baselib.net.url.HSBaseUrl

/**
 * 密钥提供者
 */
interface HSSecretProvider {
    /**
     * 获取密钥
     */
    fun getSecret(baseUrl: HSBaseUrl): String
}
