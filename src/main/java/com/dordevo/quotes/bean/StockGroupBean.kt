/*
 * Pairs a stock group's name with its id; either may be null.
 */
package com.dordevo.quotes.bean

import com.draledor.common.domain.IBean

data class StockGroupBean(
    val name: String?,
    val id: String?
) : IBean
