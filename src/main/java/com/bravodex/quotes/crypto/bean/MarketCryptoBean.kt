package com.bravodex.quotes.crypto.bean

import com.hs.kmp.datacenter.model.StockParam
import kotlinx.serialization.Serializable

/**
 * The three names are nullable; securityCode and dataType go to StockParam.
 */
@Serializable
class MarketCryptoBean(
    securityCode: String,
    dataType: String,
    val cnName: String?,
    val enName: String?,
    val ftName: String?
) : StockParam(securityCode, dataType)
