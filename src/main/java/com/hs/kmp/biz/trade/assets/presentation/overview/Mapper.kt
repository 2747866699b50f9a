/*
 * Converts a calculated overview into display strings. Each amount goes through
 * roundToTwoDecimals, formatNumberWithGrouping and defaultValue, in that order. The percentage
 * fields are copied across unchanged.
 */
package com.hs.kmp.biz.trade.assets.presentation.overview

import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.trade.assets.domain.model.overview.OverviewAsset

/**
 * Every amount field is set here, so the "--" defaults of OverviewUiModel only show in the initial
 * model, before the first calculation.
 */
internal fun OverviewAsset.toUiModel(): OverviewUiModel {
    return OverviewUiModel(
        netAssetValue = netAssetValue.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        securityHKAsset = securityHKAsset.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        securityUSAsset = securityUSAsset.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        securityAAsset = securityAAsset.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        cryptoAsset = cryptoAsset.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        futuresAsset = futuresAsset.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        fundHKDAsset = fundHKDAsset.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        fundUSDAsset = fundUSDAsset.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        bondHKDAsset = bondHKDAsset.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        bondUSDAsset = bondUSDAsset.roundToTwoDecimals().formatNumberWithGrouping().defaultValue(),
        hkNetAssetPer = hkNetAssetPer,
        usNetAssetPer = usNetAssetPer,
        aNetAssetPer = aNetAssetPer,
        cryptoNetAssetPer = cryptoNetAssetPer,
        futuresNetAssetPer = futuresNetAssetPer,
        fundHkNetAssetPer = fundHkNetAssetPer,
        fundUsNetAssetPer = fundUsNetAssetPer,
        bondHkNetAssetPer = bondHkNetAssetPer,
        bondUsNetAssetPer = bondUsNetAssetPer
    )
}
