/*
 * Declares the Retrofit POST endpoint for US option home-page news. Results arrive as Rs-wrapped
 * beans in a MainThreadObservable.
 */
package com.bravodex.quotes.option.net

import com.bravodex.quotes.option.bean.MarketOptionNewsBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import app.api2.ApiFactory
import retrofit2.http.POST

@BizLine(5)
interface OptionCmsApi {

    /**
     * 美股期权首页相关新闻
     */
    @POST("/cms/content/comb/usoption/index")
    fun queryOptionHomePage(): MainThreadObservable<Rs<MarketOptionNewsBean>>

    companion object {
        // Delegates creation of the implementation entirely to ApiFactory.
        fun get(): OptionCmsApi {
            return ApiFactory.getApi(OptionCmsApi::class.java)
        }
    }

}
