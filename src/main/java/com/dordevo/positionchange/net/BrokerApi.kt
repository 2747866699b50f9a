/*
 * Declares the Retrofit endpoints for broker holdings, holding changes, transfers and
 * concentration; each call returns a MainThreadObservable that the caller subscribes to. Most
 * methods are multipart POSTs in which each argument becomes a named form part, and Retrofit
 * leaves out any part whose value is null, so nullable arguments act as optional fields. Results
 * come either wrapped in Rs or as the bare bean, as each return type shows, so callers unwrap them
 * differently per endpoint. The two queryHoldingChange overloads post to the same path and differ
 * only by the extra brokerCodeList part.
 */
package com.dordevo.positionchange.net

import com.dordevo.positionchange.bean.BrokerHoldingMaxChangeBean
import com.dordevo.positionchange.bean.BrokerHoldingRatioBean
import com.dordevo.positionchange.bean.BrokerIndustrialChartBean
import com.dordevo.positionchange.bean.BrokerIndustrialDetailBean
import com.dordevo.positionchange.bean.BrokerRelatedBean
import com.dordevo.positionchange.bean.BrokerTopTenBean
import com.dordevo.positionchange.bean.BrokerageHoldingBean
import com.dordevo.positionchange.bean.PositionListWrapper
import com.dordevo.positionchange.bean.PositionWrapper
import com.dordevo.positionchange.bean.TopConcentrationWrapper
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.market.PositionRecommendBean
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 持仓变化
 */
@BizLine(3)
interface BrokerApi {
    /**
     * 券商持仓变化排行榜。
     */
    @Multipart
    @POST("/ccass/broker/queryBrokerHoldingChangeRankList")
    fun queryBrokerHoldingChangeRankList(
        @Part("rankingType") rankingType: Int?,
        @Part("rankingDate") rankingDate: String?,
        @Part("limit") limit: Int?
    ): MainThreadObservable<Rs<List<BrokerTopTenBean>>>


    /**
     * Fetches the broker holding ratio for one stock on one holding date. Both parts are nullable,
     * so a null stockCode or holdingDate is simply not sent. The result arrives wrapped in Rs,
     * unlike queryBrokerIndustryChart, which returns its bean directly, possibly null.
     */
    @Multipart
    @POST("/ccass/broker/queryBrokerHoldingRatio")
    fun queryBrokerHoldingRatio(
        @Part("holdingDate") holdingDate: String?,
        @Part("stockCode") stockCode: String?
    ): MainThreadObservable<Rs<BrokerHoldingRatioBean>>

    /**
     * 券商行业占比信息
     * @param exchangeType  市场类型
     * @param brokerCode    机构编码。
     * @param holdingDate   持仓日期
     */
    @Multipart
    @POST("/ccass/broker/queryBrokerIndustryChart")
    fun queryBrokerIndustryChart(
        @Part("exchangeType") exchangeType: String?,
        @Part("brokerCode") brokerCode: String?,
        @Part("holdingDate") holdingDate: String?
    ): MainThreadObservable<BrokerIndustrialChartBean?>


    /**
     * 券商行业占比分页明细信息
     * @param brokerCode    机构编码
     * @param holdingDate   持仓日期
     * @param industrySecurityCode    行业证券代码
     * @param orderBy   排序字段
     * @param order 排序方式
     * @param pageNo    页数
     * @param pageSize  页面容量
     */
    @Multipart
    @POST("/ccass/broker/queryBrokerIndustryDetailPage")
    fun queryBrokerIndustryDetailPage(
        @Part("brokerCode") brokerCode: String?,
        @Part("holdingDate") holdingDate: String?,
        @Part("industrySecurityCode") industrySecurityCode: String?,
        @Part("orderBy") orderBy: String?,
        @Part("order") order: String?,
        @Part("pageNo") pageNo: Int,
        @Part("pageSize") pageSize: Int
    ): MainThreadObservable<BrokerageHoldingBean>


    /**
     * 券商行业占比明细信息分页.
     *
     * @param exchangeType 市场类型
     * @param brokerCode    机构编码。
     * @param holdingDate   持仓日期
     * @param days  查询的天数
     * @param startDate 开始日期
     * @param endDate   结束日期
     * @param orderBy   排序字段
     * @param order 排序方式
     * @param pageNo    页数
     * @param pageSize  页面容量
     */
    @Multipart
    @POST("/ccass/broker/queryBrokerIndustryPage")
    fun queryBrokerIndustryPage(
        @Part("exchangeType") exchangeType: String?,
        @Part("brokerCode") brokerCode: String?,
        @Part("holdingDate") holdingDate: String?,
        @Part("days") days: Int,
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?,
        @Part("orderBy") orderBy: String?,
        @Part("order") order: String?,
        @Part("pageNo") pageNo: Int,
        @Part("pageSize") pageSize: Int
    ): MainThreadObservable<BrokerIndustrialDetailBean?>

