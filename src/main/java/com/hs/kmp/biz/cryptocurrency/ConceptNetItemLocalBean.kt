/*
 * Serializable QuoteBean holding an entity id, locale and field value; every property is nullable
 * and defaults to null.
 */
package com.hs.kmp.biz.cryptocurrency

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class ConceptNetItemLocalBean(
    var i18EntityId: Int? = null,
    var locale: String? = null,
    var fieldValue: String? = null,
) : QuoteBean
