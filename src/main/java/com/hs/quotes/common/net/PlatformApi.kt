/*
 * Declares one POST without a body to the overseas quote endpoint, whose response parses into
 * OverseaBean.
 */
package com.hs.quotes.common.net

import com.hs.quotes.common.bean.OverseaBean
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.POST

@BizLine(value = 1)
interface PlatformApi {

    @POST("/hq/overseas")
    fun getOversea(): MainThreadObservable<OverseaBean>
}
