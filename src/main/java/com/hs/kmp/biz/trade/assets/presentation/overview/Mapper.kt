package com.hs.kmp.biz.trade.assets.presentation.overview

import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.orDefault
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.trade.assets.domain.model.overview.OverviewAsset

/**
 * Money fields are rounded to two decimals before grouping, e.g. 1234567.891 becomes 1234567.89
 * and then a grouped string; orDefault fills in when formatting yields null. The percentage fields
 * pass through unchanged.
 */
internal fun OverviewAsset.toUiModel(): OverviewUiModel {
    return OverviewUiModel(
        netAssetValue = netAssetValue.roundToTwoDecimals().formatNumberWithGrouping().orDefault(),
        securityHKAsset = securityHKAsset.roundToTwoDecimals().formatNumberWithGrouping().orDefault(),
        securityUSAsset = securityUSAsset.roundToTwoDecimals().formatNumberWithGrouping().orDefault(),
        securityAAsset = securityAAsset.roundToTwoDecimals().formatNumberWithGrouping().orDefault(),
        cryptoAsset = cryptoAsset.roundToTwoDecimals().formatNumberWithGrouping().orDefault(),
        futuresAsset = futuresAsset.roundToTwoDecimals().formatNumberWithGrouping().orDefault(),
        fundHKDAsset = fundHKDAsset.roundToTwoDecimals().formatNumberWithGrouping().orDefault(),
        fundUSDAsset = fundUSDAsset.roundToTwoDecimals().formatNumberWithGrouping().orDefault(),
        bondHKDAsset = bondHKDAsset.roundToTwoDecimals().formatNumberWithGrouping().orDefault(),
        bondUSDAsset = bondUSDAsset.roundToTwoDecimals().formatNumberWithGrouping().orDefault(),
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
