/*
 * Declares Retrofit POST calls for stock account data: holdings, fund balances, buying power, risk
 * ratio, extra fund info, market value, today's profit, live orders and pending condition orders.
 * Several calls come in pairs. The single form takes one exchangeType String, while the list form
 * takes exchangeTypes and fundAccountDetail as prebuilt RequestBody parts and returns a Map keyed
 * by String. Results come back in Rs inside MainThreadObservable, except queryHoldsList, whose
 * body is parsed straight into HKTransDataBean.
 */
package com.dordevo.trade.net

import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.account.accountoverview.bean.ExtFundInfo
import com.dordevo.trade.account.assetinfo.bean.FundResumBalanceBean
import com.dordevo.trade.account.assetinfo.bean.RiskRatioAndMarginCallBean
import com.dordevo.trade.account.assetinfo.bean.TotalMarketCapBean
import com.dordevo.trade.account.assetinfo.bean.UnitedBuyPowerBean
import com.dordevo.trade.condorder.createcond.common.data.CondTradeListBean
import com.dordevo.trade.positions.account.bean.HKTransDataBean
import com.dordevo.trade.positions.account.bean.StockTodayProfitBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import okhttp3.RequestBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Carries BizLine with priority 10, unlike the other interfaces here. Every method is Multipart. A
 * nullable String part left null is omitted, while Int parts such as version, forceLogin,
 * combineVersion and apiVersion are sent on every call. The part name governs the wire field, so
 * queryRealEntrustList sends its queryParam argument as queryParamStr.
 */
@BizLine(priority = 10, type = 2)
interface HighPriorityAPI {

    //hk交易数据接口
    @Multipart
    @POST("/stock/queryHoldsList/v2")
    fun queryHoldsList(
        @Part("exchangeType") exchangeType: String?,
        @Part("moneyType") moneyType: String?,
        @Part("isNeedFundInfo") isNeedFundInfo: Int,
        @Part("version") version: Int,
        @Part("forceLogin") forceLogin: Int,
        @Part("combineVersion") combineVersion: Int,
        @Part("apiVersion") apiVersion: Int
    ): MainThreadObservable<HKTransDataBean>

    //hk多币种交易数据接口
    @Multipart
    @POST("/stock/queryHoldsListV2")
    fun queryHoldsListV2(
        @Part("exchangeTypes") exchangeTypes: RequestBody?,
        @Part("fundAccountDetail") fundAccountDetail: RequestBody?,
        @Part("moneyType") moneyType: String?,
        @Part("isNeedFundInfo") isNeedFundInfo: Int,
        @Part("version") version: Int,
        @Part("forceLogin") forceLogin: Int,
        @Part("combineVersion") combineVersion: Int,
        @Part("apiVersion") apiVersion: Int
    ): MainThreadObservable<Rs<Map<String, HKTransDataBean>>>

    /**
     * 统一保证金风险率、汇金、风险分级
     */
    @Multipart
    @POST("/stock/queryRiskRatioAndMarginCall")
    fun queryRiskRatioAndMarginCall(@Part("exchangeType") exchangeType: String?): MainThreadObservable<Rs<RiskRatioAndMarginCallBean>>

    /**
     * Single-market balance lookup. Its list twin below sends exchangeTypes as a RequestBody and
     * returns one FundResumBalanceBean per map key.
     */
    @Multipart
    @POST("/stock/queryFundResumBalance")
    fun queryFundResumBalance(
        @Part("exchangeType") exchangeType: String?,
        @Part("unitCalc") unitCalc: String?,
        @Part("moneyType") moneyType: String?
    ): MainThreadObservable<Rs<FundResumBalanceBean>>

    /**
     * Because exchangeTypes and fundAccountDetail are RequestBody values, Retrofit sends them as
     * given, with their own content type, instead of converting them. A null body drops that part.
     */
    @Multipart
    @POST("/stock/queryFundResumBalanceList")
    fun queryFundResumBalanceList(
        @Part("exchangeTypes") exchangeTypes: RequestBody?,
        @Part("fundAccountDetail") fundAccountDetail: RequestBody?,
        @Part("unitCalc") unitCalc: String?,
        @Part("moneyType") moneyType: String?
    ): MainThreadObservable<Rs<Map<String, FundResumBalanceBean>>>

