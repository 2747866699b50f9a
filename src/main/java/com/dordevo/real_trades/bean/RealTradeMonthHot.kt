/*
 * Immutable data classes that hold one page of users who share trades, with a cursor for the next
 * page, per-user figures, recent trades and stock picks. Every property is nullable and has no
 * default, so each reader must handle null values.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.weibo.api.bean.ForumUser

/**
 * incrCareNum appears both here and on each ShareUserBean, and the two values are separate fields.
 */
data class RealTradeMonthHot(
    val nextCursor: String?,
    val shareUsers: List<ShareUserBean>?,
    val incrCareNum: Int?,
    val timestamp: String?
) : IBean {

    /**
     * Counts, ratios and returns such as careCount and monthInc are Strings, so they must be
     * parsed before any arithmetic.
     */
    data class ShareUserBean(
        val id: String?,
        val forumUserId: String?,
        val user: ForumUser?,
        val marketType: String?,
        val type: String?,
        val careCount: String?,// 关注数
        val subscribeUsers: List<ForumUser>?,
        val careStatus: String?,
        val status: String?,
        val openTime: String?,// 开户时间
        val dayInc: String?,// 收益
        val monthInc: String?,// 月收益
        val halfYearInc: String?,
        val incBeatRatio: String?,// 跑赢率
        val winRatio: String?,
        val incrCareNum: Int?,
        val goodTharding: List<String>?,
        val auditStatus: String?,
        val subscribeStatus: String?,
        val isHot: Boolean?,
        val tradeCount: String?,
        val h5Url: String?,
        val hasOpenAuthority: String?,
        val dataTags: List<String>?,
        val shareContentVos: List<ShareTradingBean>?,
        val bestStockCodes: List<BestStockBean>?
    ) : IBean {
        /**
         * Carries its own forumUserId and marketType beside those of the enclosing user, and the
         * two sets can be read separately.
         */
        data class ShareTradingBean(
            val forumUserId: String?,
            val marketType: String?,
            val price: String?,
            val entrustType: String?,
            val stockName: String?,
            val stockCode: String?,
            val dataType: String?,
            val tradingTime: String?
        ) : IBean

        /**
         * Holds only codes and names, with no figures attached.
         */
        data class BestStockBean(
            val stockCode: String?,
            val stockName: String?,
            val exchangeType: String?
        ) : IBean


    }

}
