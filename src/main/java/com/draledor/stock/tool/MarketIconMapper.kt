/*
 * Maps numeric data types to drawable resource IDs for market badges, returning 0 when no badge
 * applies. getMarketIcon and getIconByCode test the same checks in the same order, so a type
 * matching several checks gets the first matching badge. They differ only in how the sz/sh choice
 * is made in the third-market branch: one uses a market type and the other uses the security
 * code's suffix. categoryOf supplies the bond test, and getIconByStockType parses a string type
 * before delegating.
 */
package com.draledor.stock.tool

import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.common.R
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.wq.controls.R as ControlsR
import java.util.Locale

object MarketIconMapper {

    /**
     * 根据 dataType 获取大类 ID
     * 返回 10000、20000、30000、50000(债券)，其余为 0
     */
    @JvmStatic
    fun categoryOf(dataType: Int): Int {
        // Zero and negative types return 0 before the division. For example, 50012 / 10000 = 5
        // gives 50000, 40001 gives 4 and so 0, and 150000 gives 15 and so 0.
        if (dataType <= 0) return 0
        return when (dataType / 10000) {
            1 -> 10000
            2 -> 20000
            3 -> 30000
            5 -> 50000
            else -> 0
        }
    }

    /**
     * 根据 dataType 获取市场图标资源 ID
     */
    @JvmStatic
    fun getMarketIcon(dataType: Int, marketType: String?): Int {
        // Branch order decides the result: the category-Z check runs first, so such a type gets
        // that badge even if a later check would also match.
        return when {
            FutureDataTypeUtil.isCategoryZ(dataType) -> R.drawable.cm_icon_sg
            StockCodeUtils.isHkMarket(dataType) -> ControlsR.drawable.icon_hk
            StockCodeUtils.isUsMarket(dataType) -> ControlsR.drawable.icon_us
            StockCodeUtils.isThirdMarket(dataType) -> {
                if (StockCodeUtils.isSpecialMarket(dataType)) {
                    ControlsR.drawable.icon_china
                } else if (StockCodeUtils.isSzse(marketType)) {
                    ControlsR.drawable.icon_sz
                } else {
                    ControlsR.drawable.icon_sh
                }
            }

            MarketTypeChecker.isCrypto(dataType.toString()) -> R.drawable.icon_b
            isBond(dataType) -> ControlsR.drawable.icon_bd
            else -> 0
        }
    }

    @JvmStatic
    fun getIconByCode(securityCode: String?, dataType: Int): Int {
        return when {
            FutureDataTypeUtil.isCategoryZ(dataType) -> R.drawable.cm_icon_sg
            StockCodeUtils.isHkMarket(dataType) -> ControlsR.drawable.icon_hk
            StockCodeUtils.isUsMarket(dataType) -> ControlsR.drawable.icon_us
            StockCodeUtils.isThirdMarket(dataType) -> {
                if (StockCodeUtils.isSpecialMarket(dataType)) {
                    ControlsR.drawable.icon_china
                } else {
                    // With no '.', lastIndexOf gives -1, so the substring starts at 0 and the
                    // whole code is compared. A null code gives start 1 and end 0. For example,
                    // "600000.sh" yields "SH", which is not "SZ", so the sh icon is chosen.
                    val lineIndex = securityCode?.lastIndexOf('.') ?: 0
                    val marketEx = TextFormatUtils.safeSubstring(
                        securityCode, lineIndex.plus(1), securityCode?.length ?: 0
                    )!!.uppercase(Locale.getDefault())
                    if (marketEx == "SZ") {
                        ControlsR.drawable.icon_sz
                    } else {
                        ControlsR.drawable.icon_sh
                    }
                }
            }

            MarketTypeChecker.isCrypto(dataType.toString()) -> R.drawable.icon_b
            isBond(dataType) -> ControlsR.drawable.icon_bd
            else -> 0
        }
    }

    @JvmStatic
    fun getIconByStockType(stockType: String?, marketType: String?): Int {
        // The parsed type runs through getMarketIcon's branch order unchanged.
        return getMarketIcon(TextFormatUtils.parseIntOrZero(stockType), marketType)
    }

    /**
     * True for types 50000 to 59999, the only range categoryOf maps to 50000.
     */
    @JvmStatic
    fun isBond(dataType: Int): Boolean = categoryOf(dataType) == 50000

    /** Whether a watchlist entry of this type has no row in the stock database to look up (futures, crypto). */
    @JvmStatic
    fun shouldSkipLookup(dataType: Int): Boolean =
        MarketTypeChecker.isCustomDisplayType(dataType.toString()) || MarketTypeChecker.isCrypto(dataType.toString())
}
