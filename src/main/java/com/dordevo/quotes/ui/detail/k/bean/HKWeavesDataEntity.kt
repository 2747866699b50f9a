/*
 * Trade-tick entry carrying an optional format string and volume and text colors; both the
 * formatted number and the raw number are read through NumberFormatHelper, which is passed this
 * entity.
 */
package com.dordevo.quotes.ui.detail.k.bean

import com.draledor.stock.bean.market.hq.EveryTradeBean
import numberformat.NumberFormatHelper

class HKWeavesDataEntity(

    var formatStr: String? = null,
    var volColor: Int? = null,
    var textColor: Int? = null
) : EveryTradeBean.DataEntity() {

    override fun getNumber(): String {
        return NumberFormatHelper.getNumber(this)
    }

    override fun getOriginalNumber(): Double {
        return NumberFormatHelper.getOriginalNumber(this)
    }
}
