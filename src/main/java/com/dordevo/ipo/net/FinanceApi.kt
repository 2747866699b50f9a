/*
 * Declares the Retrofit calls behind the Hong Kong IPO screens, covering listings, details,
 * profits, margin, placing, cornerstone investors and watch-list care. Each call is a POST
 * returning a MainThreadObservable, mostly wrapping the payload in Rs; the care confirm and cancel
 * calls return BaseBean instead. Arguments travel as multipart parts named by the @Part strings,
 * not by the Kotlin parameter names. The two parameterless calls are plain POSTs without
 * @Multipart. The interface holds no state, so its calls need no particular order.
 */
package com.dordevo.ipo.net

import com.dordevo.ipo.bean.IPOProfitBean
import com.dordevo.ipo.bean.IPOStockProfitBean
import com.dordevo.ipo.bean.IpoApplyStatusBean
import com.dordevo.ipo.bean.IpoFollowStockBean
import com.dordevo.ipo.bean.IpoFollowStockEventBean
import com.dordevo.ipo.bean.IpoIssueDataBean
import com.dordevo.ipo.bean.IpoPlacingGroupBean
import com.dordevo.ipo.bean.IpoPlacingGroupsBean
import com.dordevo.ipo.bean.IpoPlacingResultsBean
import com.dordevo.ipo.bean.StockBean
import com.dordevo.ipo.bean.StockCareStatusBean
import com.dordevo.ipo.model.CornerstoneBean
import com.dordevo.ipo.model.IPOMarginInfo
import com.dordevo.ipo.model.IpoMarginHistory
import com.dordevo.ipo.model.IpoPlacingResultBean
import com.dordevo.ipo.model.NewStockBean
import com.dordevo.ipo.model.NewStockDetailsBean
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.market.hq.NewStockDateBean
import com.draledor.stock.bean.quotation.MarginRatioBean
import com.draledor.stock.config.biz.BizLine
import com.draledor.stock.ui.market.widget.scroll.Contact

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

@BizLine(type = 2)
interface FinanceApi {
    /**
     * 新股发行开放数据
     */
    @POST("/ipostock/queryNewIpoOpenV2")
    @Multipart
    @JvmSuppressWildcards
    fun queryNewIpoOpenV2(
        @Part("dataType") dataType: Int,
        @Part("needWaitListing") needNextDay: Boolean
    ): MainThreadObservable<Rs<List<NewStockBean>>>

    /**
     * 新股发行开放数据详情
     */
    @POST("/ipostock/queryNewIpoDetailV2")
    @Multipart
    @JvmSuppressWildcards
    fun queryNewIpoOpenDetailV2(
        @Part("dataType") dataType: Int,
        @Part("securityCode") securityCode: String?
    ): MainThreadObservable<Rs<NewStockDetailsBean>>

    /**
     * 新股发行时间轴
     */
    @POST("/ipostock/queryIpoTimeAxis")
    @Multipart
    @JvmSuppressWildcards
    fun queryIpoTimeAxis(
        @Part("securityCode") securityCode: String?,
        @Part("dataType") dataType: Int
    ): MainThreadObservable<Rs<NewStockDateBean>>

    /**
     * 新股发行IPO收益
     * 收益统计
     */
    @POST("/ipostock/queryIpoProfit")
    @Multipart
    @JvmSuppressWildcards
    fun queryIpoProfit(@Part("dateType") startDate: String?): MainThreadObservable<Rs<IPOProfitBean>>

    /**
     * 收益统计-IPO打新股列表
     */
    @POST("/ipostock/queryIpoStockProfit")
    @Multipart
    @JvmSuppressWildcards
    fun queryIpoStockProfit(
        @Part("dateType") start: String?,
        @Part("order") currentOrder: String?,
        @Part("pageNo") pageNum: String?,
        @Part("pageSize") pageSize: String?
    ): MainThreadObservable<Rs<List<IPOStockProfitBean?>?>?>

    /**
     * 融资融券比例信息查询
     * /margin/queryMarginRatio
     */
    @POST("/margin/queryMarginRatio")
    @Multipart
    fun marginRatio(
        @Part("securityCode") securityCode: String?,
        @Part("dataType") dataType: Int
    ): MainThreadObservable<Rs<MarginRatioBean>>

    /**
     * 查询新股打新保证金划转信息
     */
    @POST("/ipostock/queryNewIpoMarginInfo")
    @Multipart
    fun queryNewIpoMarginInfo(
        @PartMap partMap: Map<String, String?>
    ): MainThreadObservable<Rs<IPOMarginInfo>>

    /**
     * 查询IPO保证金历史数据
     */
    @POST("/ipostock/queryIpoMarginHistory")
    @Multipart
    fun queryIpoMarginHistory(@PartMap partMap: Map<String, String?>): MainThreadObservable<Rs<IpoMarginHistory>>

