package com.dordevo.kchart.biz.net

import com.dordevo.kchart.biz.bean.Min5DataBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 全日制行情分时、K线Api
 *
 */
@BizLine(2)
interface KChartApi {

    /**
     * 查询五日全天分时
     * @param securityCode 标的代码
     * @param startTime 开始时间，String
     * @param dataType 数据类型
     */
    @POST("/hqAllDay/queryFiveAllDayMinute")
    @Multipart
    fun getFiveAllDayMinute(
        @Part("securityCode") securityCode: String?,
        @Part("startTime") startTime: String?,
        @Part("dataType") dataType: Int?,
    ): MainThreadObservable<Rs<Min5DataBean>>

    /**
     * 查询行情全天分时数据并返回K线集合
     * @param securityCode 标的代码
     * @param type K线类型
     * @param fqType 复权类型
     * @param limit 条数
     * @param dataType 数据类型
     * @param startTime 开始时间，String
     * @param queryDirection 取数方向
     */
    @POST("/hqAllDay/queryAllDayMinuteKline")
    @Multipart
    fun queryAllDayMinuteKline(
        @Part("securityCode") securityCode: String?,
        @Part("type") type: Int?,
        @Part("fqType") fqType: Int?,
        @Part("limit") limit: Int?,
        @Part("dataType") dataType: Int?,
        @Part("startTime") startTime: String?,
        @Part("queryDirection") queryDirection: String?,
    ): MainThreadObservable<Rs<KlineBean>>
}
