/*
 * Holds one quote row whose values are all kept as strings.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import com.draledor.common.domain.IBean

/**
 * Every field accepts null despite its empty-string default, so readers must handle both.
 */
data class Item(
    val name: String? = "",
    val securityCode: String? = "",
    val dataType: String? = "",
    val lastPrice: String? = "",
    val highAndLow: String? = "",
    val highAndLowLimited: String? = "",
    val closureSign: String? = "",
    val futuresType: String? = ""
) : IBean
