/*
 * Describes a header entry by id, key, system value and string resource id.
 */
package com.draledor.stock.ui.market.optionchain.bean

import com.draledor.common.domain.IBean

data class HeadBean(
    var id:Int,
    var key:String = "",
    var system:Int,
    var stringRes: Int = 0
):IBean
