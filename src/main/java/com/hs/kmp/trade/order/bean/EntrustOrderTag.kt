package com.hs.kmp.trade.order.bean

import kotlinx.serialization.Serializable

/** A label attached to an entrust order (EntrustOrderNewBean.orderTag). */
@Serializable
class EntrustOrderTag(
    var value: String? = null,
)
