/*
 * Fetches the historical minute timeline for one security and date as a MinBean through the data
 * center's suspend request. It posts a form to the GlobalHq host, using a path that
 * FinancialNetExtension prefixes according to dataType. Null arguments are left out of the form
 * rather than sent empty. The request is configured with enabled set and the CACHE_SERVER read
 * strategy.
 */
package com.hs.kmp.biz.quote.biz.kchart.net

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import com.hs.kmp.biz.quote.biz.kchart.bean.MinBean
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType

internal class QueryHistoryTimeLine(
    private val dataType: String?,
    private val securityCode: String?,
    private val klineDate: String?,
    private val fqType: String?,
) {
    suspend operator fun invoke(): MinBean? =
        DcUtilHolder.suspendRequest<MinBean>(
            HSAppUrl.GlobalHq,
            FinancialNetExtension.addApiPrefix("base/hq/queryHistoryTimeLine", dataType),
            buildMap {
                // Each field is added only when non-null; with only securityCode "X" and klineDate
                // "Y" given, the form holds exactly those two entries.
                securityCode?.let { put("securityCode", it) }
                dataType?.let { put("dataType", it) }
                klineDate?.let { put("klineDate", it) }
                fqType?.let { put("fqType", it) }
            },
            HSRequestType.Form,
        ) {
            enabled = true
            readStrategy = DcReadStrategyType.CACHE_SERVER
        }
}
