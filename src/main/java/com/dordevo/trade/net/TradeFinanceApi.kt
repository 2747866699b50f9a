/*
 * Declares Retrofit POST calls for stock trading records and account services: filled orders,
 * statements, past holdings and their profit, option exercise records, order status counts,
 * delivery fees, fund flow, customer and stock data lookups, trade limit checks, today's orders
 * and password setup. Most results arrive in Rs inside MainThreadObservable. The exceptions are
 * queryFilledOrderDetailList, queryHistoryHoldStockDetail and the three delivery fee calls, which
 * parse the body straight into their bean. The interface keeps no state.
 */
package com.dordevo.trade.net

import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.garlalin.bean.GarlaLinDataBean
import com.dordevo.trade.common.bean.CustomerInfoBean
import com.dordevo.trade.futures.bean.OrderStatusCountList
import com.dordevo.trade.order.orderdetail.bean.DeliverFareData
import com.dordevo.trade.order.orderdetail.bean.FilledOrderResp
import com.dordevo.trade.order.orderdetail.bean.OrderIdsResp
import com.dordevo.trade.placeorder.component.stocksearch.LimitationData
import com.dordevo.trade.placeorder.entrust.bean.StockDataResp
import com.dordevo.trade.positions.historypositionsdetail.bean.OpenPositionListBean
import com.dordevo.trade.positions.historypositionsdetail.bean.OptionExerciseRecord
import com.dordevo.trade.positions.historypositionsdetail.bean.ProfitLatestDateBean
import com.dordevo.trade.statement.bean.StatementListBean
import com.dordevo.trade.stockdetail.positions.StockHistoryProfitBean
import com.dordevo.trade.stockdetail.positions.StockIsHavePositionBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.HoldStockInfoBean
import com.draledor.stock.config.biz.BizLine

import okhttp3.RequestBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * queryHistoryHoldStockDetail takes a PartMap. Each map entry becomes a part named by its key, and
 * Retrofit throws if any value is null, despite the Any? type. Retrofit also refuses parameter
 * types that contain wildcards, and JvmSuppressWildcards stops Kotlin from adding one for the
 * value type. queryDerivativesTypeList is the only method with no parts, so it has no Multipart.
 * Wire names come from the Part annotation, not the parameter: queryFundJourList sends version as
 * combineVersion.
 */
@BizLine(biz = "trade", type = 2)
interface TradeFinanceApi {
    /**
     * 港美股实时成交接口
     */
    @Multipart
    @POST("/stock-ext/queryFilledOrderDetailList")
    fun queryFilledOrderDetailList(
        @Part("exchangeType") exchangeType: String?,
        @Part("orderIds") orderIds: String?
    ): MainThreadObservable<FilledOrderResp>


    /**
     * All four parts are nullable. A null startDate or endDate is left out of the request rather
     * than sent empty, and with all four null no multipart body can be built.
     */
    @Multipart
    @POST("/statement/list")
    fun queryStatementList(
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?,
        @Part("statementType") statementType: String?,
        @Part("exchangeType") exchangeType: String?,
    ): MainThreadObservable<Rs<StatementListBean>>

    /*  查询历史持仓股票列表详情    */
    @Multipart
    @POST("/stockprofit/queryHistoryHoldStockDetail")
    fun queryHistoryHoldStockDetail(
        @PartMap body: Map<String, @JvmSuppressWildcards Any?>,
    ): MainThreadObservable<HoldStockInfoBean>

    /*  查询历史行权记录接口  */
    @Multipart
    @POST("/dc/accountAnalysis/lightApi/hk/stockProfit/getClientOptionExerciseRecord")
    fun queryOptionExerciseRecord(
        @Part("securityCode") securityCode: String?,
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?,
        @Part("pageNo") pageNo: Int,
        @Part("pageSize") pageSize: Int
    ): MainThreadObservable<Rs<List<OptionExerciseRecord>>>

    /**
     * 委托:当日委托(新版本不做数据合并用于分组tab的筹码数量)
     */
    @Multipart
    @POST("/stock-ext/queryRealOrderStatusCount")
    fun queryRealOrderStatusCount(
        @Part("exchangeType") exchangeType: String?,
        @Part("bizTypes") bizTypes: RequestBody?
    ): MainThreadObservable<Rs<OrderStatusCountList>>

    /**
     * 委托:当日委托筹码数量，指定股票
     */
    @Multipart
    @POST("/stock-ext/queryRealOrderStatusCount")
    fun queryRealOrderStatusCount(
        @Part("stockCode") stockCode: String?,
        @Part("exchangeType") exchangeType: String?,
        @Part("bizTypes") bizTypes: RequestBody?
    ): MainThreadObservable<Rs<OrderStatusCountList>>

    /**
     * 查询股票是否有持仓
     */
    @Multipart
    @POST("/hsst-stock/queryIsHaveHolding")
    fun queryStockIsHaveHolding(
        @Part("stockCode") stockCode: String?,
        @Part("exchangeType") exchangeType: String?,
        @Part("dataType") dataType: String?,
        @Part("bizTypes")  bizTypes: RequestBody?
    ): MainThreadObservable<Rs<StockIsHavePositionBean>>

    /**
     * 查询股票历史收益信息
     */
    @Multipart
    @POST("/stock/queryStockHistoryProfitInfo")
    fun queryStockHistoryProfitInfo(
        @Part("stockCode") stockCode: String?,
        @Part("exchangeType") exchangeType: String?
    ): MainThreadObservable<Rs<StockHistoryProfitBean>>

