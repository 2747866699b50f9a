/*
 * Declares the Retrofit service for trading calls: spot bond orders and market data, stock order
 * pre-checks and buying power, condition and grid orders, interest, capital flows, statements, and
 * account or asset queries. Every method is a POST. In methods marked @Multipart, each @Part
 * argument becomes a named form part and each @PartMap entry becomes its own part. The methods
 * without @Multipart take no arguments and send no fields. The interface holds no state, so no
 * call depends on an earlier one. Most results are typed Rs<T>, but checkPreEntrust,
 * queryAssetsRateStock, queryDeliverDetail, queryDeliverDetailVersion and queryTodayIpoHitResult
 * declare their bean directly.
 */
package com.dordevo.trade.net

import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.account.accountoverview.bean.AssetBalanceBean
import com.dordevo.trade.account.assetinfo.bean.InterestInfo
import com.dordevo.trade.account.assetinfo.bean.PlanCCExpireNoticeData
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.dordevo.trade.account.risk.PreCloseStock
import com.dordevo.trade.bond.account.BondInterestBean
import com.dordevo.trade.bond.bean.BondAddOrderBean
import com.dordevo.trade.bond.bean.BondAssertInfoBean
import com.dordevo.trade.bond.bean.BondAssessmentResultV2Bean
import com.dordevo.trade.bond.bean.BondCheckPwdBean
import com.dordevo.trade.bond.bean.BondDetailBean
import com.dordevo.trade.bond.bean.BondFilterItemBean
import com.dordevo.trade.bond.bean.BondKLineBean
import com.dordevo.trade.bond.bean.BondMarketListBean
import com.dordevo.trade.bond.bean.BondOrderBean
import com.dordevo.trade.bond.bean.BondOrderDetailBean
import com.dordevo.trade.bond.bean.BondPositionBean
import com.dordevo.trade.bond.bean.BondSimpleDetailBean
import com.dordevo.trade.bond.bean.BondTradeRulesBean
import com.dordevo.trade.bond.bean.BondTransMaxBuyBean
import com.dordevo.trade.bond.bean.BondTransMaxSellBean
import com.dordevo.trade.bond.bean.MorePageBean
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondTradeListBean
import com.dordevo.trade.condorder.mycond.data.CondIncomeStatisticsBean
import com.dordevo.trade.condorder.mycond.data.CondStatusRecordListBean
import com.dordevo.trade.openaccount.bean.AccountOpenStatus
import com.dordevo.trade.openaccount.bean.OpenDateBean
import com.dordevo.trade.order.historydeal.bean.DealDetailBean
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.entrust.bean.PreCheckEntrustBean
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.home.IpoResultBean
import com.draledor.stock.bean.trans.ShortInfoBean
import com.draledor.stock.config.biz.BizLine

import okhttp3.RequestBody

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

@BizLine(type = 2)
interface FinanceAPI {
    /**
     * 现券买入委托
     * @param id 债券产品,
     * @param price 委托金额,
     * @param par 委托面额,
     * @param side 买卖类型,
     * @param assessmentId 评估id,没有传0,
     * @param complexProductReason 投资者选择信息,没有复杂产品选项传空字符串"",
     * @param otherReasonStr 其他原因,没有其他则传空字符串"",
     */
    @POST("/bond/order/addOrderV2")
    @Multipart
    fun bondAddOrder(
        @Part("productId") id: String?,
        @Part("tradePricePercent") price: String?,
        @Part("tradePar") par: String?,
        @Part("side") side: String?,
        @Part("assessmentId") assessmentId: String?,
        @Part("complexProductReason") complexProductReason: String?,
        @Part("otherReasonStr") otherReasonStr: String?,
        @Part("longitude") longitude: String?,
        @Part("latitude") latitude: String?,
        @Part("mcc") mcc: String?,
        @Part("mnc") mnc: String?,
        @Part("vpn") vpn: String?,
    ): MainThreadObservable<Rs<BondAddOrderBean>>

