/*
 * Holds one holding's quote and position data, decoded as strings with kotlinx.serialization;
 * numbers stay unparsed, and several private fields are read only through explicit getter methods.
 */
package com.hs.kmp.biz.quote.explore.bean

import kotlinx.serialization.Serializable

/**
 * Constructor parameter names are the serialized keys; the non-null parameters have no defaults,
 * so input lacking any of them fails to decode.
 */
@Serializable
public data class ExploreHoldingsItemBean(
    val securityCode: String,
    val securityName: String,
    val dataType: String,
    val exchangeType: String?,
    val positionQuantity: String,
    private val costPrice: String?,
    private val lastPrice: String?,
    private val highAndLowLimited: String?,
    private val isRealTime: String?,
    private val lastYearPrice: String?,
    private val closePriceOfPrevious6: String?,
    private val closePriceOfPrevious21: String?,
    private val highAndLowLimited5: String?,
    private val highAndLowLimited20: String?,
    private val highAndLowLimitedYear: String?
) {

    /**
     * Returns the stored string unchanged, null included; each getter below works the same way.
     */
    fun getCostPrice(): String? {
        return costPrice
    }

    fun getHighAndLowLimited(): String? {
        return highAndLowLimited
    }

    fun getHighAndLowLimited20(): String? {
        return highAndLowLimited20
    }

    fun getHighAndLowLimited5(): String? {
        return highAndLowLimited5
    }

    fun getHighAndLowLimitedYear(): String? {
        return highAndLowLimitedYear
    }

    fun getLastPrice(): String? {
        return lastPrice
    }

    fun getIsRealTime(): String? {
        return isRealTime
    }
}
