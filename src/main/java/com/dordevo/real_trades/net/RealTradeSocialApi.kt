/*
 * Declares the real-time trade feed endpoints as Retrofit POST calls. Each returns a
 * MainThreadObservable wrapping an Rs of its response bean. Instances come from
 * RealTradeAPI.realTradeSocialApi(). Most methods are multipart, so each argument becomes a named
 * form part, and Retrofit skips a @Part whose value is null. A null cursor therefore simply omits
 * the field. The tag-list and view-report calls carry no parts at all. Paging pairs a cursor
 * string with an Int limit. The cursor's part name differs per endpoint: list and hot send
 * "nextCursor", while recommend, subscribe and discover-more send "cursor".
 */
package com.dordevo.real_trades.net

import com.dordevo.real_trades.bean.RealTradeBean
import com.dordevo.real_trades.bean.RealTradeDynamicBean
import com.dordevo.real_trades.bean.RealTradeMonthHot
import com.dordevo.real_trades.bean.RealTradeMoreBean
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import com.draledor.stock.weibo.bean.ShareTagListBean

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The same BizLine value is applied to ShareTradeSocialApi, so both interfaces carry one tag.
 */
@BizLine(4)
interface RealTradeSocialApi {
    /**
     * 实时交易-信息流
     */
    @Multipart
    @POST("/share-trade/tag/share_trading/list")
    fun queryRealTradeList(@Part("tag") tag: String?, @Part("marketType") marketType: String?, @Part("nextCursor") cursor: String?, @Part("limit") limit: Int): MainThreadObservable<Rs<RealTradeBean>>

    /*** 实时交易-热门 */
    @Multipart
    @POST("/share-trade/ranking-hot/list")
    fun queryMonthlyHop(@Part("marketType") marketType: String?, @Part("nextCursor") cursor: String?, @Part("limit") limit: Int): MainThreadObservable<Rs<RealTradeMonthHot>>

    /*** 实时交易-收益 */
    @Multipart
    @POST("/share-trade/top/profit")
    fun queryRealIncomeTop(@Part("marketType") marketType: String?, @Part("profitType") profitType: String?): MainThreadObservable<Rs<RealTradeBean>>

    /*** 实时交易-推荐 */
    @Multipart
    @POST("/share-trade/hot/recommend/list")
    fun queryRealHot(@Part("cursor") cursor: String?, @Part("limit") limit: Int): MainThreadObservable<Rs<RealTradeBean>>


    /*** 实时交易-订阅 */
    @Multipart
    @POST("/share-trade/user/subscribe/list")
    fun queryRealSub(@Part("cursor") cursor: String?, @Part("limit") limit: Int): MainThreadObservable<Rs<RealTradeBean>>

    /*** 查看更多动态 */
    @Multipart
    @POST("/share-trade/other/share_trading/list")
    fun queryDiscoverMore(@Part("marketType") marketType: String?, @Part("cursor") cursor: String?, @Part("limit") limit: Int): MainThreadObservable<Rs<RealTradeMoreBean>>

    /*** 最新交易列表 */
    @Multipart
    @POST("/share-trade/trading/last-trade/list")
    fun queryLatestTradeList(@Part("targetTime") targetTime: String?): MainThreadObservable<Rs<RealTradeDynamicBean>>

    /**
     * 获取实时交易标签列表
     */
    @POST("/share-trade/tag/list")
    fun queryShareTagList(): MainThreadObservable<Rs<ShareTagListBean>>

    /**
     * 埋点上报
     */
    @POST("/share-trade/view/report")
    fun shareViewReport(): MainThreadObservable<Rs<BaseBean>>

}
