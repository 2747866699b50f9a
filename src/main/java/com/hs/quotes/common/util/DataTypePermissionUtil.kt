/*
 * Maps a futures dataType's category to a quote permission level and reads that level from
 * KmpQuotesPermissionUtil.
 */
package com.hs.quotes.common.util

import com.draledor.stock.tool.FutureDataTypeUtil

/**
 * 根据期货 dataType 所属类别判断对应的行情权限。
 */
object DataTypePermissionUtil {

    /**
     * 根据 dataType 所属的期货类别判断是否有对应权限，其它类别返回 false。
     */
    @JvmStatic
    fun hasPermission(dataType: Int?): Boolean {
        // Category Q needs level one (hasPermissionThird), D level three (hasPermissionFifth) and
        // Z level two (hasPermissionFourth); QuoteRefreshHelper.hasQuotePermission repeats this
        // mapping, so both must change together. Anything none of the three accepts returns false.
        return when {
            FutureDataTypeUtil.isCategoryQ(dataType) -> hasQuoteLevelOne()
            FutureDataTypeUtil.isCategoryD(dataType) -> hasQuoteLevelThree()
            FutureDataTypeUtil.isCategoryZ(dataType) -> hasQuoteLevelTwo()
            else -> false
        }
    }

    @JvmStatic
    fun hasQuoteLevelOne(): Boolean {
        return KmpQuotesPermissionUtil.instance.hasPermissionThird()
    }

    @JvmStatic
    fun hasQuoteLevelTwo(): Boolean {
        return KmpQuotesPermissionUtil.instance.hasPermissionFourth()
    }

    @JvmStatic
    fun hasQuoteLevelThree(): Boolean {
        return KmpQuotesPermissionUtil.instance.hasPermissionFifth()
    }
}
