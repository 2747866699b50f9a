/*
 * Declares Retrofit quotation calls, each sending its security codes as one string form part and
 * returning Rs-wrapped results. queryMainPageQuotations takes its address through @Url instead of
 * a fixed path, so the caller picks the endpoint, and it also sends a Hong Kong real-time value.
 * Two methods post to the same minute-kline path. queryOptionalMinuteKlineNew adds mixReq and type
 * parts, whose names match the fields of AbbReqData. The other calls return snapshot lists or
 * special-field values for the given codes.
 */
package com.dordevo.stock.watchlist.api

import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.bean.MinuteKlineBean
import com.dordevo.stock.watchlist.bean.SpecialFieldBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

@BizLine(2)
interface StockQuotationApi {

    /**
     * @param url 完整请求地址
     * @param hkNeedRealTimeNum 是否需要港股实时行情，传对应的值
     */
    @Multipart
    @POST
    fun queryMainPageQuotations(
        @Url url: String?,
        @Part("securityCodes") codes: String?,
        @Part("hkNeedRealTimeNum") hkNeedRealTimeNum: String?
    ): MainThreadObservable<Rs<List<QuotesSnapshot>>>

    /**
     * 批量查询自选股的分时
     */
    @Multipart
    @POST("/hq/queryOptionalMinuteKline")
    fun queryOptionalMinuteKline(
        @Part("securityCodes") securityCodes: String?
    ): MainThreadObservable<Rs<MinuteKlineBean>>

    /**
     * 批量查询自选股的分时
     */
    @Multipart
    @POST("/hq/queryOptionalMinuteKline")
    fun queryOptionalMinuteKlineNew(
        @Part("securityCodes") securityCodes: String?, @Part("mixReq") mixReq: String?,
        @Part("type") type: String?
    ): MainThreadObservable<Rs<MinuteKlineBean>>

    //批量获取行情
    @Multipart
    @POST("/hq/querySimpleBySecurityCodes")
    fun queryQuotationsByCodes(
        @Part("securityCodes") codes: String?
    ): MainThreadObservable<Rs<List<QuotesSnapshot>>>

    //批量获取行情
    @Multipart
    @POST("/hq/querySelectionDetailByCodes")
    fun querySelectionDetailByCodes(
        @Part("securityCodes") codes: String?
    ): MainThreadObservable<Rs<List<QuotesSnapshot>>>


    /**
     * 查询特定字段取值
     */
    @Multipart
    @POST("/hq/querySpecialFieldByCodes")
    fun querySpecialFieldByCodes(
        @Part("securityCodes") codes: String?
    ): MainThreadObservable<Rs<List<SpecialFieldBean>>>

}
