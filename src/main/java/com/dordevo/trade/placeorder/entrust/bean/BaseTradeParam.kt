/*
 * Holds the order fields shared by trade parameter subclasses as nullable fields exposed directly
 * to Java. The four-argument constructor sets every field except entrustId, which callers assign
 * afterwards.
 */
package com.dordevo.trade.placeorder.entrust.bean

import com.draledor.common.domain.IBean

import java.io.Serializable

import kotlin.jvm.JvmField

open class BaseTradeParam : IBean, Serializable {
    /**
     * Neither constructor sets entrustId. A non-empty value makes FuturesTradeParam.exe update an
     * existing order instead of placing a new one.
     */
    @JvmField
    var entrustId: String? = null

    @JvmField
    var stockCode: String? = null

    @JvmField
    var exchangeType: String? = null

    @JvmField
    var entrustBs: Int? = null

    @JvmField
    var entrustAmount: String? = null

    constructor()
    constructor(
        stockCode: String?,
        exchangeType: String?,
        entrustBs: Int?,
        entrustAmount: String?
    ) {
        this.stockCode = stockCode
        this.exchangeType = exchangeType
        this.entrustBs = entrustBs
        this.entrustAmount = entrustAmount
    }
}