    /**
     * 现券修改委托
     *
     * @param orderId 委托编号
     * @param price 委托金额
     * @param par 委托面额
     * @param assessmentId 评估id，没有则为0
     * @param complexProductReason 投资者选择原因
     * @param otherReasonStr 其他原因
     */
    @POST("bond/order/replaceOrderV2")
    @Multipart
    fun bondChangeOrder(
        @Part("orderId") orderId: String?,
        @Part("tradePricePercent") price: String?,
        @Part("tradePar") par: String?,
        @Part("assessmentId") assessmentId: String?,
        @Part("complexProductReason") complexProductReason: String?,
        @Part("otherReasonStr") otherReasonStr: String?
    ): MainThreadObservable<Rs<BondAddOrderBean>>

    /**
     * 查询K线
     */
    @POST("bond/market/queryKline")
    @Multipart
    fun bondQueryKLine(
        @Part("isinCode") isin: String?,
        @Part("type") type: Int
    ): MainThreadObservable<Rs<BondKLineBean>>


    /**
     * 查询现券委托详细
     *
     * @param orderId 委托编号
     */
    @POST("bond/order/getOrderDetail")
    @Multipart
    fun bondQueryOrderDetail(
        @Part("orderId") orderId: String?
    ): MainThreadObservable<Rs<BondOrderDetailBean>>

    /**
     * 现券撤销委托
     *
     * @param orderId 委托编号
     */
    @POST("/bond/order/cancelOrder")
    @Multipart
    fun cancelBondOrder(
        @Part("orderId") orderId: String?
    ): MainThreadObservable<Rs<Any>>

    /**
     * 取消休眠
     */
    @POST("/condstock/common/cancelSleep")
    @Multipart
    fun cancelSleep(
        @Part("exchangeType") exchangeType: String?,
        @Part("condId") condId: String?
    ): MainThreadObservable<Rs<Any>>

    /**
     * 标的港股盘前盘后支持
     */
    @POST("/stock/checkBeforeAndAfterSupport")
    @Multipart
    fun checkBeforeAndAfterSupport(
        @Part("stockCode") stockCode: String?,
        @Part("exchangeType") exchangeType: String?
    ): MainThreadObservable<Rs<HashMap<String, Int>>>


    /**
     * 一般委托检测
     */
    @POST("/stock/checkPreEntrust")
    @Multipart
    fun checkPreEntrust(
        @Part("stockCode") stockCode: String,
        @Part("exchangeType") exchangeType: String,
        @Part("entrustPrice") entrustPrice: String,
        @Part("entrustAmount") entrustAmount: String,
        @Part("entrustBs") entrustBs: Int,
        @Part("entrustType") entrustType: Int,
        @Part("hqPrice") hqPrice: String,
        @Part("orderType") orderType: Int,
        @Part("strategyId") strategyId: String?,
        @Part("orderLegs") orderLegs: Any?
    ): MainThreadObservable<PreCheckEntrustBean>

    /**
     * 交易确认密码校验
     * @param pwd 交易密码
     */
    @POST("/stock/checkPwd")
    @Multipart
    fun checkPwd(
        @Part("account") account: String?,
        @Part("password") pwd: String?
    ): MainThreadObservable<Rs<BondCheckPwdBean>>


    /**
     * 条件单改单
     * @param orderId 订单id
     * @param condPriceType 条件单价格类型
     * @param condPrice 条件单价格
     * @param entrustAmount 委托数量
     * @param modifyValidDays 委托有效期
     */
    @POST("/stock/condTrade/modifyOrder")
    @Multipart
    fun condTradeModifyOrder(
        @Part("orderId") orderId: String?,
        @Part("stockCode") stockCode: String?,
        @Part("dataType") dataType: Int?,
        @Part("exchangeType") exchangeType: String?,
        @Part("condPriceType") condPriceType: String?,
        @Part("condPrice") condPrice: String?,
        @Part("entrustAmount") entrustAmount: String?,
        @Part("entrustBs") entrustBs: Int, //买卖方向
        @Part("modifyValidDays") modifyValidDays: String?,
        @Part("condType") condType: String?,
        @Part("entrustFlag") entrustFlag: Int?,
        @Part("stockSymbol") stockSymbol: String?,
        @Part("conditions") conditions: RequestBody?,
        @Part("relationParam") relationParam: RequestBody?,
        @Part("activationValue") activationValue: String?,
        @Part("basicPrice") basicPrice: String?
    ): MainThreadObservable<Rs<BaseBean>>

