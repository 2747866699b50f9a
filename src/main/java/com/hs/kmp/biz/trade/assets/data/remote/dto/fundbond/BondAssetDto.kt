/*
 * Serializable QuoteBean with two nullable net-value strings, both left null when the decoded
 * payload omits them.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.fundbond

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class BondAssetDto : QuoteBean {
    var hkdAssetsNetValue: String? = null
    var usdAssetsNetValue: String? = null
}
