/*
 * Serializable QuoteBean carrying two separate nullable ConceptNetItemBean lists, hkConcept and
 * usConcept, each defaulting to null when absent.
 */
package com.hs.kmp.biz.cryptocurrency

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class ConceptNetListBean(
    var hkConcept: List<ConceptNetItemBean>? = null,
    var usConcept: List<ConceptNetItemBean>? = null,
) : QuoteBean
