package com.draledor.common.tools

import com.hs.kmp.biz.util.MarketTypeChecker

/**
 * 获取合约乘数
 *
 * 期权有单独的乘数参数，其他取手数
 *
 * @param multiplier 期权独有的乘数参数
 * @param lotSize 乘数参数
 * @return 此合约乘数
 */
fun resolveMultiplier(
    dataType: Int,
    multiplier: String?,
    lotSize: String?
): String? {
    // US options fall back to "100" when the multiplier is null or blank. All other types return
    // lotSize unchanged, even when it is null.
    return if (MarketTypeChecker.isUsOption(dataType.toString())) multiplier.takeIf { !it.isNullOrBlank() }
        ?: "100"
    else lotSize
}
