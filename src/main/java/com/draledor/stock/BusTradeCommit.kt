/*
 * Carries a single optional code string, null by default, as an IBean.
 */
package com.draledor.stock

import com.draledor.common.domain.IBean

data class BusTradeCommit(
    val code: String? = null
) : IBean
