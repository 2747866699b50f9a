/*
 * Pairs redirectType with redirectValue; either may be omitted, defaulting to null.
 */
package com.draledor.stock.bean

data class PageRouterBean(
    val redirectType: String? = null,
    val redirectValue: String? = null
)
