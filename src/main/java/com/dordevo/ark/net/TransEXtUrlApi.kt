/*
 * Declares the ARK-tracking server endpoints as a Retrofit interface, and every call returns a
 * MainThreadObservable of a bean type. The four endpoints without arguments are plain POSTs. All
 * the others are multipart POSTs, and every field, page numbers and sizes included, is sent as a
 * nullable string part. Callers get an instance through transEXtUrlApi() and subscribe to the
 * returned observable to get the decoded bean, as ArkProvider does with subscribeOnMainThread.
 */
package com.dordevo.ark.net

import com.dordevo.ark.bean.CreateCleanCabinBean
import com.dordevo.ark.bean.EtfTagBean
import com.dordevo.ark.bean.HoldCabinBean
import com.dordevo.ark.bean.HoldRecordingBean
import com.dordevo.ark.bean.HotBean
import com.dordevo.ark.bean.InsertDeleteCabinBean
import com.dordevo.ark.bean.MarketBean
import com.dordevo.ark.bean.StockHoldByBean
import com.dordevo.ark.bean.UniqueCodeBean
import com.dordevo.ark.share.TrackBean
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Each path starts with a slash, so under Retrofit's URL resolution it replaces any path on the
 * base URL instead of being appended to it. Because each part is typed String?, Retrofit leaves
 * out a part whose argument is null rather than sending an empty value. Callers must therefore
 * pass a real string for every field the server expects.
 */
@BizLine(3)
interface TransEXtUrlApi {

    /**
     * ARK交易跟踪
     */
    @POST("/arkTrace/shareList")
    fun queryshareList(): MainThreadObservable<TrackBean>


    /**
     * ETF-ETF行情信息
     */
    @POST("/arkTrace/etfMarketInfo")
    fun queryetfMarketInfo(): MainThreadObservable<MarketBean>


    /**
     * ETF-etf 标的列表
     */
    @POST("/arkTrace/etfTagList")
    fun queryetfTagList(): MainThreadObservable<EtfTagBean>

    /**
     *当前仓位
     */
    @Multipart
    @POST("/arkTrace/currentPosition")
    fun querycurrentPosition(
        @Part("fund") fund: String?,
        @Part("pageNo") pageNo: String?,
        @Part("pageSize") pageSize: String?,
    ): MainThreadObservable<HoldCabinBean>

    /**
     *仓位增减持
     */
    @Multipart
    @POST("/arkTrace/holdingsChange")
    fun queryholdingsChange(
        @Part("ranking") ranking: String?,
        @Part("lastDay") lastDay: String?,
        @Part("fund") fund: String?,
        @Part("pageNo") pageNo: String?,
        @Part("pageSize") pageSize: String?,
    ): MainThreadObservable<InsertDeleteCabinBean>

    /**
     * 近期清仓/新建仓
     */
    @Multipart
    @POST("/arkTrace/recentPositionChange")
    fun queryrecentPositionChange(
        @Part("ranking") ranking: String?,
        @Part("lastDay") lastDay: String?,
        @Part("fund") fund: String?,
        @Part("pageNo") pageNo: String?,
        @Part("pageSize") pageSize: String?,
    ): MainThreadObservable<CreateCleanCabinBean>

    /**
     *持仓记录
     */
    @Multipart
    @POST("/arkTrace/holdingsRecordDetail")
    fun queryholdingsRecordDetail(
        @Part("cusip") cusip: String?,
        @Part("stockCode") stockCode: String?,
        @Part("fund") fund: String?,
        @Part("pageNo") pageNo: String?,
        @Part("pageSize") pageSize: String?,
    ): MainThreadObservable<HoldRecordingBean>

    /**
     *ARK唯一标识编号
     */
    @POST("/arkTrace/uniqueCode")
    fun queryuniqueCode(): MainThreadObservable<UniqueCodeBean>

    /**
     *个股被持仓
     */
    @Multipart
    @POST("/arkTrace/stockHoldBy")
    fun querystockHoldBy(
        @Part("cusip") cusip: String?,
        @Part("stockCode") stockCode: String?,
    ): MainThreadObservable<StockHoldByBean>

    /**
     *交易热力图
     */
    @Multipart
    @POST("/arkTrace/thermodynamicDiag")
    fun querythermodynamicDiag(
        @Part("type") type: String?,
        @Part("lastDay") lastDay: String?,
        @Part("fund") fund: String?,
    ): MainThreadObservable<HotBean>
}
