/*
 * Pairs nullable text with a position and a checked flag, false by default.
 */
package com.draledor.stock.ui.market.optionchain.bean

import com.draledor.common.domain.IBean

data class StrikeCheckBean(
    var text: String?,
    var position: Int,
    var isCheck: Boolean = false
) : IBean
