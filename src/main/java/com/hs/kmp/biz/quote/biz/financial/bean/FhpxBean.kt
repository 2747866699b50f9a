/*
 * Builds a dividend row for quotes from one DividendBean, computing every display string once at
 * construction: millisecond dates become date or year text, the ratio is rounded to two decimals,
 * and the plan text follows the current language. The fields are vars, so later edits to them are
 * not tied to rawData.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class FhpxBean(
    val rawData: DividendBean? = null
): QuoteBean {
    var pxrq: String? = FinancialNetExtension.formatDateFromMillis(rawData?.dividendDate) //派息日期
    var pxnr: String? = rawData?.dividendRatio.roundToTwoDecimals()//派息内容
    var currency: String? = rawData?.currencyCode //币种
    var close: String? = rawData?.close //收市价
    /**
     * Both pxcqr and cjr come from exdate, so at construction they always hold the same text.
     */
    var pxcqr: String? = FinancialNetExtension.formatDateFromMillis(rawData?.exdate) //派息除权日
    var highAndlow: String? = rawData?.highAndLowLimited //最高最低限
    var nd: String? = FinancialNetExtension.formatYearFromMillis(rawData?.fiscalYear)  //年度
    var gqdjr: String? = FinancialNetExtension.formatDateFromMillis(rawData?.recordDate)//股权登记日
    var cjr: String? = FinancialNetExtension.formatDateFromMillis(rawData?.exdate) //除净日
    var hgpsr: String? = FinancialNetExtension.formatDateFromMillis(rawData?.bonusDeliverDate)//红股派送日
    var hlrgqpsrq: String? = FinancialNetExtension.formatDateFromMillis(rawData?.warrantDeliverDate) //红利认购权派送日期
    var qtpsrq: String? = FinancialNetExtension.formatDateFromMillis(rawData?.physicalDeliverDate)//其他派送日期
    // 分配方案说明：按当前语言取，缺失时回退到简体中文，再回退到空串
    var fpfa: String? = rawData?.let {
        // The language is read once at construction. If rawData is null, fpfa is null rather than
        // the empty string.
        when (HSConfig.lang) {
            HSLang.EN -> it.planExplainEn
            HSLang.ZH_CN -> it.planExplainCn
            HSLang.ZH_HK -> it.planExplainTd
            else -> it.planExplainCn
        } ?: it.planExplainCn ?: ""
    }
}
