/*
 * Declares Retrofit calls that read the condition order trigger settings as a String-to-Int map
 * and write one setting at a time.
 */
package com.dordevo.trade.net

import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Both setters post to one path, each sending a single Int part, so a call changes only the field
 * it names. The getter has no parts and so carries no Multipart.
 */
interface TransSetApi {

    /*  获取条件单自动触发状态*/
    @POST("/stock/condTrade/getCondOrderTriggerConfig")
    fun getCondOrderTriggerConfig(): MainThreadObservable<Rs<Map<String, Int>>>

    /*  设置止盈自动触发状态*/
    @Multipart
    @POST("/stock/condTrade/setCondOrderTriggerConfig")
    fun setCondOrderTriggerConfigDynamicBuy(
        @Part("dynamicBuy") dynamicBuy: Int
    ): MainThreadObservable<BaseBean>

    /*  设置止损自动触发状态*/
    @Multipart
    @POST("/stock/condTrade/setCondOrderTriggerConfig")
    fun setCondOrderTriggerConfigDynamicSell(
        @Part("dynamicSell") dynamicSell: Int
    ): MainThreadObservable<BaseBean>

}