    /**
     * 条件单下单
     * @param stockCode 股票代码
     * @param stockName 股票名称
     * @param dataType 品种类型
     * @param exchangeType 交易所
     * @param condPriceType 条件单价格类型
     * @param condPrice 条件单价格
     * @param entrustAmount 委托数量
     * @param entrustBs 买卖方向
     * @param validDays 委托有效期 （截止日期在港股交易时间特殊处理了，不需要用户自己选择）
     * @param condType 条件类型（价格触发1，时间触发2）
     * @param entrustFlag 触发时委托方式（条件单和委托单联动时生效，1订单，2条件单）
     * @param stockSymbol 股票标识
     * @param conditions 触发条件（条件单和委托单联动时生效，参考接口入参格式化）
     * @param relationParam 联动条件（条件单和委托单联动时生效，参考接口入参格式化）格式：双向解绑upon_filled:"ENTRUST.UPON.FILLED"，双向绑定bind:"ENTRUST.BIND"
     * @param activationValue 触发后绑定子单量
     * @param longitude 经度
     * @param latitude 纬度
     * @param mcc mcc
     * @param mnc mnc
     * @param vpn vpn
     */
    @POST("/stock/condTrade/order")
    @Multipart
    fun condTradeOrder(
        @Part("stockCode") stockCode: String?,
        @Part("stockName") stockName: String?,
        @Part("dataType") dataType: Int?,
        @Part("exchangeType") exchangeType: String?,
        @Part("condPriceType") condPriceType: String?,
        @Part("condPrice") condPrice: String?,
        @Part("entrustAmount") entrustAmount: String?,
        @Part("entrustBs") entrustBs: Int, //买卖方向
        @Part("validDays") validDays: String?,
        @Part("condType") condType: String?,
        @Part("entrustFlag") entrustFlag: Int?,
        @Part("stockSymbol") stockSymbol: String?,
        @Part("conditions") conditions: RequestBody?,
        @Part("relationParam") relationParam: RequestBody?,
        @Part("activationValue") activationValue: String?,
        @Part("ignoreCheck") ignoreCheck: String?, //相同类型的条件单忽略检查
        @Part("basicPrice") basicPrice: String?,
        @Part("longitude") longitude: String?,
        @Part("latitude") latitude: String?,
        @Part("mcc") mcc: String?,
        @Part("mnc") mnc: String?,
        @Part("vpn") vpn: String?,
    ): MainThreadObservable<Rs<BaseBean>>

    /**
     * 下单前条件单校验
     */
    @POST("/condstock/common/check")
    @Multipart
    fun conditionCheck(
        @Part("stockCode") stockCode: String?,
        @Part("entrustBs") entrustBs: String?,
        @Part("exchangeType") exchangeType: String?
    ): MainThreadObservable<Rs<Any>>

    /**
     * Deprecated with an empty message, so the compiler warns at each Kotlin call site without
     * naming a replacement. The call still posts exchangeType and orderId to
     * /stock/condTrade/delOrder, and either id is left out of the form when null. The payload is
     * typed Any, so callers read no typed data from the result.
     */
    @Deprecated("")
    @POST("/stock/condTrade/delOrder")
    @Multipart
    fun delCondTradeOrder(
        @Part("exchangeType") exchangeType: String?,
        @Part("orderId") orderId: String?
    ): MainThreadObservable<Rs<Any>>

