/*
 * Serializable quote bean holding nullable status and type strings.
 */
package com.hs.kmp.biz.quote.permisson.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OriginalItem(
    val status: String?,
    val type: String?,

    ) : QuoteBean
