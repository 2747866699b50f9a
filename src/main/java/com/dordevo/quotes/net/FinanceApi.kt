package com.dordevo.quotes.net

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.StockInfo
import com.draledor.stock.bean.market.hq.NewStockDateBean
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * @Description 公共接口（金融类）
 */
@BizLine(type = 2)
interface FinanceApi {

    /**
     * 查全部新股信息（未上市）
     */
    @Multipart
    @POST("/ipostock/queryIpoUnlisted")
    fun queryIpoUnlisted(
        @Part("dataType") dataType: Int
    ): MainThreadObservable<Rs<MutableList<StockInfo>>>


    /**
     * 查询个股IPO上市时间轴
     * @param securityCode 股票代码
     * @param dataType 股票类型
     */
    @Multipart
    @POST("/ipostock/queryIpoTimeAxis")
    fun queryIpoTimeAxis(
        @Part("securityCode") securityCode: String?,
        @Part("dataType") dataType: Int
    ): MainThreadObservable<Rs<NewStockDateBean>>

}
