/*
 * Serializable preference definition; createMapForName gives a one-entry map from its name to its
 * key.
 */
package com.hs.kmp.biz.pref

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class PrefType(
    val key: String,
    val name: String,
    val defaultValue: String,
    val description: String
) : QuoteBean {

    fun createMapForName(): Map<String, String> {
        return mapOf(this.name to this.key)
    }
}
