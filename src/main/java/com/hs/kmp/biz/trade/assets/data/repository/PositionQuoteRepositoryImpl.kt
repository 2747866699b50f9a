/*
 * Implements PositionQuoteRepository. Quote fetching goes through one PositionsAPI instance, while
 * the two Boolean checks are static lookups in NightSessionUtil and QuotesPermissionUtil and keep
 * no state here.
 */
package com.hs.kmp.biz.trade.assets.data.repository

import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.trade.assets.data.remote.api.PositionsAPI
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.biz.trade.assets.domain.repository.PositionQuoteRepository

/**
 * PositionQuote 相关实现类
 *
 * 持仓报价数据获取和相关工具类调用
 * 包括夜盘交易判断、行情权限判断
 */
class PositionQuoteRepositoryImpl : PositionQuoteRepository {

    /**
     * Created once per repository and reused by every getQuotes call.
     */
    private val positionsApi = PositionsAPI()

    /**
     * 获取持仓报价数据
     *
     * @param securityCodes 证券代码列表
     */
    override suspend fun getQuotes(
        securityCodes: List<SecurityCodeParam>,
        isNeedBasicInfo: Boolean
    ): Map<String, StockQuotesDto> {
        return positionsApi.getHoldingsQuotes(
            securityCodes,
            isNeedBasicInfo
        )
    }

    /**
     * 判断当前行情场景是否支持夜市交易（调用 NightSessionUtil）
     *
     * @param stockCode 股票代码
     * @param dataType 数据类型
     */
    override  fun isQuoteAvailable(
        stockCode: String?,
        dataType: String?
    ): Boolean {
        // A nullable stockCode and dataType go straight through, so handling of null is left to
        // NightSessionUtil.
        return NightSessionUtil.isNightTradeAllowed(stockCode, dataType)

    }


    /**
     * 判断是否缺少行情权限（调用 QuotesPermissionUtil）
     */
    override fun isQuoteEnabled(): Boolean {
        // Negated: it returns true only when the HK stock permission is absent, as the KDoc
        // describes.
        return !QuotesPermissionUtil.hasHkStockPermission()
    }
}
