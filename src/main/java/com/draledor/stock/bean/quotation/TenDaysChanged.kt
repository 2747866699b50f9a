/*
 * Bundles a list of dated daily change items with a total net amount kept as text.
 */
package com.draledor.stock.bean.quotation

import com.draledor.common.domain.IBean

data class TenDaysChanged(
    val list: ArrayList<TenDaysChangedItem>,
    val totalNetAmount: String
) : IBean
