package com.hs.kmp.biz.quote.option.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 期权链一行：call + put 同行。
 */
@Serializable
data class BaseLineListBean(
    var call: OptionChainItem? = null,
    var put: OptionChainItem? = null,
    var isDivider: Boolean? = false,
) : QuoteBean
