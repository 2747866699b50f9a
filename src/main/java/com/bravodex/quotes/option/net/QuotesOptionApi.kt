/*
 * Declares Retrofit multipart POST endpoints on the quotes service: the US option home page, a
 * keyed option ranking list, an older ranking list and a movement ranking list. Each argument is
 * sent as a form part named by its @Part value. Retrofit skips a part whose argument is null, so
 * nullable arguments can be left out of the request. The older list takes offset and limit as
 * non-null Int, so those two parts are always sent. Results arrive as Rs-wrapped beans inside a
 * MainThreadObservable.
 */
package com.bravodex.quotes.option.net

import com.bravodex.quotes.option.bean.MarketOptionChangeMainData
import com.bravodex.quotes.option.bean.MarketOptionHomeBean
import com.bravodex.quotes.option.bean.MarketOptionRankListBean
import com.bravodex.quotes.option.bean.MarketOptionRankListOldBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import app.api2.ApiFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(2)
interface QuotesOptionApi {

    /**
     * 获取美股期权首页接口
     */
    @Multipart
    @POST("/hq/optionHomePage")
    fun queryOptionHomePage(
        @Part(value = "securityCodes") securityCodes: String?
    ): MainThreadObservable<Rs<MarketOptionHomeBean>>

    /**
     * 根据条件获取期权排行榜列表
     */
    @Multipart
    @POST("/hq/queryUsOptionRankListByKey")
    fun queryUsOptionRankListByKey(
        @Part(value = "key") key: String?,
        @Part(value = "orderBy") orderBy: String?,
        @Part(value = "order") order: String?,
        @Part(value = "offset") offset: Int?,
        @Part(value = "limit") limit: Int?,
        @Part(value = "type") type: String?
    ): MainThreadObservable<Rs<MutableList<MarketOptionRankListBean>>>

    /**
     * 根据条件获取期权排行榜列表(旧接口)
     */
    @Multipart
    @POST("/hq/listUsOptionRankingList")
    fun listUsOptionRankingList(
        @Part(value = "key") key: String?,
        @Part(value = "offset") offset: Int,
        @Part(value = "limit") limit: Int,
        @Part(value = "order") order: String?,
        @Part(value = "type") type: String?
    ): MainThreadObservable<Rs<MutableList<MarketOptionRankListOldBean>>>

    /**
     * 期权 涨跌动排行榜
     */
    @Multipart
    @POST("/hq/queryUsOptionMoveRankList")
    fun queryUsOptionMoveRankList(
        @Part(value = "quantity") quantity: String?,
        @Part(value = "turnOver") turnOver: String?,
        @Part(value = "queryDays") queryDays: String?,
        @Part(value = "offset") offset: Int?,
        @Part(value = "limit") limit: Int?,
    ): MainThreadObservable<Rs<MarketOptionChangeMainData>>


    companion object {
        // Builds nothing itself; the instance and its lifetime come from ApiFactory, so every
        // caller gets whatever ApiFactory returns for this interface.
        fun get(): QuotesOptionApi {
            return ApiFactory.getApi(QuotesOptionApi::class.java)
        }
    }

}
