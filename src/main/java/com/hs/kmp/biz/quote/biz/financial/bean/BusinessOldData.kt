/*
 * Serializable QuoteBean for one business-data record; every field is a nullable String defaulting
 * to null, so missing keys decode without error.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class BusinessOldData:QuoteBean {
    var income:String? = null //营业收入
    var business:String? = null //主营业务
    var rate  :String? = null//占比
    var currency :String?= null//货币单位
    var time: String? = null//时间
    var grossmargin :String?= null//毛利率


}
