/*
 * Serializable holder pairing a nullable touchId string with a nullable integer status.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class TouchSaveBean(
    var touchId: String? = null,
    var status: Int? = null,
) : QuoteBean
