/*
 * Declares Retrofit POST calls for the share-trade service: two parameterless queries for the main
 * switch and the plaza sub-switch, and a multipart profit-ratio query for one algorithm and forum
 * user. Each returns a MainThreadObservable of an Rs-wrapped bean.
 */
package com.draledor.stock.weibo.api

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.information.ScShareTradeRatioBean
import com.draledor.stock.bean.information.ScShareTradeSwitch
import com.draledor.stock.bean.information.ScShareTradeSwitchPlaza
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Tagged with BizLine value 4. A null algorithm or forumUserId is left out of the multipart body.
 */
@BizLine(4)
interface TradingDeskApi {
    /**
     * 查询板块精选总开关
     */
    @POST("/share-trade/v3/core/switch/main")
    fun shareTradeSwitch(): MainThreadObservable<Rs<ScShareTradeSwitch>>

    /**
     * 查询板块精选子开关
     */
    @POST("/share-trade/v3/core/switch/plaza")
    fun shareTradeSwitchPlaza(): MainThreadObservable<Rs<ScShareTradeSwitchPlaza>>

    //  获取收益 api
    @Multipart
    @POST("/share-trade/v3/user/profit/ratio")
    fun queryShareTradeRatio(@Part("algorithm") algorithm: Int?, @Part("forumUserId") forumUserId: String?):
            MainThreadObservable<Rs<ScShareTradeRatioBean>>
}
