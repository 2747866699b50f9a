package com.dordevo.stock.watchlist.bean

import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.draledor.common.domain.IBean

data class Stock(
    val dataType: Int,
    var name: String,
    val securityCode: String
) : IBean {
    /**
     * Never returns null despite the nullable type; codes are unchanged except for dataType 20005.
     */
    fun getShowCode(): String? {
        // option combos show their display code, falling back to the raw code
        return if (dataType == 20005) {
            val display = OptionComboDisplayUtil.buildDisplayCodeForNative(securityCode)
            // A blank display code falls back to securityCode.
            if (display.isBlank()) securityCode else display
        } else {
            securityCode
        }
    }
}
