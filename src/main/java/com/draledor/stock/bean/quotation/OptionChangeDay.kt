/*
 * Immutable record with a close price, a net amount, the amount's type string and a parent code.
 */
package com.draledor.stock.bean.quotation

import com.draledor.common.domain.IBean

data class OptionChangeDay(
    val closePrice: Double,
    val netAmount: Double,
    val netAmountType: String,
    val parentCode: String
) : IBean
