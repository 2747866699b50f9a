/*
 * Sends order-list and order-count queries for futures, stocks, conditional orders, bonds and
 * funds, and returns each reply as a Result instead of throwing. Every method follows the same
 * path. It builds a parameter map, usually replacing null strings with empty strings, then awaits
 * DcUtilHolder.suspendRequest with a base URL, a path and the FormJson request type, and wraps the
 * decoded bean in Result.success. Failures become HSException: network errors keep the server's
 * code and message, coroutine cancellation is rethrown, and anything else becomes code "9999". The
 * class keeps no state of its own and hands the optional coroutineScope to CommonVM.
 */
package com.hs.kmp.trade.order.api

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.order.bean.BondOrderResponseBean
import com.hs.kmp.trade.order.bean.CondTradeListBean
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.hs.kmp.trade.order.bean.FundOrderResponseBean
import com.hs.kmp.trade.order.bean.FuturesOrderResponseBean
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * 订单查询/列表 API。
 */
class OrderApiV2(coroutineScope: CoroutineScope? = null) : CommonVM(coroutineScope) {

    /**
     * 获取期货实时委托订单列表
     * @param startIndex 分页查询标识信息
     * @param pageSize 一次查询多少条
     * @param stateCategory 查询时间
     * @param statusCodeOptions 状态筛选
     */
    suspend fun futuresRealEntrustList(
        startIndex: String?,
        pageSize: Int,
        stateCategory: String?,
        statusCodeOptions: String?
    ): Result<FuturesOrderResponseBean, HSException> = try {
        // The null-coalescing turns a null startIndex, stateCategory or statusCodeOptions into "",
        // so every key is always sent and no map value is null, while pageSize goes as an Int; for
        // example futuresRealEntrustList(null, 20, null, null) sends startIndex="", pageSize=20,
        // stateCategory="", statusCodeOptions="".
        Result.success(
            DcUtilHolder.suspendRequest<FuturesOrderResponseBean>(
                HSAppUrl.Trade,
                "futures/real/entrustList",
                mapOf(
                    "startIndex" to (startIndex ?: ""),
                    "pageSize" to pageSize,
                    "stateCategory" to (stateCategory ?: ""),
                    "statusCodeOptions" to (statusCodeOptions ?: "")
                ),
                HSRequestType.FormJson
            )
        )
    } catch (e: HsNetworkException) {
        // 网络异常保留服务端错误码，其余异常统一为 9999
        Result.failure(HSException(e.code, e.msg))
    } catch (e: CancellationException) {
        // CancellationException is a Throwable, so without this clause the catch-all below would
        // swallow a cancelled coroutine and report it as a "9999" failure instead of letting
        // cancellation propagate to the caller.
        throw e
    } catch (e: Throwable) {
        // Kotlin uses the first matching catch clause, so this catch-all must stay after the two
        // specific ones; a null exception message is replaced by fixed text so the HSException
        // always has a message.
        Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
    }

    /**
     * 获取普通条件单历史委托列表
     */
    suspend fun queryCondHistoryList(
        exchangeType: String?,
        pageNo: Int,
        pageSize: Int,
        stockCode: String?,
        startDate: String?,
        endDate: String?,
        statusFilter: String?,
        businessType: String?
    ): Result<CondTradeListBean, HSException> = try {
        // All eight keys are always sent, with missing filters as ""; the dates are passed through
        // as given without any format check here, and pageNo and pageSize go as Ints.
        Result.success(
            DcUtilHolder.suspendRequest<CondTradeListBean>(
                HSAppUrl.Platform,
                "condstock/common/queryHistoryList",
                mapOf(
                    "businessType" to (businessType ?: ""),
                    "exchangeType" to (exchangeType ?: ""),
                    "pageNo" to pageNo,
                    "pageSize" to pageSize,
                    "stockCode" to (stockCode ?: ""),
                    "startDate" to (startDate ?: ""),
                    "endDate" to (endDate ?: ""),
                    "statusFilter" to (statusFilter ?: "")
                ),
                HSRequestType.FormJson
            )
        )
    } catch (e: HsNetworkException) {
        // Same mapping as the other methods: the server's error code and message are kept
        // unchanged.
        Result.failure(HSException(e.code, e.msg))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Any non-network, non-cancellation error ends here with code "9999".
        Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
    }

    /**
     * 根据businessType查询委托条件单订单数量
     */
    suspend fun queryCondOrderCountByBusinessType(
        businessType: String
    ): Result<OrderStatusCountBean, HSException> = try {
        // Unlike the other condstock paths, which use the Platform base URL, this one goes to
        // Fintools; businessType is non-null, so it is sent directly with no "" fallback.
        Result.success(
            DcUtilHolder.suspendRequest<OrderStatusCountBean>(
                HSAppUrl.Fintools,
                "condstock/common/queryCondOrderCountByBusinessType",
                mapOf("businessType" to businessType),
                HSRequestType.FormJson
            )
        )
    } catch (e: HsNetworkException) {
        Result.failure(HSException(e.code, e.msg))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Same catch-all mapping to "9999" as in the other methods.
        Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
    }

