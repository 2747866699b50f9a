/*
 * Carries two optional string amounts, one HKD and one USD, both null unless given, and can be
 * passed wherever a QuoteBean is expected.
 */
package com.hs.kmp.biz.trade.assets.domain.model.fundbond

import bean.QuoteBean

data class BondAsset(
        val hkdAsset: String? = null,
        val usdAsset: String? = null
) : QuoteBean
