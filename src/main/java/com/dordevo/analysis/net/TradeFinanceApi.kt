/*
 * Declares twelve multipart POST endpoints for account and per-stock profit analysis. Six calls
 * under /dc/accountAnalysis cover the asset overview, the asset trend, profit and loss, the index
 * versus personal trend, the net deposit and the monthly profit and loss for a year, mostly keyed
 * by moneyType with a startDate and endDate range. Five calls under /stockprofit cover a
 * historical holding detail, profit distribution, a paged profit list, the category list and the
 * stock list. A stock overview call sits under /accountAnalysis. Every call returns a
 * MainThreadObservable, and all but queryHistoryHoldStockDetail wrap the body in Rs.
 */
package com.dordevo.analysis.net

import com.dordevo.analysis.assetanalysis.myprofit.bean.IndexYieldTrend
import com.dordevo.analysis.assetanalysis.myprofit.bean.NetDeposit
import com.dordevo.analysis.assetanalysis.myprofit.bean.ProfitLoss
import com.dordevo.analysis.assetanalysis.myprofit.bean.TrendTotalAsset
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLMonthData
import com.dordevo.analysis.assetanalysis.totalasset.bean.AssetOverview
import com.dordevo.analysis.singlestockprofit.bean.CategoryBean
import com.dordevo.analysis.singlestockprofit.bean.DistributionBean
import com.dordevo.analysis.singlestockprofit.bean.StockOverviewEntity
import com.dordevo.analysis.singlestockprofit.bean.StockProfitListBean
import com.dordevo.analysis.singlestockprofit.bean.StockSelectBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.HoldStockInfoBean
import com.draledor.stock.config.biz.BizLine
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(biz = "trade", type = 2)
interface TradeFinanceApi {

    /**
     * 账户分析 - 资产总览
     */
    @Multipart
    @POST("/dc/accountAnalysis/assetOverview")
    fun assetOverview(
        @Part("moneyType") moneyType: String?
    ): MainThreadObservable<Rs<AssetOverview>>

    /**
     * 账户分析 - 资产走势
     */
    @Multipart
    @POST("/dc/accountAnalysis/trendTotalAssets")
    fun trendTotalAssets(
        @Part("moneyType") moneyType: String?,
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?
    ): MainThreadObservable<Rs<TrendTotalAsset>>

    /**
     * 账户分析 - 盈亏分析
     */
    @Multipart
    @POST("/dc/accountAnalysis/profitLoss")
    fun profitLoss(
        @Part("moneyType") moneyType: String?,
        @Part("weightedType") weightedType: Int,
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?,
        @Part("dataType") dataType: Int?
    ): MainThreadObservable<Rs<ProfitLoss>>

    /**
     * 账户分析 - 指数收益走势
     */
    @Multipart
    @POST("/dc/accountAnalysis/indexAndPersionTrend")
    fun indexAndPersionTrend(
        @Part("moneyType") moneyType: String?,
        @Part("weightedType") weightedType: Int,
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?
    ): MainThreadObservable<Rs<IndexYieldTrend>>

    /**
     * 账户分析 - 净入金
     */
    @Multipart
    @POST("/dc/accountAnalysis/netDeposit")
    fun netDeposit(
        @Part("moneyType") moneyType: String?, @Part("startDate") startDate: String?, @Part("endDate") endDate: String?
    ): MainThreadObservable<Rs<NetDeposit>>

    /**
     * 账户分析 - 月度盈亏
     */
    @Multipart
    @POST("/dc/accountAnalysis/getMonthInfo")
    fun queryPLMonthInfo(@Part("moneyType") moneyType: String?, @Part("year") year: String?): MainThreadObservable<Rs<List<PLMonthData>>>

    /**
     * 历史持仓股票详情
     */
    @Multipart
    @POST("/stockprofit/queryHistoryHoldStockDetail")
    fun queryHistoryHoldStockDetail(
        @Part("exchangeType") exchangeType: String?,
        @Part("stockCode") stockCode: String?,
        @Part("historyProfitId") historyProfitId: String?,
        @Part("positionDaysFlag") positionDaysFlag: Boolean,
        @Part("positionVersion") positionVersion: String,
        @Part("positionFlag") positionFlag: Boolean
    ): MainThreadObservable<HoldStockInfoBean>

    /**
     * 收益分布
     *
     * @param exchangeType  //柜台标识
     * @param groupTypes //筛选参数
     * @param startDate //分析开始时间
     * @param endDate //分析结束时间
     */
    @Multipart
    @POST("/stockprofit/distribution")
    fun getDistribution(
        @Part("exchangeType") exchangeType: String?,
        @Part("groupTypes") groupTypes: RequestBody?,
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?
    ): MainThreadObservable<Rs<List<DistributionBean>>>

    /**
     * 股票盈亏列表
     *
     * @param exchangeType  //柜台标识
     * @param pageNo
     * @param pageSize
     * @param orderBy //排序字段
     * @param order //排序方向
     * @param positionFlag //是否有持仓
     * @param search
     * @param topFlag
     * @param positionVersion //版本标识
     * @param startDate //查询的开始时间
     * @param endDate //查询的结束时间
     */
    @Multipart
    @POST("/stockprofit/profitList")
    fun getProfitList(
        @Part("exchangeType") exchangeType: String?,
        @Part("pageNo") pageNo: Int,
        @Part("pageSize") pageSize: Int,
        @Part("orderBy") orderBy: String?,
        @Part("order") order: String?,
        @Part("positionFlag") positionFlag: Boolean,
        @Part("search") search: RequestBody?,
        @Part("topFlag") topFlag: String?,
        @Part("positionVersion") positionVersion: String?,
        @Part("startDate") startDate: String?,
        @Part("endDate") endDate: String?
    ): MainThreadObservable<Rs<StockProfitListBean>>


    /**
     * @param exchangeType //柜台标识
     */
    @Multipart
    @POST("/stockprofit/categoryList")
    fun getCategoryList(@Part("exchangeType") exchangeType: String): MainThreadObservable<Rs<ArrayList<CategoryBean>>>

    /**
     * @param exchangeType //柜台标识
     */
    @Multipart
    @POST("/stockprofit/stockJson")
    fun getStockInfo(@Part("exchangeType") exchangeType: String?): MainThreadObservable<Rs<List<StockSelectBean>>>


    /**
     * 账户分析 - 股票概览
     */
    @Multipart
    @POST("/accountAnalysis/stockOverview")
    fun stockOverview(@Part("exchangeType") exchangeType: String?): MainThreadObservable<Rs<StockOverviewEntity>>
}
