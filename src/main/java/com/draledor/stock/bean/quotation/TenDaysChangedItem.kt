/*
 * Pairs one day's OptionChangeDay with its trade date, which may be null.
 */
package com.draledor.stock.bean.quotation

import com.draledor.common.domain.IBean

data class TenDaysChangedItem(
    val optionChangeDay: OptionChangeDay,
    val tradeDate: String?
) : IBean
