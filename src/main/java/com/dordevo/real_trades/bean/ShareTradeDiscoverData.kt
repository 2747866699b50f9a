package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

/**
 * 发现(广场)内容
 * contentInfo 属性的内容类型为 DiscoverContentInfo
 */
data class ShareTradeDiscoverData(
    val contentInfo: DiscoverContentInfo?,
    //用户粉丝
    val followerCount: Int?,
    val halfYearProfitRatio: String?,
    val screenName :String?,
    val winRate :String?,
    val largestRetraceRate:String?,
    val profileImageUrl : String?,

    //	会员ID, 社区用户id
    val memberId : String?,
    val forumUserId:String?

) : IBean
