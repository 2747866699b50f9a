/*
 * Serializable result that counts as success only when success is exactly "1".
 */
package com.hs.kmp.biz.pref

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class PrefResult(
    val success: String?
) : QuoteBean {
    fun isSuccess(): Boolean {
        return this.success == "1"
    }
}
