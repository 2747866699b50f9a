/*
 * Holds a serializable snapshot of main shareholder figures, all as nullable text, plus a nullable
 * list of per-holder entries whose items may themselves be null.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class MainShareHolders(
    val updateTime: String? = null,
    val preCalcDate: String? = null,
    val mainSharesOutstandingPer: String? = null,
    val mainChainRatio: String? = null,
    val mainSharesHeldTotal: String? = null,
    val mainShareHoldersVos: List<MainShareHolderBean?>? = null
) : QuoteBean
