/*
 * Loads futures entrust orders for the embedded list. performRequest asks orderApi for one batch
 * of futures orders filtered by the given status options, then unwraps the response into a plain
 * list. businessType and exchangeType give the base view model the FUTURES account code and the
 * FUTURE exchange code.
 */
package com.dordevo.trade.order.order.futures

import android.app.Application
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.order.order.base.BaseStockOrderViewModel

/** 期货嵌入式委托列表的 ViewModel */
class FuturesOrderListEmbeddedVM(
    app: Application
) : BaseStockOrderViewModel(app) {

    override val businessType: String
        get() = AccountType.FUTURES.code
    override val exchangeType: String
        get() = ExchangeType.FUTURE.code

    override suspend fun performRequest(
        pageSize: Int?,
        statusCodeOptions: String?
    ): Result<List<EntrustOrderNewBean>?, HSException> {
        // With no page size from the caller, 100 rows are requested; a caller passing 20 gets 20.
        val requestPageSize = pageSize ?: 100
        val result = orderApi
            .futuresRealEntrustList("0", requestPageSize, "1", statusCodeOptions)
        return try {
            when (result) {
                is Result.Success -> {
                    val entrustList = result.value
                    // A successful response with a null body yields a success holding null, not a
                    // failure.
                    Result.success(entrustList?.list)
                }
                is Result.Failure -> Result.failure(result.error)
            }
        } catch (e: HSException) {
            Result.failure(e)
        }
    }
}
