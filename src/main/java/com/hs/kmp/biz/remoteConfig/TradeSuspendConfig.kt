/*
 * Holds a remote trading-suspension notice: per-language tips whose placeholders get filled from
 * the date strings.
 */
package com.hs.kmp.biz.remoteConfig

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class TradeSuspendConfig(
    val tip: String? = null,
    val tipTc: String? = null,
    val tipUs: String? = null,
    val beginDate: String? = null,
    val endDate: String? = null,
    val timeType: String? = null
) : QuoteBean {
    /**
     * Unlisted languages fall back to tip; a null match yields an empty string, never another
     * language's tip.
     */
    fun getTipForLanguage(): String {
        return when (HSConfig.lang) {
            HSLang.EN -> tipUs ?: ""
            HSLang.ZH_CN -> tip ?: ""
            HSLang.ZH_HK -> tipTc ?: ""
            else -> tip ?: ""
        }
    }

    /**
     * Example: beginDate "09:00" turns "from {beginDate}" into "from 09:00"; a null date just
     * removes the placeholder.
     */
    fun replacePlaceholders(text: String): String {
        return text.replace("{beginDate}", beginDate ?: "")
            .replace("{endDate}", endDate ?: "")
    }
}
