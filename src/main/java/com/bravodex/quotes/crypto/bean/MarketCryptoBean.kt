package com.bravodex.quotes.crypto.bean

import com.hs.kmp.datacenter.model.StockParam

/**
 * The three names are nullable; securityCode and dataType go to StockParam. Parsed by JsonParser.
 */
class MarketCryptoBean(
    securityCode: String,
    dataType: String,
    val cnName: String?,
    val enName: String?,
    val ftName: String?
) : StockParam(securityCode, dataType)