    /**
     * 查询港股新股配售信息
     */
    @POST("/ipostock/queryIpoPlacingResult")
    @Multipart
    @JvmSuppressWildcards
    fun queryIpoPlacingResult(
        @Part("ipoId") ipoId: Int?,
        @Part("securityCode") securityCode: String?
    ): MainThreadObservable<Rs<IpoPlacingResultBean>?>

    /**
     * 查询港股新股配售分组信息列表
     */
    @POST("/ipostock/queryIpoPlacingGroup")
    @Multipart
    @JvmSuppressWildcards
    fun queryIpoPlacingGroup(
        @Part("ipoId") ipoId: Int?,
        @Part("securityCode") securityCode: String?
    ): MainThreadObservable<Rs<List<IpoPlacingGroupBean?>?>>

    /**
     * 查询港IPO相关基石投资者列表信息
     */
    @POST("/ipostock/queryIpoCornerstoneInvestors")
    fun queryIpoCornerstoneInvestors(): MainThreadObservable<Rs<List<Contact?>?>?>

    /**
     * 查询基石投资者相关股票列表
     */
    @POST("/ipostock/queryIpoCornerstoneInvestorStock")
    @JvmSuppressWildcards
    @Multipart
    fun queryIpoCornerstoneInvestorStock(
        @Part("dataType") dataType: String?,
        @Part("id") id: String?
    ): MainThreadObservable<Rs<List<CornerstoneBean?>?>?>


    /**
     * 查询港股新股下拉关注列表
     */
    @POST("/ipostock/hk-care/v2/query-care-list")
    @Multipart
    @JvmSuppressWildcards
    fun ipoQueryCareList(
        @Part("pageNo") pageNo: Int,
        @Part("pageSize") pageSize: Int
    ): MainThreadObservable<Rs<IpoFollowStockBean>>

    /**
     * 查询港股新股下拉关注股票数据
     */
    @POST("/ipostock/hk-stock/v2/query-issue-data")
    @Multipart
    @JvmSuppressWildcards
    fun ipoQueryIssueData(
        @Part("ipoId") ipoId: String?,
        @Part("securityCode") securityCode: String
    ): MainThreadObservable<Rs<IpoIssueDataBean>>

    /**
     * 查询关注股票状态
     */
    @POST("/ipostock/hk-care/v2/query-stock-care-status")
    @Multipart
    @JvmSuppressWildcards
    fun queryStockCareStatus(@Part("ipoId") securityCode: String): MainThreadObservable<Rs<StockCareStatusBean>>

    /**
     * 取消关注
     */
    @POST("/ipostock/hk-care/v2/cancel-care")
    @Multipart
    @JvmSuppressWildcards
    fun ipoCancelCare(@Part("ipoId") ipoId: String): MainThreadObservable<BaseBean>

    /**
     * 确认关注
     */
    @POST("/ipostock/hk-care/v2/confirm-care")
    @Multipart
    @JvmSuppressWildcards
    fun ipoConfirmCare(@Part("ipoId") ipoId: String): MainThreadObservable<BaseBean>

    /**
     * 查看新股申购列表分组
     */
    @POST("/ipostock/hk-placing/v2/query-placing-group")
    @Multipart
    @JvmSuppressWildcards
    fun ipoQueryPlacingGroup(
        @Part("ipoId") ipoId: String,
        @Part("securityCode") securityCode: String
    ): MainThreadObservable<Rs<List<IpoPlacingGroupsBean>>>

    /**
     * 查看新股申购 中签率
     */
    @POST("/ipostock/hk-placing/v2/query-placing-result")
    @Multipart
    @JvmSuppressWildcards
    fun ipoQueryPlacingResult(
        @Part("ipoId") ipoId: String,
        @Part("securityCode") securityCode: String
    ): MainThreadObservable<Rs<IpoPlacingResultsBean>>

    /**
     * 查看newshare Ipo申购状态
     */
    @POST("/ipostock/hk-apply/v2/query-apply")
    @Multipart
    @JvmSuppressWildcards
    fun ipoQueryApplyStatus(
        @Part("ipoId") ipoId: String,
        @Part("securityCode") securityCode: String
    ): MainThreadObservable<Rs<IpoApplyStatusBean>>

    /**
     * 查看new share ipo 关注动态
     */
    @POST("/ipostock/hk-stock/v2/query-ipo-trends")
    @JvmSuppressWildcards
    fun ipoQueryStockEvents(): MainThreadObservable<Rs<IpoFollowStockEventBean>>

    /**
     * 查询股票相关
     */
    @POST("/ipostock/hk-attr/v2/query-stock-list")
    @Multipart
    @JvmSuppressWildcards
    fun ipoQueryStocks(
        @Part("attrType") attrType: String,
        @Part("name") name: String
    ): MainThreadObservable<Rs<ArrayList<StockBean>>>
}
