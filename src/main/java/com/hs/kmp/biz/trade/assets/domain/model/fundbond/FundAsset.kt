/*
 * Has the same shape as BondAsset: optional HKD and USD amounts as strings, null by default, and
 * typed as a QuoteBean.
 */
package com.hs.kmp.biz.trade.assets.domain.model.fundbond

import bean.QuoteBean

data class FundAsset(
        val hkdAsset: String? = null,
        val usdAsset: String? = null
) : QuoteBean
