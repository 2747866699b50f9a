/*
 * Finds out which held stocks support margin and reuses the last successful answer while the set
 * of held stock codes is unchanged. getMarginData joins the non-blank codes into one
 * comma-separated request, maps each DTO to MarginData and stores the result. isMarginSupported
 * reads only that stored result, with no network call.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.stock

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.github.kittinunf.result.map
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.MarginDataDto
import com.hs.kmp.biz.trade.assets.domain.model.stock.MarginData
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockPosition
import com.hs.kmp.biz.trade.assets.domain.repository.AssetRepository
import com.hs.kmp.datacenter.HsNetworkException

class StockMarginDataUseCase(private val repository: AssetRepository) {

    /**
     * Outcome of the last repository request, success or failure, and null until the first
     * request.
     */
    private var marginDataResult: Result<List<MarginData>, HsNetworkException>? = null
    private var lastPositions: List<StockPosition> = emptyList()

    /**
     * The comparison ignores order: sizes are compared as lists but codes as sets, so [A, A, B]
     * and [A, B, B] count as the same.
     */
    private fun hasSameStockCodes(lastPositions: List<StockPosition>, positions: List<StockPosition>): Boolean {
        if (lastPositions.size != positions.size) return false
        val lastCodes = lastPositions.map { it.stockCode }.toSet()
        val codes = positions.map { it.stockCode }.toSet()
        return lastCodes == codes
    }

    /**
     * Only the exact string "1" marks support, and any other value maps to false.
     */
    private fun toMarginData(dto: MarginDataDto): MarginData =
        MarginData(
            stockCode = dto.stockCode,
            supportFlag = dto.supportFlag == "1",
        )

    /**
     * Returns false when nothing is stored, when the stored request failed, or when the code is
     * absent from the list.
     */
    fun isMarginSupported(stockCode: String?): Boolean =
        marginDataResult?.getOrNull()
            ?.find { it.stockCode == stockCode }
            ?.supportFlag == true

    suspend fun getMarginData(positions: List<StockPosition>): Result<List<MarginData>, HsNetworkException> {
        val result = marginDataResult
        // A stored failure is never reused, so the same positions trigger a new request after an
        // error.
        if (result != null && hasSameStockCodes(lastPositions, positions) && result.isSuccess()) {
            return result
        }
        lastPositions = positions
        val stockCodes = positions
            .asSequence()
            .filter { it.stockCode.isNullOrBlank().not() }
            .joinToString(",") { it.stockCode!! }
        // An empty or all-blank list makes no request, and the stored result is left as it was.
        if (stockCodes.isBlank()) return Result.success(emptyList())
        val newResult = repository.getMarginData(stockCodes).map { dtoList ->
            dtoList.map { dto -> toMarginData(dto) }
        }
        marginDataResult = newResult
        return newResult
    }
}
