/*
 * Serializable QuoteBean with two nullable balance strings, each defaulting to null when decoding
 * finds no field.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.fundbond

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class FundAssetDto : QuoteBean {
    var hkAssetBalance: String?=null
    var usAssetBalance: String?=null
}
