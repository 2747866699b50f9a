/*
 * Declares multipart POST calls for the parent codes of options and for one day of minute data.
 * Callers reach it through QuotesApi.get() or API.quotesApi(), and both pass the same class to
 * ApiFactory.create. Retrofit leaves out any part whose value is null, so the nullable minute-data
 * arguments may be missing from the request.
 */
package com.hs.quotes.common.net

import app.api2.ApiFactory
import com.hs.quotes.common.bean.ParentCodeBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(value = 2)
interface QuotesApi {

    companion object {

        /**
         * Makes the same ApiFactory call as API.quotesApi(), so callers can write QuotesApi.get().
         */
        fun get(): QuotesApi = ApiFactory.create(QuotesApi::class.java)
    }


    /**
     * 查询期权关联的父代码
     */
    @Multipart
    @POST("/v1/hq/queryOptionRelationParentCode")
    fun queryOptionRelationParentCode(
        @Part("optionCodes") optionCodes: String
    ): MainThreadObservable<Rs<List<ParentCodeBean?>>>

    /**
     * 查询分时数据
     */
    @Multipart
    @POST("/hq/queryOneDayMinute")
    fun queryOneDayMinute(
        @Part("securityCode") securityCode: String?,
        @Part("dataType") dataType: String?,
        @Part("startTime") startTime: String?,
    ): MainThreadObservable<MinsDataBean?>
}