    /**
     * 最大增、减仓数据
     */
    @POST("/ccass/broker/queryBrokerHoldingMaxChange")
    fun queryBrokerHoldingMaxChange(): MainThreadObservable<BrokerHoldingMaxChangeBean>

    /**
     * 券商变动数据
     * @param changeType 变化类型
     * @param days  查询的天数
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param orderBy 排序字段
     * @param order 排序方式
     * @param queryType 查询类型
     * @param pageNo 页数
     * @param pageSize 页面容量
     */
    @Multipart
    @POST("/ccass/broker/queryHoldingChange")
    fun queryHoldingChange(
        @Part("changeType") changeType: Int,
        @Part("code") code: String?,
        @Part("days") days: Int?,
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?,
        @Part("pageNo") pageNo: Int,
        @Part("pageSize") pageSize: Int,
        @Part("orderBy") orderBy: String?,
        @Part("order") order: String?,
        @Part("queryType") queryType: Int
    ):MainThreadObservable<Rs<BrokerRelatedBean.DataBean>>


    /**
     * 券商变动数据
     * @param brokerCodeList 券商代码列表
     */
    @Multipart
    @POST("/ccass/broker/queryHoldingChange")
    fun queryHoldingChange(
        @Part("changeType") changeType: Int,
        @Part("code") code: String?,
        @Part("days") days: Int?,
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?,
        @Part("pageNo") pageNo: Int,
        @Part("pageSize") pageSize: Int,
        @Part("orderBy") orderBy: String?,
        @Part("order") order: String?,
        @Part("queryType") queryType: Int,
        @Part("brokerCodeList") brokerCodeList: String?
    ):MainThreadObservable<Rs<BrokerRelatedBean.DataBean>>


    /**
     * 港股转仓列表
     *
     * @param remindLevels     提醒级别
     * @param remindType       提醒类型
     * @param stockList        股票列表
     * @param days           查询的天数
     * @param startDate          开始日期
     * @param endDate            结束日期
     */
    @Multipart
    @POST("/ccass/positionChange/listHkMarketTransfer")
    fun queryListHkMarketTransfer(
        @Part("remindLevel") remindLevels: String?,
        @Part("remindType") remindType: String?,
        @Part("stockList") stockList: String?,
        @Part("days") days: Int,
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?
    ): MainThreadObservable<Rs<PositionListWrapper>>


    /**
     * 异动列表
     *@param remindLevels    提醒级别
     *@param remindType    提醒类型
     *@param queryType 查询类型
     *@param pageSize 页面容量
     */
    @Multipart
    @POST("/ccass/positionChange")
    fun queryPositionChange(
        @Part("remindLevel") remindLevels: String?,
        @Part("remindType") remindType: String?,
        @Part("queryType") queryType: Int,
        @Part("offset") offset: Int,
        @Part("pageSize") pageSize: Int,
        @Part("marketValue") marketValue: Int
    ): MainThreadObservable<Rs<PositionWrapper>>

    /**
     * Posts to the v2 path of the position-change query. Unlike queryPositionChange, it takes only
     * an exchange type and a limit, with no remind filters, offset or paging fields. Its result is
     * PositionListWrapper, the same wrapper queryListHkMarketTransfer returns. The limit is a
     * non-null Int, so it is always sent, while a null exchangeType is left out of the request.
     */
    @Multipart
    @POST("/ccass/positionChange/v2")
    fun queryPositionChange2(
        @Part("exchangeType") exchangeType: String?,
        @Part("limit") limit: Int
    ): MainThreadObservable<Rs<PositionListWrapper>>

    /**
     * 集中度
     */
    @Multipart
    @POST("/ccass/topConcentration")
    fun queryTopConcentration(
        @Part("exchangeType") exchangeType: String?,
        @Part("limit") limit: Int,
        @Part("addOrReduce") addOrReduce: Int,
        @Part("holdingType") holdingType: Int,
        @Part("days") days: Int
    ): MainThreadObservable<Rs<TopConcentrationWrapper?>>


    @POST("/ccass/positionChange/recommend")
    fun queryMarketTransferRecommend(

    ): MainThreadObservable<Rs<PositionRecommendBean>>


}
