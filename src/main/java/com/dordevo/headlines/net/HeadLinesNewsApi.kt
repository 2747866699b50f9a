package com.dordevo.headlines.net

import com.dordevo.headlines.bean.HeadlinesMarketBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(5)
interface HeadLinesNewsApi {

    /**
     *市场头条
     */
    @Multipart
    @POST("/cms/headline/getHeadline")
    fun getHeadLinesMarket(@Part("limit") limit: String): MainThreadObservable<Rs<List<HeadlinesMarketBean>>>

}
