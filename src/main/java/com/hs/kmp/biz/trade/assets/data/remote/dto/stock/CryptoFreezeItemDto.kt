/*
 * Holds one frozen-funds entry; type, name and value are nullable strings that default to null.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class CryptoFreezeItemDto(
    var itemType: String? = null,   // 冻结类型
    var itemName: String? = null,    // 冻结名称
    var itemValue: String? = null,
) : QuoteBean
