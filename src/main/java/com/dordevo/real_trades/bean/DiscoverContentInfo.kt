/*
 * Immutable record of eight nullable fields implementing IBean, with generated equals, hashCode
 * and copy.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

/**
 * Price and both ratio fields are strings, so callers must parse them before doing arithmetic.
 */
data class DiscoverContentInfo(val tradeDate: String?,
                               val price: String?,
                               val entrustType: Int?,
                               val stockRatioTo: String?,
                               val stockRatioFrom: String?,
                               val stockCode:String?
                               , val securityCode:String?,
                               val stockName:String?):IBean