    /**
     * Posts orderId, isinCode, buyAmount and riskLevelStep to
     * /bond/assessment/getAssessmentResultV2 and returns a BondAssessmentResultV2Bean.
     * riskLevelStep is a non-null Int, so it is in every request. The three strings are dropped
     * from the form when null, so a call with only isinCode and buyAmount set sends three parts.
     * buyAmount travels as text, so the caller chooses its formatting before the call. The Int
     * goes through the converter the Retrofit instance uses for non-String parts.
     */
    @POST("/bond/assessment/getAssessmentResultV2")
    @Multipart
    fun getAssessmentResultV2(
        @Part("orderId") orderId: String?,
        @Part("isinCode") isinCode: String?,
        @Part("buyAmount") buyAmount: String?,
        @Part("riskLevelStep") riskLevelStep: Int,
    ): MainThreadObservable<Rs<BondAssessmentResultV2Bean>>

    /**
     * Pages through status records for one condition order, selected by condId and condType. All
     * four arguments are nullable, and each null is left out of the form rather than sent as an
     * empty value. With pageNo 2, pageSize 20, a condId and a null condType, the body has three
     * parts. With pageNo and pageSize both null, no paging field is sent, and the result then
     * depends on how the endpoint treats the missing fields.
     */
    @POST("/condstock/common/queryStatusRecord")
    @Multipart
    fun getCondStatusRecord(
        @Part("pageNo") pageNo: Int?,
        @Part("pageSize") pageSize: Int?,
        @Part("condId") condId: String?,
        @Part("condType") condType: Int?
    ): MainThreadObservable<Rs<CondStatusRecordListBean>>


    /**
     * 条件单组合下的订单列表
     */
    @POST("/condstock/common/queryTriggerEntrust")
    @Multipart
    fun getEntrustListByCond(
        @Part("exchangeType") exchangeType: String?,
        @Part("entrustNos") entrustNo: String?,
        @Part("entrustDate") entrustDate: String?
    ): MainThreadObservable<Rs<List<EntrustOrderNewBean>>>


    /**
     * 收益统计
     */
    @POST("/condstock/grid/incomeStatistics")
    @Multipart
    fun getIncomeStatistics(
        @Part("condId") condId: String?
    ): MainThreadObservable<Rs<CondIncomeStatisticsBean>>

    /**
     * 利息列表
     */
    @POST("stock/interest")
    @Multipart
    fun getInterestList(
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?,
        @Part("exchangeType") exchangeType: String?,
        @Part("marginOrShortFlag") marginOrShortFlag: Int,
        @Part("queryMarginPenaltyMode") queryMarginPenaltyMode: Int,
        @Part("fundAccount") fundAccount: String?
    ): MainThreadObservable<Rs<List<InterestInfo>>>


    /**
     * 创建网格条件单
     */
    @POST("/condstock/grid/create")
    @Multipart
    fun gridConditionCreate(@PartMap params: Map<String, @JvmSuppressWildcards Any?>?): MainThreadObservable<Rs<Any>>

    /**
     * 修改网格条件单
     */
    @POST("/condstock/grid/modify")
    @Multipart
    fun gridConditionModify(@PartMap params: Map<String, @JvmSuppressWildcards Any?>?): MainThreadObservable<Rs<Any>>

    /**
     * 查询账户资金最大可买
     * @param id 标的id   productId
     * @param price 交易价格
     * @param orderId 订单ID
     */
    @POST("/bond/order/queryAccountFundInfo")
    @Multipart
    fun queryAccountFundInfo(
        @Part("productId") id: String?,
        @Part("tradePricePercent") price: String?,
        @Part("orderId") orderId: String?
    ): MainThreadObservable<Rs<BondTransMaxBuyBean>>

    /**
     * 查询资金账号开户时间
     */
    @POST("/member/ext")
    @Multipart
    fun queryAccountOpenDate(
        @Part("exchangeType") exchangeType: String?
    ): MainThreadObservable<Rs<OpenDateBean>>

    /**
     * 查询开户状态
     */
    @POST("/kh/online/index/v3/check")
    fun queryAccountStatus(): MainThreadObservable<Rs<AccountOpenStatus>>

