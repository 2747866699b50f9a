/*
 * Serializable quote payload that pairs a security code with its bid-side and ask-side broker
 * lists; the lists and their entries may be null.
 */
package com.hs.kmp.biz.quote.biz.broker.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class BrokerBean(
    var securityCode: String? = null, // 股票代码
    var bidBrokerList: MutableList<BrokerEntity?>? = null,  // 买方
    var askBrokerList: MutableList<BrokerEntity?>? = null  // 卖方
) : QuoteBean
