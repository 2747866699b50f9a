/*
 * Serializable wrapper carrying request parameters as a string-to-string map.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class TransLoginDataParams(val parameters: Map<String, String>): QuoteBean
