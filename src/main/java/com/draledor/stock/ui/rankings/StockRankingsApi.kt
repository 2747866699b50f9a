/*
 * Declares one multipart POST that fetches the rank list for a security code and a data-set type.
 * Both are sent as text parts, and the list comes back wrapped in Rs.
 */
package com.draledor.stock.ui.rankings

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(biz = "fintools", type = 2)
interface StockRankingsApi {

    /**
     * 查询个股排行榜数据
     * securityCode	股票代码
     * dataType	数据集类型
     */
    @Multipart
    @POST("/stockRank/queryRankList")
    fun queryRankList(@Part("securityCode") securityCode: String, @Part("dataType") dataType: String):
            MainThreadObservable<Rs<List<RankingsBean>>>
}