    /**
     * 获取普通条件单实时委托列表
     */
    suspend fun queryCondRealList(
        exchangeType: String?,
        pageNo: Int,
        pageSize: Int,
        status: String?,
        businessType: String? = null,
        apiVersion: String? = "2"
    ): Result<CondTradeListBean, HSException> = try {
        // The default "2" for apiVersion applies only when the argument is omitted; an explicit
        // null sends "" instead. An omitted businessType defaults to null and is also sent as "".
        Result.success(
            DcUtilHolder.suspendRequest<CondTradeListBean>(
                HSAppUrl.Platform,
                "condstock/common/queryRealList",
                mapOf(
                    "businessType" to (businessType ?: ""),
                    "exchangeType" to (exchangeType ?: ""),
                    "pageNo" to pageNo,
                    "pageSize" to pageSize,
                    "status" to (status ?: ""),
                    "apiVersion" to (apiVersion ?: "")
                ),
                HSRequestType.FormJson
            )
        )
    } catch (e: HsNetworkException) {
        Result.failure(HSException(e.code, e.msg))
    } catch (e: CancellationException) {
        // Rethrown for the same reason as in futuresRealEntrustList, so cancelling the caller's
        // coroutine is not reported as a failed query.
        throw e
    } catch (e: Throwable) {
        Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
    }

    /**
     * 获取股票实时委托列表
     */
    suspend fun queryOrderList(
        pageParam: String?,
        exchangeType: String?,
        pageSize: Int,
        mergeOrderStatus: String,
        statusCodeOptions: String?,
        bizTypes: List<Int>?
    ): Result<List<EntrustOrderNewBean>, HSException> = try {
        // The parameter map comes from buildRealEntrustListParams with the arguments in their
        // declared order, and the reply is decoded straight into a List<EntrustOrderNewBean>
        // rather than into a wrapper bean.
        Result.success(
            DcUtilHolder.suspendRequest<List<EntrustOrderNewBean>>(
                HSAppUrl.Trade,
                "stock/queryRealEntrustList/v2",
                buildRealEntrustListParams(pageParam, exchangeType, pageSize, mergeOrderStatus, statusCodeOptions, bizTypes),
                HSRequestType.FormJson
            )
        )
    } catch (e: HsNetworkException) {
        Result.failure(HSException(e.code, e.msg))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
    }

    /**
     * 查询委托订单各状态数量，债券市场时对结果做转换
     */
    suspend fun queryOrderStatusCountSingle(
        businessType: String,
        exchangeType: String? = null,
        bizTypes: List<Int>? = null
    ): Result<OrderStatusCountBean, HSException> = try {
        // The bean is held in a local value rather than wrapped at once, so the bond-market
        // conversion below can be applied before Result.success; if copyStatisticsPair returns
        // null, the unconverted server bean is returned instead.
        val result = DcUtilHolder.suspendRequest<OrderStatusCountBean>(
            HSAppUrl.Trade,
            "stock/queryOrderStatusCountSingle",
            buildRealEntrustStatusCountParams(businessType, exchangeType, bizTypes),
            HSRequestType.FormJson
        )
        // Only when isBondCode(exchangeType) is true is the result replaced by copyStatisticsPair;
        // otherwise the server bean is returned as is. A null exchangeType is also passed to
        // isBondCode.
        Result.success(if (isBondCode(exchangeType)) copyStatisticsPair(result) ?: result else result)
    } catch (e: HsNetworkException) {
        Result.failure(HSException(e.code, e.msg))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // isBondCode and copyStatisticsPair run inside the try, so an exception from either one
        // also ends here as "9999", even though the request itself succeeded.
        Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
    }

    /**
     * 获取债券当日委托列表
     */
    suspend fun requestBondTodayList(
        currencyCode: String?,
        pageNo: Int,
        pageSize: String?,
        statusCodeOptions: String?
    ): Result<BondOrderResponseBean, HSException> = try {
        // The caller's statusCodeOptions is sent under the key "statusList", and pageSize is a
        // String here, so a null pageSize becomes "" while pageNo is still sent as an Int.
        Result.success(
            DcUtilHolder.suspendRequest<BondOrderResponseBean>(
                HSAppUrl.Platform,
                "bond/order/queryTodayOrderList",
                mapOf(
                    "currencyCode" to (currencyCode ?: ""),
                    "pageNo" to pageNo,
                    "pageSize" to (pageSize ?: ""),
                    "statusList" to (statusCodeOptions ?: "")
                ),
                HSRequestType.FormJson
            )
        )
    } catch (e: HsNetworkException) {
        // Network errors from the bond endpoint keep the server's code and message.
        Result.failure(HSException(e.code, e.msg))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
    }

    /**
     * 获取基金当日委托列表
     */
    suspend fun requestFundTodayList(
        currencyCode: String?,
        bizType: String?,
        productId: String?,
        statusCodeOptions: String?,
        pageNo: Int?,
        pageSize: String?
    ): Result<FundOrderResponseBean, HSException> = try {
        // statusCodeOptions is sent as "appFundOrderStatusList", and the nullable pageNo is
        // converted to text, e.g. 3 → "3" and null → "", so both paging values go as strings here,
        // unlike the other methods, which send pageNo as an Int.
        Result.success(
            DcUtilHolder.suspendRequest<FundOrderResponseBean>(
                HSAppUrl.Platform,
                "fund/queryRealOrderList",
                mapOf(
                    "currencyCode" to (currencyCode ?: ""),
                    "bizType" to (bizType ?: ""),
                    "productId" to (productId ?: ""),
                    "appFundOrderStatusList" to (statusCodeOptions ?: ""),
                    "pageNo" to (pageNo?.toString() ?: ""),
                    "pageSize" to (pageSize ?: "")
                ),
                HSRequestType.FormJson
            )
        )
    } catch (e: HsNetworkException) {
        Result.failure(HSException(e.code, e.msg))
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the caller's coroutine stops the fund query instead of
        // producing a failure Result.
        throw e
    } catch (e: Throwable) {
        // This final catch-all covers all remaining errors with code "9999", like every other
        // method in the class.
        Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
    }
}
