/*
 * Declares the single Retrofit endpoint that fetches the info text for one ranking, sent as a
 * multipart rankingType part and returned inside an Rs envelope.
 */
package com.dordevo.quotes_rankings.net

import com.dordevo.quotes_rankings.bean.RankingsInfoBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(5)
interface RankingsInfoApi {

    /**
     * 查询榜单信息
     */
    @Multipart
    @POST("/cms/ranking-tip-info/queryInfo")
    fun queryRankingsInfo(
        @Part("rankingType") rankingType: String
    ): MainThreadObservable<Rs<RankingsInfoBean>>

}
