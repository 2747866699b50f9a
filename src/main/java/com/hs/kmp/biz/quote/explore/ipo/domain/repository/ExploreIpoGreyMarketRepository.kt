package com.hs.kmp.biz.quote.explore.ipo.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 暗盘白名单读缓存仓库（领域层）。
 *
 * 与 [ExploreIpoRepository] 分开：IPO 列表与简要报价由后者提供，暗盘判定只依赖本接口。
 */
interface ExploreIpoGreyMarketRepository {

    /**
     * 刷新暗盘白名单缓存。
     */
    suspend fun refreshGreyMarketList(): Result<Unit, HsNetworkException>

    /**
     * 同步判断指定代码是否在暗盘白名单内（[refreshGreyMarketList] 成功后调用）。
     */
    fun isGreyMarket(secCode: String?): Boolean

    /**
     * 指定代码的暗盘交易日。
     */
    fun getGreyTradeDate(secCode: String?): String
}
