/*
 * A serializable pair of error code and message, used as the optional error argument of the
 * RequestParams callback.
 */
package com.hs.kmp.biz.quote.stockCenter

import kotlinx.serialization.Serializable

@Serializable
data class ErrorInfo(val code: String, val message: String)
