/*
 * Declares two POST endpoints that query and update the key-event preference, and both return an
 * Rs-wrapped ScheduleEventPrefBean. The update call is multipart, so each nullable String argument
 * is sent as its own part under the name in its @Part. get() has ApiFactory build an
 * implementation from these annotations.
 */
package com.dordevo.api

import app.api2.ApiFactory
import com.dordevo.quotes.bean.ScheduleEventPrefBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 资讯接口
 */
@BizLine(5)
interface NewsAPI {

    /**
     * 重点事件配置查询
     */
    @POST("/cms/stock-event/pref/query")
    fun queryStockEventPref(): MainThreadObservable<Rs<ScheduleEventPrefBean>>


    /**
     * 重点事件配置更新
     */
    @Multipart
    @POST("/cms/stock-event/pref/update")
    fun updateStockEventPref(
        @Part("id") id: String?,
        @Part("pushSwitch") pushSwitch: String?,
        @Part("eventCodes") eventCodes: String?,
        @Part("stockRangeType") stockRangeType: String?,
        @Part("stockRangeExt") stockRangeExt: String?,
        @Part("showSwitch") showSwitch: String?,
        @Part("showTimeType") showTimeType: String?
    ): MainThreadObservable<Rs<ScheduleEventPrefBean>>


    companion object {

        fun get(): NewsAPI {
            return ApiFactory.create(NewsAPI::class.java)
        }
    }
}
