/*
 * Immutable IBean value bundling profile fields with a nested StarContentInfo and BestShow.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

/**
 * All properties are nullable and have no defaults, so each must be passed explicitly, even as
 * null.
 */
data class ShareTradeStarData(
    val authInfo: String?,
    val description: String?,
    val memberId: String?,
    val forumUserId: String?,
    val winRate: String?,
    val contentInfo: StarContentInfo?,
    val followerCount: Int?,
    val halfYearProfitRatio: String?,
    val labels: List<String>?,
    val largestRetraceRate: String?,
    val profileImageUrl: String?,
    val screenName: String?,
    val bestShow: BestShow?,
    val bestShowStr: String?,
):IBean
