/*
 * Serializable notification info; notifyOption may be omitted when decoding, notifyRemark has no
 * default.
 */
package com.hs.kmp.biz.pref

import kotlinx.serialization.Serializable

@Serializable
data class NotifyAgInfo(
   val notifyOption: Int? = null,
   val notifyRemark: String?,
)
