/*
 * Serializable quote payload holding Hong Kong and US concept sector lists; each list is null when
 * absent.
 */
package com.hs.kmp.biz.cryptocurrency

import bean.QuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import kotlinx.serialization.Serializable

@Serializable
data class ConceptListBean(
    var hkConcept: List<StockBaseBean>?= null, //港股概念板块
    var usConcept: List<StockBaseBean>?= null, //美股概念版块
) : QuoteBean
