/*
 * Serializable quote payload with two nullable lists of nullable-keyed string maps, both
 * defaulting to null.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class SheetListDataBean(val yoy: List<Map<String?, String?>>? = null,
                             val key: List<Map<String?, String?>>? = null) : QuoteBean
