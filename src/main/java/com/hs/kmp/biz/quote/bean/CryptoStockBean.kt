/*
 * Serializable QuoteBean subtype with three nullable string properties, each starting as null.
 */
package com.hs.kmp.biz.quote.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
/**
 * @Description: 数字货币
 */
class CryptoStockBean : QuoteBean {
    /**
     * A key absent from decoded input leaves this property null.
     */
    var securityCode: String? = null

    var dataType: String? = null

    var baseAsset //基础币种
            : String? = null
}
