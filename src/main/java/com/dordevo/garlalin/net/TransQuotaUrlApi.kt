/*
 * Declares the Retrofit endpoints for capital-flow market data. Each endpoint is a multipart POST
 * that sends every argument as its own form part. Responses arrive as MainThreadObservable
 * streams. The detail list and the mini list are wrapped in Rs, while the inflow and line data
 * come back unwrapped.
 */
package com.dordevo.garlalin.net

import com.dordevo.garlalin.bean.BlockCapitalBean
import com.dordevo.garlalin.bean.CapitalBadBean
import com.dordevo.garlalin.bean.CapitalItemBean
import com.dordevo.garlalin.bean.InflowDataBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

@BizLine(2)
interface TransQuotaUrlApi {
    /**
     * 资金流量详情列表
     */
    @Multipart
    @POST("hq/listFundFlowDetail")
    fun queryListFundFlowDetail(
            @Part("dataType") dataType: Int,
            @Part("offset") offset: Int,
            @Part("limit") limit: Int,
            @Part("order") order: String?,
            @Part("isAbs") isAbs: String?,
            @Part("days") days: String?,
            @Part("isMain") isMain: String?
    ): MainThreadObservable<Rs<MutableList<BlockCapitalBean>>>

    /**
     * 资金净流入
     */
    @Multipart
    @POST("hq/listFundFlowInQuant")
    fun queryListFundFlowInQuaint(@Part("dataType") dataType: Int,
                                  @Part("days") days: Int,
                                  @Part("order") order: String?,
                                  @Part("key") key: String?)
            : MainThreadObservable<InflowDataBean>

    /**
     * 分时资金信息
     */
    @Multipart
    @POST("/hq/listFundFlowLine")
    fun queryListFundFlowLine(@Part("dataType") dataType: String?,
                              @Part("offset") offset: Int,
                              @Part("limit") limit: Int,
                              @Part("key") key: String?,
                              @Part("order") order: String?)
            : MainThreadObservable<CapitalBadBean>

    /**
     * 获取资金流入迷你版接口信息
     */
    @Multipart
    @POST("/hq/listFundFlowMini")
    fun queryListFundFlowMini(@PartMap map: MutableMap<String, Any>?) : MainThreadObservable<Rs<List<CapitalItemBean>>>
}
