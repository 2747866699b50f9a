/*
 * Pairs an optional category id with an optional selected value; both default to null.
 */
package com.dordevo.analysis.singlestockprofit.bean

data class CategoryFilterParamBean(
    val catId: Int? = null,
    val selected: String? = null,
)