    /**
     * 账户资产 & 资产配置
     */
    @POST("/account/assets/stock")
    @Multipart
    fun queryAssetsRateStock(
        @Part("withHK") withHK: Boolean,
        @Part("withUS") withUS: Boolean,
        @Part("withVT") withVT: Boolean,
        @Part("withCrypto") withCrypto: Boolean,
    ): MainThreadObservable<AssetBalanceBean>

    /**
     * 查询现券市值，逆回购市值，今日盈亏
     * @param currencyCode 币种
     */
    @POST("/bond/assets/queryAssetsInfo")
    @Multipart
    fun queryBondAssetsInfo(
        @Part("currencyCode") currencyCode: String?
    ): MainThreadObservable<Rs<BondAssertInfoBean>>

    /**
     * 查询现券详情数据
     * @param id 标的编号   productId
     * @param isinCode 标的ISIN码
     */
    @POST("/bond/market/queryDetailInfo")
    @Multipart
    fun queryBondDetailInfo(
        @Part("productId") id: String?,
        @Part("isinCode") isinCode: String?
    ): MainThreadObservable<Rs<BondDetailBean>>

    /**
     * 查询现券持仓列表
     *  @param currencyCode 币种
     */
    @POST("/bond/holding/queryHoldingList")
    @Multipart
    fun queryBondHoldingList(
        @Part("currencyCode") currencyCode: String?
    ): MainThreadObservable<Rs<MorePageBean<BondPositionBean>>>

    /**
     *  查询现券市场行情列表
     *  @param map 查询参数
     */
    @POST("bond/market/queryPage")
    @Multipart
    fun queryBondList(@PartMap map: Map<String, String>?): MainThreadObservable<Rs<BondMarketListBean>>

    /**
     * 查询现券市场筛选项
     */
    @POST("bond/market/getMarketScreen")
    fun queryBondMarketFilterList(): MainThreadObservable<Rs<List<BondFilterItemBean>>>

    /**
     *  查询现券历史账户委托明细
     *  @param currencyCode 币种
     */
    @POST("/bond/order/queryOrderHistoryList")
    @Multipart
    fun queryBondOrderHistoryList(
        @Part("currencyCode") currencyCode: String?,
        @Part("pageNo") page: Int,
        @Part("pageSize") pageSize: Int
    ): MainThreadObservable<Rs<MorePageBean<BondOrderBean>>>

    /**
     *  查询现券当日账户委托明细
     *  @param currencyCode 币种
     *  @param page 页码
     *  @param pageSize 分页长度
     */
    @POST("/bond/order/queryTodayOrderList")
    @Multipart
    fun queryBondTodayOrderList(
        @Part("currencyCode") currencyCode: String?,
        @Part("pageNo") page: Int,
        @Part("pageSize") pageSize: Int
    ): MainThreadObservable<Rs<MorePageBean<BondOrderBean>>>

    /**
     * 查询现券交易规则
     * @param id 债券产品
     */
    @POST("bond/market/queryTradeRules")
    @Multipart
    fun queryBondTradeRules(
        @Part("productId") id: String?
    ): MainThreadObservable<Rs<BondTradeRulesBean>>

    /**
     * 修改委托查询最大可买
     *
     * @param exchangeType 交易所
     * @param stockCode 股票代码
     * @param entrustQuantity 委托数量
     * @param entrustPrice 委托价格
     * @param entrustId 委托单id
     * @param legType 委托类型
     * @param orderType 委托属性
     */
    @POST("/stock/queryAmendMaxAvailableAsset")
    @Multipart
    fun queryBuyingPowerForModifyOrder(
        @Part("exchangeType") exchangeType: String?,
        @Part("stockCode") stockCode: String?,
        @Part("entrustPrice") entrustPrice: String?,
        @Part("entrustId") entrustId: String?,
        @Part("orderType") legType: Int?,
        @Part("entrustAmount") entrustQuantity: String?,
        @Part("entrustType") orderType: Int?,
    ): MainThreadObservable<Rs<MaxAvailableAssetBean>>

