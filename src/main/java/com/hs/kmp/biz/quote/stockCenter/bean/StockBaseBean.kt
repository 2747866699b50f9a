/*
 * Serializable quote bean holding a security's code, names per language, an optional alias and
 * type fields.
 */
package com.hs.kmp.biz.quote.stockCenter.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
open class StockBaseBean: QuoteBean {
    var securityCode: String? = null
    var name: String? = null
    var enName: String? = null
    var ftName: String? = null
    var cnName: String? = null
    var stockAlias: StockAliasBean? = null
    var dataType: String? = null
    var subType: String? = null

    /**
     * True only if an alias exists with a non-null remark or description, even an empty one.
     */
    fun existAlias(): Boolean {
        return stockAlias?.let {
            it.remark != null || it.stockDesc != null
        } ?: false
    }

}
