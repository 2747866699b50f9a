/*
 * Holds one position queued for pre-close together with its margin release amount, plus helpers
 * that format it for display. Each helper first checks securityType with
 * OptionUtils.isValidStockIdLegacy, and options take their code and name from parsing stockName.
 */
package com.dordevo.trade.account.risk

import com.dordevo.trade.R
import com.dordevo.trade.common.utils.OptionUtils
import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils

data class PreCloseStock(
    val stockName: String?,
    val stockCode: String?,
    val preCloseQuantity: String?,
    val releaseMarginAmount: String?,
    val securityType: Int,
    val exchangeType: String?,
    val nameGccs: String?,
    val nameGb: String?,
    val englishName: String?,
) : IBean {
    /**
     * The quantity is always number-formatted, and for option types it is also wrapped in the
     * lot-size format string.
     */
    fun formatHoldingNumber(): String {
        var showText = TextFormatUtils.formatDisplayNumber(preCloseQuantity)
        if (OptionUtils.isValidStockIdLegacy(securityType)) {
            showText = ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us_options, showText)
        }
        return showText
    }


    /**
     * Option rows show the symbol parsed from stockName, and other rows show stockCode, or an
     * empty string when it is null.
     */
    fun showStockCode(): String {
        if (OptionUtils.isValidStockIdLegacy(securityType)) {
            val option = OptionUtils.parseOption(stockName)
            return option.symbol
        }
        return stockCode ?: ""
    }

    /**
     * Options return the parsed display string; otherwise the order is a non-empty English name
     * under English, then a non-empty nameGccs under Traditional Chinese, then stockName, nameGb
     * and "".
     */
    fun showStockName(): String {
        // 期权类型特殊处理
        if (OptionUtils.isValidStockIdLegacy(securityType)) {
            val option = OptionUtils.parseOption(stockName)
            return option.displayString
        }

        // 其他股票类型显示
        if (LanguageUtils.isEnglishSelected() && !englishName.isNullOrEmpty()) {
            return englishName
        }

        if (LanguageUtils.isTraditionalChineseSelected() && !nameGccs.isNullOrEmpty()) {
            return nameGccs
        }

        // Only null falls through here, so an empty stockName is returned as is rather than
        // falling back to nameGb.
        return stockName ?: nameGb ?: ""
    }
 }
