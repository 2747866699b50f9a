/*
 * Immutable data holders for users who share trade data, with every property nullable: the outer
 * bean wraps a list of per-user beans, and each user bean nests lists of trade entries and stock
 * entries. All four classes implement IBean and hold no logic, so any parsing or null handling is
 * left to the code that reads them.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.weibo.api.bean.ForumUser

/**
 * nextCursor and timestamp are kept as raw strings, and shareUsers can be null as well as empty,
 * so callers must check for both.
 */
data class RealTradeMoreBean(
    val nextCursor: String?,
    val shareUsers: List<ShareUserBean>?,
    val timestamp: String?
) : IBean {
    /**
     * Counts, returns and ratios such as careCount, dayInc and winRatio are held as strings, while
     * incrCareNum is the only Int and isHot the only Boolean. Data class equality compares every
     * property, including the nested lists.
     */
    data class ShareUserBean(
        val id: String?,
        val forumUserId: String?,
        val user: ForumUser?,
        val marketType: String?,
        val type: String?,
        val careCount: String?,
        val subscribeUsers: List<ForumUser>?,
        val  careStatus:String?,
        val  status:String?,
        val  openTime:String?,
        val  dayInc:String?,
        val  monthInc:String?,
        val  halfYearInc:String?,
        val  incBeatRatio:String?,
        val  winRatio:String?,
        val  incrCareNum:Int?,
    val  goodTharding:List<String>?,
        val  auditStatus:String?,
    val subscribeStatus:String?,
    val isHot:Boolean?,
        val tradeCount:String?,
        val  h5Url:String?,

        val hasOpenAuthority:String?,
    val  dataTags:List<String>?,
        val shareContentVos: List<ShareTradingBean>?,
    val bestStockCodes: List<BestStockBean>?
    ) : IBean {

        /**
         * price and tradingTime stay unparsed strings.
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

        data class BestStockBean(
            val stockCode: String?,
            val stockName: String?,
            val exchangeType: String?,
        ) : IBean
    }
}
