package com.dordevo.headlines.net

import com.dordevo.headlines.bean.HeadlinesMarketBean
import com.dordevo.headlines.bean.HotNewsBean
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


    /**
     * 特色精选 feed: a page of typed items (NewsFeedAdapter's rows) from the cursor, and the next cursor.
     * The path and part names are inferred (the tree holds the answer's type, HotNewsBean, and no request).
     */
    @Multipart
    @POST("/cms/headline/getHotNews")
    fun getHotNews(@Part("cursor") cursor: String, @Part("limit") limit: Int): MainThreadObservable<HotNewsBean>
}