    /**
     * 根据OrderId查询成交明细请求
     */
    @Multipart
    @POST("/stock-ext/queryDeliverFareByOrder")
    fun queryDeliverFareByOrder(
        @Part("exchangeType") exchangeType: String,
        @Part("hsDataFlag") hsDataFlag: Int,
        @Part("orderId") orderId: Long?,
        @Part("tradeViewId") tradeViewId: String?
    ): MainThreadObservable<DeliverFareData>

    /**
     * 查询历史持仓每次持仓收益
     */
    @Multipart
    @POST("/stockprofit/openPositionList")
    fun getOpenPositionList(
        @Part("exchangeType") exchangeType: String?,
        @Part("historyProfitId") historyProfitId: String?,
        @Part("stockCode") stockCode: String?,
        @Part("pageNo") pageNo: Int,
        @Part("pageSize") pageSize: Int
    ): MainThreadObservable<Rs<OpenPositionListBean>>

    /**
     * 查询历史持仓最后收益计算日期
     */
    @Multipart
    @POST("/stockprofit/profitLatestDate")
    fun getProfitLatestDate(
        @Part("exchangeType") exchangeType: String?
    ): MainThreadObservable<Rs<ProfitLatestDateBean>>

    /**
     * 历史委托成交详情tradeViewId/orderId
     */
    @Multipart
    @POST("/stock-ext/queryTradeViewIdOrOrderId")
    fun queryTradeViewIdOrOrderId(
        @Part("exchangeType") exchangeType:String,
        @Part("hsDataFlag")hsDataFlag:Int,
        @Part("orderId") orderId:String?,
        @Part("tradeViewId") tradeViewId:String?,
        @Part("orderIds") orderIds:String?
    ):MainThreadObservable<Rs<OrderIdsResp>>

    /**
     * The Kotlin parameter is named password, but Retrofit sends its value under the part name
     * customerInfo, because the annotation alone decides the field name. The value is non-null, so
     * the part is always present.
     */
    @Multipart
    @POST("/stock-ext/queryCustomerInfo")
    fun queryCustomerInfo(
        @Part("customerInfo") password: String
    ): MainThreadObservable<Rs<CustomerInfoBean>>

    /**
     * Likewise, the argument named params goes out as the single part queryType. Because it is
     * non-null, the request always has a body.
     */
    @Multipart
    @POST("/stock-ext/queryStockDataByType")
    fun queryStockDataByType(
        @Part("queryType") params: String
    ): MainThreadObservable<Rs<StockDataResp>>

    /**
     * Returns DeliverFareData without an Rs wrapper, as queryDeliverFareByOrder does, so callers
     * read the bean directly. The record is chosen by sequenceNo rather than by an order id.
     */
    @Multipart
    @POST("/stock/queryDeliverFare")
    fun queryDeliverFare(
        @Part("exchangeType") exchangeType: String?,
        @Part("sequenceNo") sequenceNo: String?
    ): MainThreadObservable<DeliverFareData>

    /**
     * Takes the same parts and returns the same DeliverFareData as queryDeliverFare. Only the
     * path, queryDeliverDetail, differs, so a change to DeliverFareData affects both calls.
     */
    @Multipart
    @POST("/stock/queryDeliverDetail")
    fun queryCryptoDeliverFare(
        @Part("exchangeType") exchangeType: String?,
        @Part("sequenceNo") sequenceNo: String?
    ): MainThreadObservable<DeliverFareData>

    /**
     * 查询资金流水接口
     */
    @Multipart
    @POST("/stock-ext/queryFundJourList")
    fun queryFundJourList(
        @Part("exchangeType") exchangeType: String?,
        @Part("moneyType") moneyType: String?,
        @Part("startTime") startTime: String?,
        @Part("endTime") endTime: String?,
        @Part("fundsFlow") fundsFlow: Int,
        @Part("fundJourParentTypes") fundJourParentTypes: String?,
        @Part("pageNo") pageNo: Int,
        @Part("pageSize") pageSize: Int,
        @Part("combineVersion") version: String?,
        @Part("currencyOptions") currencyOptions: String?,
        @Part("targetCurrencyType") targetCurrencyType: String?
    ): MainThreadObservable<Rs<GarlaLinDataBean>>

    /**
     * 初始化密码接口
     */
    @Multipart
    @POST("/stock-ext/password/init")
    fun setInitPassword(@Part("password") password: String): MainThreadObservable<Rs<String>>

    /**
     * 查询资金流水最早日期请求
     */
    @Multipart
    @POST("/stock-ext/queryFundJourEarliestTime")
    fun queryFundJourEarliestTime(@Part("moneyType") moneyType: String?): MainThreadObservable<Rs<String>>

    /**
     * 查询衍生品类型列表接口
     */
    @POST("/stock-ext/queryDerivativesTypeList")
    fun queryDerivativesTypeList() : MainThreadObservable<Rs<List<String>>>

    /**
     * 查询证券交易禁限判断接口
     */
    @Multipart
    @POST("/stock-ext/securityTradeLimitCheck")
    fun queryStockTradeForbidden(
        @Part("exchangeType") exchangeType: String?,
        @Part("stockCode") stockCode: String?
    ): MainThreadObservable<Rs<LimitationData>>

    /**
     * 查询当日委托订单列表
     */
    @Multipart
    @POST("/stock/queryTodayStockTradeOrderList/v2")
    fun queryTodayStockTradeOrderList(
        @Part("queryCount") queryCount: Int,
        @Part("queryParamStr") queryParamStr: String?,
        @Part("exchangeType") exchangeType: String?,
        @Part("status") status: String?,
        @Part("source") source: Int?,
        @Part("mergeOrderStatus") mergeOrderStatus: String?,
        @Part("stockCode") stockCode: String?,
        @Part("apiVersion") apiVersion: Int
    ): MainThreadObservable<Rs<List<EntrustOrderNewBean>>>
}
