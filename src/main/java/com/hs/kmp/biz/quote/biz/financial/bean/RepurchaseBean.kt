/*
 * Wraps a repurchase response as a quote bean by copying each raw field into a mutable property
 * when the bean is built; only the date is transformed, and that happens on every read.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * All copied properties are null when rawData is null, and each is captured once by its
 * initializer, so later changes inside rawData do not show up here.
 */
@Serializable
data class RepurchaseBean(
    val rawData: RepurchaseResponse? = null
) : QuoteBean {
    // 回购日期: repoDate, 读取时经 FinancialNetExtension 格式化
    var bbDate: String? = rawData?.repoDate
        get() = field?.let {
            // Runs on every get, so a value stored through the setter is also passed through the
            // formatter; a null stored value skips formatting and returns null.
            FinancialNetExtension.formatDateFromMillis(it)
        }
    
    // 平均回购价: avePrice
    var avgBbPrice: String? = rawData?.avePrice
    
    // 回购额: repoAmt
    var bbAmount: String? = rawData?.repoAmt
    
    // 回购量: repoNum
    var bbVolume: String? = rawData?.repoNum
    
    // 回购量占比: repoNumTs
    var bbVolumeRatio: String? = rawData?.repoNumTs
    
    // 年回购累计量: cumulativeSum
    var yearBbVolume: String? = rawData?.cumulativeSum
    
    // 年回购累计量占比: cumulativeSumTs
    var yearBbVolumeRatio: String? = rawData?.cumulativeSumTs
}
