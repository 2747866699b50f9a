/*
 * Serializable quote record for one holding-distribution entry; its ratio getter gives a percent
 * form on each read.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import bean.QuoteBean
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.baselib.utils.withUnit
import kotlinx.serialization.Serializable

@Serializable
class DistributedBeanContent : QuoteBean {

    /** 较上期变化（持股比率）*/
    var chainRatio: String? = null

    /** 持股比率 */
    var sharesOutstandingPer: String? = null
        get() {
            // Null stays null and text already ending in % is returned as stored; other text goes
            // through roundToTwoDecimals and withUnit("%") on each read, while the field keeps the
            // raw value.
            return field?.let {
                // 统一以%结尾
                if (it.endsWith("%")) {
                    it
                } else it.roundToTwoDecimals().withUnit("%")
            }
        }

    /** 投资者类型 */
    var investorType: String? = null

    var investorTypeId: String? = null
}
