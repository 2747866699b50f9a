package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

/**
 * 推荐内容
 *          contentInfo: RecommendContentInfo
 *          followerCount:
 *          oneMonthProfitRatio:
 *          screenName:
 *          profileImageUrl:
 *          memberId:
 *          forumUserId
 */
data class ShareTradeRecommendData(
    val contentInfo: RecommendContentInfo?,
    val followerCount: Int?,
    val oneMonthProfitRatio: String?,
    val screenName:String?,
    val profileImageUrl : String?,
    //	会员ID, 社区用户id
    val memberId : String?,
    val forumUserId:String?
) : IBean
