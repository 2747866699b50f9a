/*
 * Declares the Retrofit endpoints the rankings screens call for trade status, rise and fall,
 * consecutive rise, high dividend and short sale rankings, stock pick conditions, the latest short
 * sale day and trade day lists. Retrofit builds the implementation from the annotations. Each
 * @Multipart method sends its @Part values as form parts. The @PartMap methods take a map the
 * caller builds, so the ranking filter keys are decided by the caller and not here. Every call
 * returns a MainThreadObservable that wraps an Rs envelope around the typed response.
 */
package com.dordevo.quotes_rankings.net

import com.dordevo.quotes_rankings.bean.HighValueRankingsResponse
import com.dordevo.quotes_rankings.bean.MoreUpRankingsResponse
import com.dordevo.quotes_rankings.bean.ShortSaleDayBean
import com.dordevo.quotes_rankings.bean.ShortSaleRankingsResponse
import com.dordevo.quotes_rankings.bean.TradeDayResponse
import com.dordevo.quotes_rankings.bean.TradeStatusResponse
import com.dordevo.quotes_rankings.bean.UpAndDownRankingsResponse
import com.dordevo.screener.bean.PickConditionBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

@BizLine(2)
interface RankingsApi {

    /**
     * 查询当前交易状态
     */
    @Multipart
    @POST("/hqBasic/queryCurrentTradeStatus")
    fun queryTradeStatus(
        @Part("dataType") dataType: String,
    ): MainThreadObservable<Rs<TradeStatusResponse>>

    /**
     * 查询多日连涨
     */
    @Multipart
    @POST("/hq/stockRank/queryConsecutiveRisingStockRank")
    fun queryMoreUpRank(
        @PartMap params: Map<String, @JvmSuppressWildcards Any>,
    ): MainThreadObservable<Rs<MoreUpRankingsResponse>>

    /**
     * 查询涨跌幅榜
     */
    @Multipart
    @POST("/hq/stockRank/queryHighAndLowStockRank")
    fun queryHighAndLowRank(
        @PartMap params: Map<String, @JvmSuppressWildcards Any>,
    ): MainThreadObservable<Rs<UpAndDownRankingsResponse>>

    /**
     * 查询高分红
     */
    @Multipart
    @POST("/hq/stockRank/queryHighDividendStockRank")
    fun queryHighValueRank(
        @PartMap params: Map<String, @JvmSuppressWildcards Any>,
    ): MainThreadObservable<Rs<HighValueRankingsResponse>>


    /**
     * 沽空
     */
    @Multipart
    @POST("/hq/stockRank/queryUnusualShortSaleStockRank")
    fun queryShortSaleRank(
        @PartMap params: Map<String, @JvmSuppressWildcards Any>,
    ): MainThreadObservable<Rs<ShortSaleRankingsResponse>>

    /**
     * 选股 - 获取选股条件(筛选)
     */
    @POST("/hq/stockPick/queryPickConditions")
    fun queryPickConditions(): MainThreadObservable<Rs<ArrayList<PickConditionBean?>>>

    /**
     * 查询沽空异动最近交易日
     */
    @Multipart
    @POST("/hq/stockRank/queryUnusualShortSaleLastTradeDay")
    fun queryShortSaleDay(
        @Part("dataType") dataType: String,
    ): MainThreadObservable<Rs<ShortSaleDayBean?>>

    /**
     * 查交易日数据
     */
    @Multipart
    @POST("/hqBasic/listTradeDayData")
    fun queryTradeDateListV2(
        @Part("dataType") dataType: String?,
        @Part("tradeDate") tradeDate: String?,
        @Part("limit") limit:String?,
        @Part("delayClosedFlag") delayClosedFlag : String?,
        @Part("hkPreIpoFlag") isPreIpo : String?
    ): MainThreadObservable<Rs<TradeDayResponse>>
}
