package com.hs.kmp.biz.trade

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.account.buzzfunction.data.dto.CreditLimitBean
import com.hs.kmp.biz.trade.bean.OrdersLimitBean
import com.hs.kmp.biz.trade.garlalin.bean.ParentTypeBean
import com.hs.kmp.datacenter.DcUtilHolder

/**
 * Trade-server queries the trade screens call from their own coroutines. The query calls answer
 * null on failure (callers keep what they show); the order limits throw, their caller catches.
 */
object TradeApi {

    /** The same object, for callers that reach it as TradeApi.instance. */
    @JvmStatic
    val instance: TradeApi get() = this

    /** 下单限制：涨跌停价、最大可委托量 */
    suspend fun requestOrderLimits(securityCode: String, exchangeType: String): OrdersLimitBean =
        DcUtilHolder.suspendRequest<OrdersLimitBean>(
            HSAppUrl.Trade,
            "stock/queryOrderLimits",
            mapOf("stockCode" to securityCode, "exchangeType" to exchangeType),
            HSRequestType.FormJson
        )

    /** 是否可提升信用额度 */
    suspend fun requestCheckCreditLimit(): CreditLimitBean? = runOrNull("requestCheckCreditLimit") {
        DcUtilHolder.suspendRequest<CreditLimitBean>(
            HSAppUrl.Trade,
            "stock/checkCreditLimit",
            emptyMap(),
            HSRequestType.FormJson
        )
    }

    /** 资金流水的大类（筛选用） */
    suspend fun requestGarlaLinParentType(exchangeType: String?): List<ParentTypeBean>? =
        runOrNull("requestGarlaLinParentType") {
            DcUtilHolder.suspendRequest<List<ParentTypeBean>>(
                HSAppUrl.Trade,
                "stock/queryFundJourParentTypes",
                mapOf("exchangeType" to exchangeType),
                HSRequestType.FormJson
            )
        }

    private inline fun <T> runOrNull(name: String, block: () -> T): T? = try {
        block()
    } catch (e: Throwable) {
        HSKLog.e("TradeApi", "$name failed: ${e.message}")
        null
    }
}
