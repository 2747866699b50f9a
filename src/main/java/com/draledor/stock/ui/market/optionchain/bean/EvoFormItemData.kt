/*
 * Holds one row of volume and open-interest text values, each defaulting to "--", plus a row type
 * and a tab type.
 */
package com.draledor.stock.ui.market.optionchain.bean

import com.draledor.common.domain.IBean

data class EvoFormItemData(
    var key:String? = "--",
    var volTotal:String? = "--",
    var volData2:String? = "--",
    var volData1:String? = "--",
    var oiTotal:String? = "--",
    var oiData2:String? = "--",
    var oiData1:String? = "--",
    var type:Int = 0,
    var tabType: Int = 0,
):IBean{
    companion object{
        /**
         * Values for type; TYPE_NORMAL matches its default of 0.
         */
        const val TYPE_NORMAL = 0

        const val TYPE_B = 1
        const val TYPE_S = 2
    }
}
