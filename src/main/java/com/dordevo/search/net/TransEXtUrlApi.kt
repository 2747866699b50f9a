/*
 * Declares Retrofit multipart POST calls for a hot-search ranking, a main-fund ranking and closing
 * a recommendation for one stock code; each returns a main-thread observable of an Rs-wrapped
 * body.
 */
package com.dordevo.search.net

import com.dordevo.search.hot.bean.HotSearchDatBean
import com.dordevo.search.hot.bean.MainFundDataBean
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(3)
internal interface TransEXtUrlApi {

    /**
     * Both ranking calls send the same displayType part and declare nullable return types, unlike
     * the close call, so Kotlin callers must use safe calls on them.
     */
    @Multipart
     @POST("/hotStockRank/hotSearchRankListV2")
     fun queryHotSearchRank(@Part("displayType") dataType: Int): MainThreadObservable<Rs<HotSearchDatBean>>?


    /**
     * 主力资金增仓排行榜
     */
    @Multipart
    @POST("/hotStockRank/mainFundRankList")
     fun queryMainFundRank( @Part("displayType") dataType: Int): MainThreadObservable<Rs<MainFundDataBean>>?

    @Multipart
    @POST("/hotStockRank/closeHotStockRecommendWarrant")
    fun closeHotStockRecommendWarrant( @Part("stockCode") stockId:String?): MainThreadObservable<Rs<BaseBean>>

}
