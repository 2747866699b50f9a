package com.hs.kmp.biz.quote.biz.financial.bean

import kotlinx.serialization.Serializable

/**
 * One buy-back row as the server sends it; RepurchaseBean reads its display fields from it.
 */
@Serializable
data class RepurchaseResponse(
    val repoDate: String? = null,
    val avePrice: String? = null,
    val repoAmt: String? = null,
    val repoNum: String? = null,
    val repoNumTs: String? = null,
    val cumulativeSum: String? = null,
    val cumulativeSumTs: String? = null,
)
