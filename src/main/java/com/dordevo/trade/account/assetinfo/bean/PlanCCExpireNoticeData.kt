/*
 * Describes a held security's deferred-payment notice and turns its raw strings into display text:
 * a name picked by the selected language, a formatted clear date, and a grouped two-decimal
 * amount.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.TextFormatUtils

/**
 * 持有股票延期支付返回类
 */
data class PlanCCExpireNoticeData(
    val securityCode: String?,
    val securityName: String?,
    val holdingClearTime: String?, // 最后操作日期
    val remainingAmount: String?, // 剩余金额
    val securityNameGccs: String?,
    val securityNameGb: String?,
    val securityEnglishName: String?
) : IBean {
    // 按当前语言取名称，缺失时退回简体名称
    val name: String?
        get() {
            // English is checked first, so it wins over Traditional Chinese; a null or empty
            // localized name falls back to securityNameGb, which may itself be null.
            if (LanguageUtils.isEnglishSelected() && !securityEnglishName.isNullOrEmpty()) {
                return securityEnglishName
            }
            if (LanguageUtils.isTraditionalChineseSelected() && !securityNameGccs.isNullOrEmpty()) {
                return securityNameGccs
            }
            return securityNameGb
        }

    @JvmOverloads
    fun getFormatHoldingClearTime(defVal: String = "--"): String {
        return formatDate(holdingClearTime, defVal)
    }

    @JvmOverloads
    fun getFormatRemainingAmount(defVal: String = "--"): String {
        // Amounts not above zero after parsing, such as "0" or "-5", give defVal instead of a
        // number.
        return TextFormatUtils.parseDoubleOrZero(remainingAmount)
            .takeIf { it.toDouble() > 0.0 }
            ?.let { TextFormatUtils.formatGroupedTwoDecimals(it.toDouble()) }
            ?: defVal
    }
}
