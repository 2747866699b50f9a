/*
 * Helpers for blocking crypto detail entry: the flag lambda runs only when dataType is 90000, and
 * findConfigText returns null for unmapped language tags or blank text.
 */
package com.dordevo.quotes.ui.detail.util

object CryptoDetailEntryPolicy {
    fun shouldIntercept(dataType: Int, isCryptoMarketEnabled: () -> Boolean): Boolean {
        return dataType == 90000 && !isCryptoMarketEnabled()
    }

    fun findConfigText(config: Map<String, String>?, appLanguage: String?): String? {
        return config?.get(
            when (appLanguage) {
                "en_US" -> "en"
                "zh_CN" -> "zh-CN"
                "zh_HK" -> "zh-HK"
                else -> return null
            },
        )?.takeIf { it.isNotBlank() }
    }
}
