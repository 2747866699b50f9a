/*
 * Serializable quote payload pairing an update time with an optional list of insider shareholder
 * rows.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import kotlinx.serialization.Serializable
import model.QuoteBean

@Serializable
class ShareholderInsiderBean(
    var updateTime: String? = null,
    var insiderShareHolderVos: List<ShareholderInsiderBeanContent>? = null,
) : QuoteBean
