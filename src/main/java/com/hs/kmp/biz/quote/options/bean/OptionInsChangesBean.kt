/*
 * Serializable quote bean whose two offsets have no defaults, so input must include them, while
 * missing net lists decode as null.
 */
package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OptionInsChangesBean(
    var upOffSet: Int?,
    var downOffSet: Int?,
    var netBullishList: List<InsChangeItemBean>? = null,
    var netBearishList: List<InsChangeItemBean>? = null
) : QuoteBean {

}
