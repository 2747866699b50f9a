/*
 * Holds a page of shared real-trade users as immutable nested data classes: each share user
 * carries lists of tags, trade records and best stocks. Every property is nullable with no
 * default, so each constructor call must pass all values and readers must null-check each one.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.weibo.api.bean.ForumUser

/**
 * Data class equality compares all three properties, so shareUsers lists are compared by content.
 */
data class RealTradeBean(
    val nextCursor: String?,
    val shareUsers: List<ShareUserBean>?,
    val timestamp: String?,
) : IBean {
    /**
     * Counts and ratios such as careCount, dayInc and winRatio are Strings, so comparing or
     * summing them needs parsing first; only incrCareNum is an Int.
     */
    data class ShareUserBean(
        val id: String?,
        val forumUserId: String?,
        val user: ForumUser?,
        val marketType: String?,
        val type: String?,
        val careCount: String?,
        val subscribeUsers: List<ForumUser>?,
        val careStatus: String?,
        val status: String?,
        val openTime: String?,
        val dayInc: String?,
        val monthInc: String?,
        val halfYearInc: String?,
        val incBeatRatio: String?,
        val winRatio: String?,
        val incrCareNum: Int?,
        val goodTharding: List<String>?,
        val auditStatus: String?,
        val subscribeStatus: String?,
        val isHot: Boolean?,
        val tradeCount: String?,
        val h5Url: String?,
        val hasOpenAuthority: String?,
        val dataTags: List<TagBean>?,
        val shareContentVos: List<ShareTradingBean>?,
        val bestStockCodes: List<BestStockBean>?,
    ) : IBean {
        data class BestStockBean(
            val stockCode: String?,
            val stockName: String?,
            val exchangeType: String?,
        ) : IBean

        data class ShareTradingBean(
            val forumUserId: String?,
            val marketType: String?,
            val price: String?,
            val entrustType: String?,
            val stockName: String?,
            val stockCode: String?,
            val dataType: String?,
            val tradingTime: String?,
        ) : IBean

        data class TagBean(
            val id: String?,
            val name: String?
        ) : IBean
    }
}
