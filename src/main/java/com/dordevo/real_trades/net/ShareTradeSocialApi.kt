/*
 * Declares the v3 share-trade endpoints as Retrofit POST calls. Each returns a
 * MainThreadObservable of an Rs-wrapped bean, and the star, recommend and discover calls wrap a
 * List directly. Instances come from RealTradeAPI.shareTradeSocialApi(), which may target a
 * different address than the feed interface. Star and discover pages use limit plus offset instead
 * of a cursor. Sort is an Int for stars but a String for discover, which also sends queryType and
 * order. The authorize-status, authorize-click and disclaimer calls send no body parts. Nullable
 * Int parts are omitted when null, while offset in the star call is required.
 */
package com.dordevo.real_trades.net

import com.dordevo.real_trades.bean.ShareTradeAuthorized
import com.dordevo.real_trades.bean.ShareTradeDisclaimer
import com.dordevo.real_trades.bean.ShareTradeDiscoverData
import com.dordevo.real_trades.bean.ShareTradeDynamicBean
import com.dordevo.real_trades.bean.ShareTradeRecommendData
import com.dordevo.real_trades.bean.ShareTradeStarData
import com.dordevo.real_trades.bean.ShareTradeStarShow
import com.dordevo.real_trades.bean.ShareTradeUserInfo
import com.draledor.common.domain.BaseBean
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine

import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Uses the same BizLine value as RealTradeSocialApi.
 */
@BizLine(4)
interface ShareTradeSocialApi {
	/**
	 * 实时交易-明星用户列表
	 */

	@Multipart
	@POST("/share-trade/v3/share/star/page")
	fun queryShareTradeStar(@Part("limit") limit: Int?, @Part("offset") offset: Int, @Part("sort") sort: Int?): MainThreadObservable<Rs<List<ShareTradeStarData>>>
	
	/**
	 * 实时交易-高手风采
	 */
	@POST("/share-trade/v3/master/recommend")
	fun queryShareTradeRecommend(): MainThreadObservable<Rs<List<ShareTradeRecommendData>>>
	
	/**
	 * 实时交易-高手风采-高手榜
	 */
	@Multipart
	@POST("/share-trade/v3/master/discover")
	fun queryShareTradeDiscover(@Part("limit") limit: Int?, @Part("offset") offset: Int?, @Part("sort") sort: String?, @Part("queryType") queryType: Int?, @Part("order") order: String?): MainThreadObservable<Rs<List<ShareTradeDiscoverData>>>
	
	/**
	 * 实时交易-是否展示star
	 */
	@POST("/share-trade/v3/core/switch/star")
	fun queryShareTradeSwitch(): MainThreadObservable<Rs<ShareTradeStarShow>>
	
	/**
	 * 实时交易-实时信息流
	 */
	@Multipart
	@POST("/share-trade/v3/last/trade")
	fun queryLastTradeDynamic(@Part("cursor") cursor: String?): MainThreadObservable<Rs<ShareTradeDynamicBean>>
	
	/**
	 * 用户信息
	 */
	@Multipart
	@POST("/share-trade/v3/user/info")
	fun queryUserInfo(@Part("forumUserId") forumUserId: String?): MainThreadObservable<Rs<ShareTradeUserInfo>>
	
	/**
	 * 授权状态
	 */
	@POST("/share-trade/v3/authorize/status")
	fun queryAuthorizeStatus(): MainThreadObservable<Rs<ShareTradeAuthorized>>
	
	/**
	 * 授权点击
	 */
	@POST("/share-trade/v3/authorize")
	fun clickAuthorize(): MainThreadObservable<Rs<BaseBean>>
	
	/**
	 * 查询免责声明
	 */
	@POST("/share-trade/v3/disclaimer")
	fun queryDisclaimer(): MainThreadObservable<Rs<ShareTradeDisclaimer>>

}
