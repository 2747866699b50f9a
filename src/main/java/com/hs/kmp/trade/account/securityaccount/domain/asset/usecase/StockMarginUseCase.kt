/*
 * Fetches margin-trading data for the codes of the current positions through the repository and
 * keeps the last result. Repeated calls with an unchanged set of codes return the cached success
 * without a new request. getMarginData must run first, because supportsMargin reads only that
 * cache and answers false until a successful result is stored.
 */
package com.hs.kmp.trade.account.securityaccount.domain.asset.usecase

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.MarginData
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.StockPosition
import com.hs.kmp.trade.account.securityaccount.domain.asset.model.singleSecurityPositions
import com.hs.kmp.trade.account.securityaccount.domain.repository.SecurityAccountRepository

class StockMarginUseCase(
    private val assetRepository: SecurityAccountRepository,
) {
    /**
     * Holds the last repository result; null before the first request and after a call with no
     * usable codes.
     */
    private var cachedResult: Result<List<MarginData>, HsNetworkException>? = null
    private var lastPositions: List<StockPosition> = emptyList()

    /**
     * 查询两次持仓股票代码是否完全一致（去重后集合相同）。
     * 若一致说明无需重新请求，缓存结果可直接复用。
     */
    private fun hasSameStockCodes(
        last: List<StockPosition>,
        current: List<StockPosition>,
    ): Boolean {
        // Sizes are compared before the sets, so with equal sizes only distinct codes count: [A,
        // A, B] and [A, B, B] are treated as the same.
        if (last.size != current.size) return false
        val lastCodes = last.map { it.stockCode }.toSet()
        val currentCodes = current.map { it.stockCode }.toSet()
        return lastCodes == currentCodes
    }

    /**
     * 判断给定股票是否支持融资融券
     */
    fun supportsMargin(stockCode: String?): Boolean {
        val marginList = cachedResult?.getOrNull() ?: return false
        return marginList.find { it.stockCode == stockCode }?.supportFlag ?: false
    }

    /**
     * 查询融资融券数据。
     *
     * 内部判断：
     * - 首次查询：调用接口
     * - 股票代码无变化且已有成功的缓存：直接返回缓存
     * - 其他情况：调用接口更新
     *
     * @param positions 当前持仓列表
     */
    suspend fun getMarginData(
        positions: List<StockPosition>,
    ): Result<List<MarginData>, HsNetworkException> {
        val singlePositions = positions.singleSecurityPositions()

        // 股票代码无变化且有成功的缓存 → 直接返回
        val prev = cachedResult
        // A cached failure never short-circuits, so an unchanged list after an error triggers a
        // fresh request.
        if (prev != null && hasSameStockCodes(lastPositions, singlePositions) && prev.isSuccess()) {
            return prev
        }

        // Stored before the blank check and the request, so a failed or empty call still becomes
        // the baseline for the next comparison.
        lastPositions = singlePositions

        val codes =
            singlePositions
                .filter { !it.stockCode.isNullOrBlank() }
                .joinToString(",") { it.stockCode!! }
        if (codes.isBlank()) {
            cachedResult = null
            return Result.success(emptyList())
        }

        val result = assetRepository.getMarginData(codes)
        cachedResult = result
        return result
    }
}
