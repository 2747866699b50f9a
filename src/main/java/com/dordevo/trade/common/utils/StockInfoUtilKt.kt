/*
 * Extension helpers that classify securities by market, exchange and data type, mostly by
 * delegating to CodeConverter, FutureDataTypeUtil, OptionUtils and MarketTypeChecker. Int data
 * types are mapped to Market2 strategies through dataTypeToIStockType, which both getIStockType
 * and iStockType on StockBean reuse. Exchange-type strings are classified separately, and
 * convertExchangeTypeToCNName turns them into a Chinese market label. The JvmName annotation gives
 * Java callers the StockInfoUtilKt class name.
 */
@file:JvmName("StockInfoUtilKt")

package com.dordevo.trade.common.utils

import android.text.TextUtils
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.isCryptoHbl
import com.dordevo.trade.common.bean.quote.StockInfoBean
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.draledor.common.tools.CodeConverter
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.FutureDataTypeUtil
import stock2.Market2
import java.util.Locale

/**
 * US exchange strings get Locale.US, and every other value falls back to Locale.CHINA.
 */
val String?.locale: Locale
    get() {
        return if (this.isUsExchange())
            Locale.US
        else
            Locale.CHINA
    }

fun Int.isAShare(): Boolean = CodeConverter.isThirdMarket(this)

/**
 * 是否是期货
 */
fun Int.isFuture(): Boolean = FutureDataTypeUtil.isFutureDataType(this)

fun String?.isFutureExchange(): Boolean {
    return "F" == this
}

/**
 * The checks run in order, so a code that counts as a future takes the futures strategy even if a
 * later check would also match it. Each getter's result is forced with !!, so a null strategy
 * throws NullPointerException.
 */
fun Int.dataTypeToIStockType(): Market2 {
    return when {
        FutureDataTypeUtil.isFutureDataType(this) -> DataTypeStrategy.getFuturesStrategy()!!
        CodeConverter.isThirdMarket(this) -> DataTypeStrategy.getAStockStrategy()!!
        CodeConverter.isUsMarket(this) -> DataTypeStrategy.getUsStrategy()!!
        isDigitalCurrency() -> DataTypeStrategy.getCryptoStrategy()!!
        else -> DataTypeStrategy.getDefaultStrategy()!!
    }
}

/**
 * The stock's market strategy, picked from its data type.
 */
@JvmName("stockTypeOf")
fun StockBean.getIStockType(): Market2 = dataType.dataTypeToIStockType()

fun String.exchangeTypeToIStockType(): Market2 {
    return DataTypeStrategy.getStrategyByMarketCode(this)
}


val StockBean.iStockType: Market2
    get() = dataType.dataTypeToIStockType()

/**
 * 是否为数字货币
 */
fun Int.isDigitalCurrency(): Boolean {
    return MarketTypeChecker.isCrypto(this.toString())
}

fun Int.isDataTypeCode20009(): Boolean {
    return this == 20009
}

fun Int.isOptionDataType(): Boolean = OptionUtils.isValidStockIdInt(this)

fun String.isOption(): Boolean = OptionUtils.isValidStockCode(this)

/**
 * Both conditions must hold, and subtype is compared as an exact string.
 */
fun StockBean.isUSWarrant(): Boolean =
    dataType == 20000 && "20" == subtype

/**
 * Only the three exact spellings match, so "t,v" or a spaced variant returns false.
 * TextUtils.equals returns false for a null receiver.
 */
fun String?.isUsTypeCode(): Boolean =
    TextUtils.equals(this, "v,t")
            || TextUtils.equals(this, "t")
            || TextUtils.equals(this, "v")
/**
 * Futures are excluded before the market test, so a future data type is never reported as a US
 * stock, and the same applies to the HK check below.
 */
fun Int.isUsStock(): Boolean {
    return !isFuture() && CodeConverter.isUsMarket(this)
}

fun Int.isHkStock(): Boolean {
    return !isFuture() && CodeConverter.isHkMarket(this)
}

fun String?.isUsExchange():Boolean {
    return CodeConverter.isPMarket(this)
}

fun String?.isHkExchange():Boolean{
    return CodeConverter.isHkMarketLetter(this)
}

/**
 * 通过exchangeType来获取中文交易所市场的名字
 */
fun convertExchangeTypeToCNName(exchangeType: String?):String{
    // HK is tested before US, futures and crypto, and any value that matches none of them is
    // labelled A股.
    return when{
        exchangeType.isHkExchange() -> "港股"
        exchangeType.isUsExchange() -> "美股"
        exchangeType.isFutureExchange() -> "期货"
        exchangeType.isCryptoHbl() -> "数字货币"
        else -> "A股"
    }
}

/**
 * The comparison is an exact, case-sensitive match between securityCode and the given code.
 */
fun StockInfoBean.stockEqual(stockWinCode: String): Boolean = this.securityCode.equals(stockWinCode)
