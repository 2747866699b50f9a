/*
 * Classifies integer dataType codes for the quote detail screen by combining literal codes with
 * checks from TypeUtil, FutureDataTypeUtil and MarketTypeChecker. In isMainQuoteType and
 * isStockType, the secondary-market and futures checks run first, so a code they match returns
 * false even if it appears in the literal list.
 */
package com.hs.quotes.detail.util

import androidx.fragment.app.Fragment
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.detail.config.TabHandler
import com.hs.quotes.detail.tab.InformationTabFragment
import com.dordevo.quotes.util.TypeUtil
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.market.fragment.rank.SectionNewsFragment

/**
 * @Package com.hs.quotes.detail.util
 */
object DetailUtil {
    /**
     * True unless the code is 20005, 50001 or 50002, or is a secondary-market or futures type.
     */
    fun isRegularDataType(dataType: Int): Boolean {
        if (dataType == 20005) {
            return false
        }
        if (TypeUtil.isSecondaryStockType(dataType)) {
            return false // 二级市场
        }
        if ((50001 == dataType) || 50002 == dataType) {
            return false
        }
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            return false // 期货
        }
        return true
    }

    fun isMainQuoteType(dataType: Int): Boolean {
        if (TypeUtil.isSecondaryStockType(dataType)) {
            return false // 二级市场
        }

        if(FutureDataTypeUtil.isFutureDataType(dataType)) {
            return false // 期货
        }

        if(dataType == 10000
            || dataType == 10002
            || dataType == 20000
            || dataType == 20009
            || dataType == 30000
        ) {
            return true
        }

        return false
    }

    fun isStockType(dataType: Int): Boolean {
        if (TypeUtil.isSecondaryStockType(dataType)) {
            return false // 二级市场
        }

        if(FutureDataTypeUtil.isFutureDataType(dataType)) {
            return false // 期货
        }
        if(dataType == 10000
            || dataType == 30000
        ) {
            return true
        }

        return false
    }

    fun isSpecialOptionType(dataType: Int): Boolean {
        // The US option and US index checks receive the code as its decimal string, so 20005 is
        // passed as "20005".
        if (dataType == 20000
            || dataType == 20009
            || dataType == 20002
            || MarketTypeChecker.isUsOption(dataType.toString())
            || dataType == 20005
            || MarketTypeChecker.isUsIndex(dataType.toString())
        ) {
            return true
        }

        return false
    }

    /**
     * A pure literal whitelist with no TypeUtil checks; for example, 10001 is true here but false
     * in isStockType.
     */
    fun isStockDataType(dataType: Int): Boolean {
        return when (dataType) {
            10016,
            10000,
            10001,
            10002,
            10003,
            10004,
            10005 -> {
                true
            }
            else ->
                false
        }
    }

    /**
     * Derivative types get SectionNewsFragment; every other type gets InformationTabFragment.
     */
    fun getInformationClass(dataType: Int): Class<out Fragment> {
        return if (TypeUtil.isDerivativeType(dataType)) {
            SectionNewsFragment::class.java
        } else InformationTabFragment::class.java
    }

    /**
     * 窝轮、期权频道不显示底部布局
     */
    fun showBottomLayout(channel: String): Boolean {
        return channel != TabHandler.WARRANT && channel != TabHandler.OPTION
    }
}