    /**
     * needShortBuyPower is a non-null Int and so is always sent, while a null exchangeType is left
     * out of the request.
     */
    @Multipart
    @POST("/stock/queryUnitedBuyPower")
    fun queryUnitedBuyPower(
        @Part("exchangeType") exchangeType: String?,
        @Part("needShortBuyPower") needShortBuyPower: Int
    ): MainThreadObservable<Rs<UnitedBuyPowerBean>>

    /**
     * Takes the same two fields as queryStockTodayProfit below and parses into the same
     * StockTodayProfitBean, but posts to a different path.
     */
    @Multipart
    @POST("/todayProfit/queryYesterdayHoldingMarketValueList")
    fun queryYesterdayHoldingMarketValueList(
        @Part("exchangeType") exchangeType: String?,
        @Part("todayValue") todayValue: String?
    ): MainThreadObservable<Rs<StockTodayProfitBean>>


    /**
     * Single-market form of queryExtFundInfoList. Both forms leave moneyType out when it is null.
     */
    @Multipart
    @POST("/stock/queryExtFundInfo")
    fun queryExtFundInfo(
        @Part("exchangeType") exchangeType: String?, @Part("moneyType") moneyType: String?
    ): MainThreadObservable<Rs<ExtFundInfo>>

    /**
     * Map-keyed twin of queryExtFundInfo. It takes prebuilt RequestBody parts in place of one
     * exchangeType String.
     */
    @Multipart
    @POST("/stock/queryExtFundInfoList")
    fun queryExtFundInfoList(
        @Part("exchangeTypes") exchangeTypes: RequestBody?,
        @Part("fundAccountDetail") fundAccountDetail: RequestBody?,
        @Part("moneyType") moneyType: String?
    ): MainThreadObservable<Rs<Map<String, ExtFundInfo>>>

    /**
     * All four parts are nullable Strings, so a call may send any subset of them. If all four are
     * null, no part is added, and OkHttp refuses to build an empty multipart body, so at least one
     * must be set.
     */
    @Multipart
    @POST("/stock/queryTotalMarketCap")
    fun queryTotalMarketCap(
        @Part("exchangeType") exchangeType: String?,
        @Part("refreshPrice") refreshPrice: String?,
        @Part("unitCalc") unitCalc: String?,
        @Part("moneyType") moneyType: String?
    ): MainThreadObservable<Rs<TotalMarketCapBean>>

    /**
     * 查询实时委托
     */
    @Multipart
    @POST("/stock/queryRealEntrustList/v2")
    fun queryRealEntrustList(
        @Part("queryParamStr") queryParam: String?,
        @Part("queryCount") queryCount: String,
        @Part("exchangeType") exchangeType: String?,
        @Part("mergeOrderStatus") mergeOrderStatus: String?,
        @Part("status") status: String?,
        @Part("source") source: String?,
        @Part("combineVersion") combineVersion: Int,
        @Part("apiVersion") apiVersion: Int,
        @Part("stockCode") stockCode: String?,
        @Part("moneyType") moneyType: String?
    ): MainThreadObservable<Rs<List<EntrustOrderNewBean>>>

    /**
     * Has the same fields as queryYesterdayHoldingMarketValueList above, and both parse into
     * StockTodayProfitBean. Only the path differs.
     */
    @Multipart
    @POST("/todayProfit/queryStockTodayProfit")
    fun queryStockTodayProfit(
        @Part("exchangeType") exchangeType: String?,
        @Part("todayValue") todayValue: String?
    ): MainThreadObservable<Rs<StockTodayProfitBean>>

    //------------------------------------------------------------
    //条件单接口
    //------------------------------------------------------------
    /**
     * 查询待触发的条件单
     */
    @Multipart
    @POST("/condstock/common/queryRealList")
    fun queryCondRealList(
        @Part("exchangeType") exchangeType: String?,
        @Part("pageNo") pageNo: Int,
        @Part("pageSize") pageSize: Int,
        @Part("status") status: String?,
        @Part("apiVersion") apiVersion: String?
    ): MainThreadObservable<Rs<CondTradeListBean>>

    /**
     * 条件单-查询委托：指定股票
     */
    @Multipart
    @POST("/condstock/common/queryRealList")
    fun queryCondRealList(
        @Part("exchangeType") exchangeType: String?,
        @Part("pageNo") pageNo: Int,
        @Part("pageSize") pageSize: Int,
        @Part("status") status: String?,
        @Part("stockCode") stockCode: String?,
        @Part("dataType") dataType: String?,
        @Part("apiVersion") apiVersion: String?
    ): MainThreadObservable<Rs<CondTradeListBean>>
}
