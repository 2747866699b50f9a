/*
 * Retrofit interface for user center config: one multipart call fetches the center modules by
 * version, and the other fetches the market page banner. Both return types are declared nullable.
 */
package com.dordevo.me.net

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.usercenter.MarketBannerBean
import com.draledor.stock.bean.usercenter.UserCenterFuncsBean
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface UserCenterApi {

    /**
     * The version fills the path, so 3 gives .../center-modules/v3, while the activity and tools
     * versions are sent as form parts.
     */
    @Multipart
    @POST("/config/config-file/app/center/center-modules/v{version}")
    fun getUserCenterModules(
            @Path("version") version: Int,
            @Part("activityVersion") activityVersion:Int,
            @Part("frequentlyToolsVersion") frequentlyToolsVersion: Int
    ): MainThreadObservable<Rs<UserCenterFuncsBean>>?

    /**
     * 获取大盘页上方banner
     */
    @POST("/pdp/ad/images/market-banner")
    fun getMarketBanner(): MainThreadObservable<Rs<MarketBannerBean>>?
}
