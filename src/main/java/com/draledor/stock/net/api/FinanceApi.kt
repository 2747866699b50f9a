/*
 * Retrofit endpoints for trade records, the previous day's entrust list, bond product changes and
 * simple quotes by security code. Every call is a multipart POST whose parts carry the arguments.
 * Each call returns a MainThreadObservable, which mostly wraps an Rs of beans. The bond call
 * instead yields BondChangesBean directly.
 */
package com.draledor.stock.net.api

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.config.biz.BizLine
import com.draledor.stock.db.BondChangesBean
import com.draledor.stock.ui.widget.kChart.entity.basebean.LastDayTradeListBean
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(type = 2)
interface FinanceApi {

    /**
     * Each argument becomes a named form part, and Retrofit skips a part whose value is null. The
     * Int parts are always sent.
     */
    @Multipart
    @POST("/stock/queryTradeList")
    fun queryTradeList(
            @Part("stockCode") stockCode: String?,
            @Part("stockName") stockName: String?,
            @Part("exchangeType") exchangeType: String?,
            @Part("startDate") startDate: String?,
            @Part("endDate") endDate: String?,
            @Part("queryDirection") queryDirection: Int,
            @Part("queryType") queryType: Int,
            @Part("limit") limit: Int
    ): MainThreadObservable<Rs<List<TradeListBean>>>

    /**
     * bizTypes is passed as a prepared RequestBody and sent as given, while the String parts go
     * through Retrofit's converter.
     */
    @Multipart
    @POST("/stock-ext/queryLastDayEntrustList")
    fun queryLastDayEntrustList(
            @Part("exchangeType") exchangeType: String?,
            @Part("queryDate") queryDate: String?,
            @Part("forceLogin") forceLogin: Int,
            @Part("bizTypes") bizTypes: RequestBody?,
            @Part("stockCode") stockCode: String?
    ): MainThreadObservable<Rs<List<LastDayTradeListBean>>>

    /**
     * No Rs wrapper here, so callers read the response bean itself.
     */
    @Multipart
    @POST("/bond/market/queryProductChanges")
    fun getBondData(
            @Part("version") version: String?,
    ): MainThreadObservable<BondChangesBean>

    /**
     * securityCodes is one string carrying all requested codes in a single part.
     */
    @Multipart
    @POST("/hq/querySimpleBySecurityCodes")
    fun querySimpleBySecurityCodes(@Part("securityCodes") securityCodes: String?): MainThreadObservable<Rs<List<StockEntity>>>
}
