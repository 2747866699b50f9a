/*
 * Holds one year's main-business rows in serializable form and builds them from
 * MainBusinessOldBean through fromOldBean. Each old yeardata entry maps to a BusinessData field by
 * field, and yeartime becomes year.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.biz.calculation.DecimalStrings
import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * @className: MainBussinessBean
 * @packageName: com.hs.kmp.biz.quote.biz.financial.bean
 * @description: 主营业务
 */
@Serializable
data class MainBussinessBean(
    val year: String? = null,
    val mainBussinessVoList: List<BusinessData>? = null,
) : QuoteBean {
    companion object {
        fun fromOldBean(oldBean: MainBusinessOldBean?): MainBussinessBean? {
            // A null old bean gives null, not an empty holder.
            if (oldBean == null) return null

            // 在这里实现从 BusinessOldData 到 BusinessData 的转换逻辑
            val list = oldBean.yeardata?.map {
                BusinessData().apply {
                    revenue = it.income
                    projectName = it.business
                    // Only the rate changes: it is passed with "100" to DecimalStrings.divide, and
                    // a null rate skips the call.
                    ratio = it.rate?.let { it1 -> DecimalStrings.divide(it1, "100") }
                    currency = it.currency
                    time = it.time
                    grossmargin = it.grossmargin
                }
            }
            // 返回一个新的 MainBussinessBean 实例
            return MainBussinessBean(
                year = oldBean.yeartime,
                mainBussinessVoList = list,
            )
        }
    }
}
