/*
 * Declares two multipart POST endpoints that each send a single stockCode form part and return an
 * Rs result wrapped in a MainThreadObservable. Callers get an instance through the companion
 * get().
 */
package com.dordevo.warrant.net

import app.api2.ApiFactory
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.quotation.WarrantRecommendListBean
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(3)
interface WarrantExtApi {

    @Multipart
    @POST("/hotStockRank/stockPageRecommendWarrantV2")
    fun getRecommendWarrant(@Part("stockCode") stockCode: String?): MainThreadObservable<Rs<WarrantRecommendListBean>>

    /**
     * Sends the same stockCode part as getRecommendWarrant, but its response body is only a
     * BaseBean.
     */
    @Multipart
    @POST("/hotStockRank/closeStockPageRecommendWarrant")
    fun closeStockPageRecommendWarrant(@Part("stockCode") stockCode: String?): MainThreadObservable<Rs<BaseBean>>

    companion object {

        // Asks ApiFactory for a new client on each call and holds no instance here.
        fun get(): WarrantExtApi = ApiFactory.create(WarrantExtApi::class.java)
    }
}
