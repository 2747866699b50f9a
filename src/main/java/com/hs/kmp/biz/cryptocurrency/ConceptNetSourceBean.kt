/*
 * Carries optional general and ETF concept lists as a serializable QuoteBean.
 */
package com.hs.kmp.biz.cryptocurrency

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding leave out either list.
 */
@Serializable
data class ConceptNetSourceBean(
    var cryptocurrencyConcept: ConceptNetListBean? = null, //概念
    var cryptocurrencyETFConcept: ConceptNetListBean? = null, //ETF
) : QuoteBean
