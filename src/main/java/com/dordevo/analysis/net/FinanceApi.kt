/*
 * Declares four multipart POST endpoints for IPO profit data: a total summary, a paged per-stock
 * list, a per-stock detail and a paged trade record list. Each call returns a MainThreadObservable
 * wrapping an Rs result. The detail and trade record calls both take the securityCode and
 * exchangeType that identify one stock.
 */
package com.dordevo.analysis.net

import com.dordevo.analysis.ipoprofit.bean.IPOStockProfitBean
import com.dordevo.analysis.ipoprofit.bean.IPOStockProfitDetailBean
import com.dordevo.analysis.ipoprofit.bean.IPOStockTradeRecordBean
import com.dordevo.analysis.ipoprofit.bean.IPOTotalProfitDetailBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Tagged with BizLine type 2 and no biz name, unlike TradeFinanceApi, which also sets biz to
 * "trade".
 */
@BizLine(type = 2)
interface FinanceApi {

    @Multipart
    @POST("/ipostock/ipo-profit/query-ipo-profit")
    fun queryIpoTotalProfit(
        @Part("dateType") dateType: String?,
        @Part("exchangeType") exchangeType: String?,
        @Part("memberId") memberId: String?
    ): MainThreadObservable<Rs<IPOTotalProfitDetailBean>>

    /**
     * pageNo and pageSize page the result, and orderBy and order are plain strings sent as given;
     * this call has no memberId part, unlike the total query.
     */
    @Multipart
    @POST("/ipostock/ipo-profit/query-stock-profit")
    fun queryIpoStockProfitList(
        @Part("dateType") dateType: String?,
        @Part("exchangeType") exchangeType: String?,
        @Part("pageNo") pageNo: Int?,
        @Part("pageSize") pageSize: Int?,
        @Part("orderBy") orderBy: String?,
        @Part("order") order: String?,
    ): MainThreadObservable<Rs<List<IPOStockProfitBean>>>

    @Multipart
    @POST("/ipostock/ipo-profit/query-profit-detail")
    fun queryIpoStockProfitDetail(
        @Part("securityCode") securityCode: String?,
        @Part("exchangeType") exchangeType: String?,
    ): MainThreadObservable<Rs<IPOStockProfitDetailBean>>

    /**
     * Paged like the stock list but with no sort parts, so the server's own ordering applies.
     */
    @Multipart
    @POST("/ipostock/ipo-profit/query-trade-list")
    fun queryIpoStockTradeRecord(
        @Part("securityCode") securityCode: String?,
        @Part("exchangeType") exchangeType: String?,
        @Part("pageNo") pageNo: Int?,
        @Part("pageSize") pageSize: Int?
    ): MainThreadObservable<Rs<List<IPOStockTradeRecordBean>>>
}
