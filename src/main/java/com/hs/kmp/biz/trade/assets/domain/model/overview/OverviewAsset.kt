/*
 * Holds an account overview as plain strings: one net asset value, nine category asset amounts and
 * nine matching NetAssetPer values, with no parsing or arithmetic done here.
 */
package com.hs.kmp.biz.trade.assets.domain.model.overview

import bean.QuoteBean

/**
 * Every property is a nullable String that defaults to null, so an instance can be built from only
 * the fields a source supplies. As a data class, its equality and copy cover all nineteen
 * properties.
 */
data class OverviewAsset(
    val netAssetValue: String? = null,
    val securityHKAsset: String? = null,
    val securityUSAsset: String? = null,
    val securityAAsset: String? = null,
    val cryptoAsset: String? = null,
    val futuresAsset: String? = null,
    val fundHKDAsset: String? = null,
    val fundUSDAsset: String? = null,
    val bondHKDAsset: String? = null,
    val bondUSDAsset: String? = null,
    val hkNetAssetPer: String? = null,
    val usNetAssetPer: String? = null,
    val aNetAssetPer: String? = null,
    val cryptoNetAssetPer: String? = null,
    val futuresNetAssetPer: String? = null,
    val fundHkNetAssetPer: String? = null,
    val fundUsNetAssetPer: String? = null,
    val bondHkNetAssetPer: String? = null,
    val bondUsNetAssetPer: String? = null
) : QuoteBean
