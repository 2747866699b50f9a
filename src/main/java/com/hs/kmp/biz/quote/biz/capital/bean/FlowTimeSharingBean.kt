package com.hs.kmp.biz.quote.biz.capital.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/** 资金流分时 */
@Serializable
data class FlowTimeSharingBean(
    var keyTime: String? = null,

    /** 净流入 */
    var fundFlowIn: String? = null,

    ) : QuoteBean
