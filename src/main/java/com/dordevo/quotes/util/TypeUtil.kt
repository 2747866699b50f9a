/*
 * Classifies integer quote dataTypes for callers, some by fixed code tables and some through
 * FutureDataTypeUtil, StockCodeUtils and MarketTypeChecker. Several checks also read permission or
 * config state at call time, such as QuotesPermission, QuotesConfig, gray scale and crypto trade
 * config. In the checks that test for futures, that test runs first and decides the result.
 */
package com.dordevo.quotes.util

import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.DataTypePermissionUtil
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.tool.FutureDataTypeUtil
import app.quotes.QuotesPermission
import router.ProviderHub

object TypeUtil {

    /**
     * Futures give false first; any other type is true only when StockCodeUtils.isHkMarket accepts
     * it.
     */
    @JvmStatic
    fun isIndexType(dataType: Int): Boolean = when {
        FutureDataTypeUtil.isFutureDataType(dataType) -> false
        StockCodeUtils.isHkMarket(dataType) -> true
        else -> false
    }

    fun isFundType(dataType: Int): Boolean = dataType == 20000 || dataType == 20009

    /**
     * True for every future dataType plus four fixed codes.
     */
    fun isFutureOrIndexType(dataType: Int): Boolean = when {
        FutureDataTypeUtil.isFutureDataType(dataType) -> true
        else -> dataType == 10003 || dataType == 10004 || dataType == 10009 || dataType == 10016
    }

    /**
     * True when stockType gives "2" or MarketTypeChecker treats the type as crypto.
     */
    fun isStockLike(dataType: Int): Boolean = when {
        isSecondaryStockType(dataType) -> true
        MarketTypeChecker.isCrypto(dataType.toString()) -> true
        else -> false
    }

    /**
     * stockType returns only "1" or "2", so exactly one of this and isPrimaryStockType holds for
     * any dataType.
     */
    fun isSecondaryStockType(dataType: Int): Boolean = stockType(dataType) == "2"

    fun isPrimaryStockType(dataType: Int): Boolean = stockType(dataType) == "1"

    fun isDerivativeType(dataType: Int): Boolean = when (dataType) {
        10006, 10007, 20006, 20007, 30006, 30007 -> true
        else -> false
    }

    /**
     * Each market asks its own permission source; a type matching none of the three branches is
     * allowed.
     */
    fun hasTradingPermission(dataType: Int, code: String?): Boolean = when {
        FutureDataTypeUtil.isFutureDataType(dataType) -> DataTypePermissionUtil.hasPermission(dataType)
        StockCodeUtils.isHkMarket(dataType) -> QuotesPermission.isRealtimeEnabled()
        StockCodeUtils.isUsMarket(dataType) -> QuotesPermission.checkCodePermission(dataType, code)
        else -> true
    }

    fun hasLevel2Access(dataType: Int): Boolean = when (dataType) {
        10000, 10002, 10003, 10004, 10005, 10016 -> QuotesPermission.isRealtimeEnabled()
        else -> false
    }

    /**
     * Futures always give false; the ProviderHub code check comes before the market check, so a
     * code it accepts uses QuotesPermission even for an HK type.
     */
    fun hasSecurityPermission(dataType: Int, securityCode: String?): Boolean {
        if (FutureDataTypeUtil.isFutureDataType(dataType))
            return false
        return when {
            ProviderHub.isQuotesAvailable(securityCode) -> QuotesPermission.isRealtimeEnabled()
            StockCodeUtils.isHkMarket(dataType) -> QuotesConfig.isUsRealtime
            else -> false
        }
    }

    fun isRealtimeType(dataType: Int, code: String?): Boolean {
        // For futures the result is true for every type except 10009.
        if (FutureDataTypeUtil.isFutureDataType(dataType))
            return dataType != 10009
        return when {
            MarketTypeChecker.isUsOption(dataType.toString()) -> true
            MarketTypeChecker.isUsIndex(dataType.toString()) -> false
            // The && skips the trade config lookup when gray scale "83" fails.
            MarketTypeChecker.isCrypto(dataType.toString()) ->
                GrayScaleManager.instance.checkGrayScale("83") &&
                        CryptocurrencyUtil.hasTradeConfig(code)
            else -> when (dataType) {
                10000, 10002, 10003, 10004, 10005, 10016 -> true
                20000, 20002, 20005, 20009 -> true
                else -> false
            }
        }
    }

    /**
     * code is not read; 50001, 50002, 20005 and any crypto type are not subscribable.
     */
    fun isSubscribable(dataType: Int, code: String?): Boolean = when (dataType) {
        50001, 50002, 20005 -> false
        else -> !MarketTypeChecker.isCrypto(dataType.toString())
    }

    fun isCryptoType(dataType: Int): Boolean {
        if (MarketTypeChecker.isCrypto(dataType.toString()))
            return true
        return false
    }

    fun isAbroadType(dataType: Int): Boolean = when {
        FutureDataTypeUtil.isFutureDataType(dataType) -> false
        StockCodeUtils.isUsMarket(dataType) -> true
        else -> false
    }

    /**
     * Only these three codes consult QuotesConfig.isHkSubscribed; every other type gives false.
     */
    fun needsQuotesConfig(dataType: Int): Boolean = when (dataType) {
        20000, 20002, 20009 ->
            QuotesConfig.isHkSubscribed
        else -> false
    }

    fun isMarketIndex(dataType: Int): Boolean =
        dataType == 10000 || dataType == 20000

    /** 获取数据类型对应的股票类别："1" 或 "2" */
    fun stockType(dataType: Int): String {
        // The US index check runs before the table, so it overrides the table's "1" default.
        if (MarketTypeChecker.isUsIndex(dataType.toString()))
            return "2"
        return when (dataType) {
            10001, 10006, 10007,
            20006, 20007,
            30001, 30006, 30007 -> "2"

            else -> "1"
        }
    }
}
