/*
 * Holds one business segment's figures, all as nullable strings, marked with the IBean interface.
 */
package com.draledor.stock.ui.market.fragment.consult.profile.bean

import com.draledor.common.domain.IBean

data class BusinessData(
    val income: String?,
    val business: String?,
    val rate: String?,
    val currency: String?,
    val time: String?,
    val grossmargin: String?
) : IBean
