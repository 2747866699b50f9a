/*
 * Turns raw numeric strings and doubles into display text for quotes, picking a formatter by the
 * instrument's data type. Each method asks MarketTypeChecker, StockCodeUtils or FutureDataTypeUtil
 * which market the type is in, then formats ordinary markets with NumberFormatter and crypto with
 * CryptocurrencyUtil, keyed by code. The turnover and signed formatters fall back to "--" when
 * nothing usable comes back.
 */
package com.draledor.stock.tool

import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.getDefault
import java.math.BigDecimal

object FormatUtil {

    /**
     * 按数据类型格式化成交量.
     */
    @JvmStatic
    fun formatVolume(volume: String?, dataType: Int, decimal: Int, code: String?): String? {
        // Branch order matters: US option compose types are matched before futures and the general
        // US test, and US options are split from other US types inside that branch.
        return if (MarketTypeChecker.isUsOptionCompose(dataType.toString())) {
            NumberFormatter.formatOrDash(volume, decimal).getDefault()
        } else if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            NumberFormatter.formatPieces(volume, decimal)
        } else if (StockCodeUtils.isUsMarket(dataType)) {
            if (MarketTypeChecker.isUsOption(dataType.toString())) {
                NumberFormatter.formatPieces(volume, decimal)
            } else {
                NumberFormatter.formatSharesZero(volume, decimal)
            }
        } else if (StockCodeUtils.isThirdMarket(dataType)) {
            NumberFormatter.formatShou(volume, decimal)
        } else if (MarketTypeChecker.isCrypto(dataType.toString())) {
            CryptocurrencyUtil.formatByBaseAssetPrecision(volume, code)
        } else {
            NumberFormatter.formatSharesZero(volume, decimal)
        }
    }

    /**
     * 空或空白显示减号.
     */
    @JvmStatic
    fun formatMinTurnOverOrDash(rawTurnOver: String?, format: (String) -> String): String {
        // format is called only for non-blank input, so it never sees null or whitespace.
        return if (rawTurnOver.isNullOrBlank()) {
            "--"
        } else format(rawTurnOver)
    }

    /**
     * 加密货币使用 formatByTickSize, 非加密货币走 NumberFormatter.formatOrDash.
     */
    @JvmStatic
    fun formatTurnOver(volume: String?, decimal: Int, dataType: Int?, code: String?): String =
        if (MarketTypeChecker.isCrypto(dataType.toString()))
            /**
             * A null dataType reaches isCrypto as the string "null", by Kotlin's Int?.toString.
             */
            CryptocurrencyUtil.formatByTickSize(volume, code) ?: "--"
        else (NumberFormatter.formatOrDash(volume, decimal) ?: "--").ifBlank { "--" }

    /**
     * Only input that parses as a BigDecimal is formatted: "abc", "" or null give "--" before any
     * formatter runs.
     */
    fun formatDoubleWithMinusSign(value: String?, decimal: Int, dataType: Int?, code: String?): String =
        if (value?.toBigDecimalOrNull() != null) {
            if (MarketTypeChecker.isCrypto(dataType.toString()))
                CryptocurrencyUtil.formatByTickSize(value, code) ?: "--"
            else
                NumberFormatter.formatWithSign(value, decimal).let { if (it?.isNotBlank() == true) it else "--" }
        } else "--"

    /**
     * 展示用价格 (非数量).
     */
    fun formatPrice(value: String?, dataType: Int?, code: String?): String =
        if (MarketTypeChecker.isCrypto(dataType.toString()))
            /**
             * Non-crypto prices are not rounded; the raw string only passes through getDefault.
             */
            CryptocurrencyUtil.roundPriceToTickSize(value, code).getDefault()
        else
            value.getDefault()

    fun formatDoubleWithMinusSign(
        value: Double?,
        decimal: Int,
        dataType: Int?,
        code: String?,
    ): String =
        if (value == null) "--" else try {
            val dataTypeString = dataType.toString()
            if (MarketTypeChecker.isCrypto(dataTypeString))
                // BigDecimal(Double) keeps the exact binary value, so 0.1 becomes
                // 0.1000000000000000055511151231257827021181583404541015625 before the formatter
                // rounds it; NaN or infinity throws, which the catch turns into "--".
                CryptocurrencyUtil.formatByTickSize(BigDecimal(value).toPlainString(), code) ?: "--"
            else
                NumberFormatter.formatWithSign(BigDecimal(value).toPlainString(), decimal).let { if (it?.isNotBlank() == true) it else "--" }
        } catch (_: Exception) {
            "--"
        }

}