    /**
     * 下单查询最大可买
     *
     * @param exchangeType 交易所
     * @param stockCode 股票代码
     * @param entrustPrice 委托价格
     * @param orderType 委托属性
     * @param legType 委托类型
     * @param entrustQuantity 委托数量
     * @param entrustBs 委托方向
     */
    @POST("/stock/queryMaxAvailableAsset")
    @Multipart
    fun queryBuyingPowerForPlaceOrder(
        @Part("exchangeType") exchangeType: String?,
        @Part("stockCode") stockCode: String?,
        @Part("entrustPrice") entrustPrice: String?,
        @Part("entrustType") orderType: Int?,
        @Part("orderType") legType: Int?,
        @Part("entrustAmount") entrustQuantity: String?,
        @Part("entrustBs") entrustBs: Int?,
        @Part("sessionType") sessionType: String?
    ): MainThreadObservable<Rs<MaxAvailableAssetBean>>

    /**
     * 查询所有可撤列表
     *
     * @param exchangeType 交易所
     * @param combineVersion 查询版本
     */
    @POST("/stock/queryCancelList/v2")
    @Multipart
    fun queryCancelList(
        @Part("exchangeType") exchangeType: String?,
        @Part("combineVersion") combineVersion: Int,
        @Part("apiVersion") apiVersion: Int,
    ): MainThreadObservable<Rs<List<EntrustOrderNewBean>>>


    /**
     * Fetches capital flow records as a plain list of the nested CapitalRecordBean.RecordListBean
     * type, not as a page wrapper. The Int queryParam is sent under the part name queryParamStr,
     * so searching for either name alone misses the other. queryParam, queryCount, fundsFlow and
     * apiVersion are non-null Ints and are always present. exchangeType, fundJourParentTypes,
     * startDate and endDate are omitted when null. fundJourParentTypes is a single string, so any
     * grouping of types is already encoded by the caller.
     */
    @POST("/stock/queryHistoryFundJourList")
    @Multipart
    fun queryCapitalRecordList(
        @Part("exchangeType") exchangeType: String?,
        @Part("queryParamStr") queryParam: Int,
        @Part("queryCount") queryCount: Int,
        @Part("fundJourParentTypes") fundJourParentTypes: String?,
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?,
        @Part("fundsFlow") fundsFlow: Int,
        @Part("apiVersion") apiVersion: Int,
    ): MainThreadObservable<Rs<List<CapitalRecordBean.RecordListBean>>>

    /**
     * Loads one condition order's detail by exchangeType and condId, and either id is left out of
     * the form when null. apiVersion is a non-null Int here, so callers must pass a number and it
     * is always sent. By contrast, queryCondTradePage types apiVersion as String?, so it can be
     * omitted there.
     */
    @POST("/condstock/common/queryDetail")
    @Multipart
    fun queryCondOrderDetail(
        @Part("exchangeType") exchangeType: String?,
        @Part("condId") condId: String?,
        @Part("apiVersion") apiVersion: Int
    ): MainThreadObservable<Rs<CondInfoBean>>

    /**
     * Pages through condition-order history. pageNo, pageSize and queryType are non-null Ints and
     * always sent. exchangeType, stockCode, dataType, startDate, endDate, statusFilter, apiVersion
     * and businessType are nullable strings, each dropped when null. Suppose exchangeType is set,
     * pageNo is 1, pageSize is 20, queryType is 0 and every other argument is null. The body then
     * has four parts: exchangeType, pageNo, pageSize and queryType. dataType is a String here,
     * while condTradeOrder and condTradeModifyOrder take it as Int?.
     */
    @POST("/condstock/common/queryHistoryList")
    @Multipart
    fun queryCondTradePage(
        @Part("exchangeType") exchangeType: String?,
        @Part("pageNo") pageNo: Int,
        @Part("pageSize") pageSize: Int,
        @Part("stockCode") stockCode: String?,
        @Part("dataType") dataType: String?,
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?,
        @Part("queryType") queryType: Int,
        @Part("statusFilter") statusFilter: String?,
        @Part("apiVersion") apiVersion: String?,
        @Part("businessType") businessType: String?
    ): MainThreadObservable<Rs<CondTradeListBean>>

