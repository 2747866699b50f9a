/*
 * Holds min and max strings with three position indices: current, last and range.
 */
package com.draledor.stock.ui.market.optionchain.bean

import com.draledor.common.domain.IBean

data class StrikeItemBean(
    var min: String,
    var max: String,
    var position: Int,
    var lastPosition: Int,
    var rangePosition: Int,
) : IBean
