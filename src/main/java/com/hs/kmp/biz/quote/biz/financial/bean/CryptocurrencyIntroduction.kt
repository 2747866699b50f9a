/*
 * Turns a nullable raw cryptocurrency profile into String fields that are computed once at
 * construction, each passed through orDefault, with maxSupply first run through truncateToInteger
 * and formatNumberWithGrouping.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.orDefault
import com.hs.kmp.baselib.utils.truncateToInteger

/**
 * As a data class, its equals, hashCode and copy use only rawData, since that is the sole
 * constructor property.
 */
data class CryptocurrencyIntroduction(
    private val rawData: CryptocurrencyIntroductionRaw?
) {
    val name: String = rawData?.name.orDefault()
    val issueDate: String = rawData?.issueDate.orDefault()
    val issueMethod: String = rawData?.issueMethod.orDefault()
    val maxSupply: String =  formatNumberWithGrouping(rawData?.maxSupply.truncateToInteger()).orDefault()
    val incenMechan: String = rawData?.incenMechan.orDefault()
    val coreAlgorithm: String = rawData?.coreAlgorithm.orDefault()
    val currencyIntroduct: String = rawData?.currencyIntroduct.orDefault()
    val url: String = rawData?.url.orDefault()
    val publicChain: String = rawData?.publicChain.orDefault()
    /**
     * Reads the raw url rather than the defaulted one, so a null rawData or url gives false.
     */
    private val hasUrl: Boolean = rawData?.url?.isNotBlank() == true
}