    /**
     * 查询成交详情
     * @param exchangeType 交易所
     * @param sequenceNo 成交序号
     * @return 历史成交订单详情
     */
    @POST("/stock/queryDeliverDetail")
    @Multipart
    fun queryDeliverDetail(
        @Part("exchangeType") exchangeType: String?,
        @Part("sequenceNo") sequenceNo: String?,
    ): MainThreadObservable<DealDetailBean>

    /**
     * ver2 查询成交详情
     * @param exchangeType 交易所
     * @param sequenceNo 成交序号
     * @param version 版本号
     * @return 历史成交订单详情
     */
    @POST("/stock/queryDeliverDetail")
    @Multipart
    fun queryDeliverDetailVersion(
        @Part("exchangeType") exchangeType: String?,
        @Part("sequenceNo") sequenceNo: String?,
        @Part("version") version: Int?,
    ): MainThreadObservable<DealDetailBean>

    /**
     * 查询现券历史利息
     * @param currencyCode 币种
     * @param page 页码
     * @param pageSize 分页长度
     */
    @POST("/bond/interest/queryInterestList")
    @Multipart
    fun queryInterestList(
        @Part("currencyCode") currencyCode: String?,
        @Part("pageNo") page: Int,
        @Part("pageSize") pageSize: Int
    ): MainThreadObservable<Rs<MorePageBean<BondInterestBean>>>

    /**
     * 查询可卖信息
     *
     * @param id  标的Id
     * @param orderId 委托Id
     */
    @POST("/bond/order/queryMaxSell")
    @Multipart
    fun queryMaxSell(
        @Part("productId") id: String?,
        @Part("orderId") orderId: String?
    ): MainThreadObservable<Rs<BondTransMaxSellBean>>

    /**
     * 查询融资账户融资买入抵押权益数量
     */
    @POST("stock-ext/queryPreCloseQuantityList")
    @Multipart
    fun queryPreCloseQuantityList(
        @Part("exchangeType") exchangeType: String?,
        @Part("marginCall") marginCall: String?
    ): MainThreadObservable<Rs<List<PreCloseStock>>>


    /**
     *  融券证券信息查询
     *  @param stockCode 标的代码
     *  @param exchangeType 交易所
     *  @param dataType 品种
     */
    @POST("/stock-ext/sellShort/stockInfo")
    @Multipart
    fun querySellShortStockInfo(
        @Part("stockCode") stockCode: String?,
        @Part("exchangeType") exchangeType: String?,
        @Part("dataType") dataType: String?
    ): MainThreadObservable<Rs<ShortInfoBean>>

    /**
     * 查询现券简要详情
     */
    @POST("/bond/market/querySimpleInfo")
    @Multipart
    fun querySimpleBondDetail(
        @Part("productId") id: String?
    ): MainThreadObservable<Rs<BondSimpleDetailBean>>

    @JvmSuppressWildcards
    @POST("/ipostock/queryTodayIpoHitResult")
    fun queryTodayIpoHitResult(): MainThreadObservable<IpoResultBean>

    /**
     * 查询交易权限
     *
     * @param reqInfo 请求权限类型
     */
    @POST("/stock-ext/queryTradePermission")
    @Multipart
    fun queryTradePermission(
        @Part("reqInfo") reqInfo: String?
    ): MainThreadObservable<Rs<Map<String, Int>>>

    /**
     * 发送对账单
     */
    @POST("/stock-ext/send/statement")
    @Multipart
    fun sendStatementEmail(
        @Part("type") type: String?,
        @Part("date") date: String?,
        @Part("exchangeType") exchangeType: String?
    ): MainThreadObservable<Rs<String>>

    /**
     * 维持担保比例提醒
     */
    @POST("stock-ext/notice")
    fun stockExtNotice(): MainThreadObservable<Rs<List<StockExtNotice>>>

    /**
     * 份额售罄提醒
     */
    @POST("stock-ext/remainingvalue")
    fun stockExtRemainingValue(): MainThreadObservable<Rs<List<PlanCCExpireNoticeData>>>
}
