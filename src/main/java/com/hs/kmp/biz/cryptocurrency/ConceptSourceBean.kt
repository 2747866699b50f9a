/*
 * Carries optional general and ETF ConceptListBean values as a serializable QuoteBean.
 */
package com.hs.kmp.biz.cryptocurrency

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Null defaults make both fields optional when decoding.
 */
@Serializable
data class ConceptSourceBean(
    var concept: ConceptListBean? = null, //概念
    var etfConcept: ConceptListBean? = null, //ETF
) : QuoteBean
