/*
 * Scans a list of positions for US call options tied to an underlying stock.
 * getCallOptionShortPositions keeps the short US option positions whose parent quote code matches
 * and whose name parses as a call. getCallOptionShortQuantity builds on that filter to total the
 * short contracts. hasCallOptionLongPosition checks separately whether a given option code is held
 * long. No state is kept between calls.
 */
package com.hs.kmp.biz.trade.coverstrategy.domain.usecase

import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.trade.assets.domain.model.stock.ParentStock
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockPosition
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.common.utils.OptionFourElement
import kotlin.math.abs

/**
 * - @FunctionName 备兑策略,
 */
class OptionPositionUseCase {
	/**
	 * 获取期权持仓信息
	 * @param stockCode 正股代码
	 * @param stockPositons 持仓
	 */
	fun getCallOptionShortPositions(stockCode: String?, stockPositons: List<StockPosition>?): List<StockPosition> {
		if (stockPositons == null) {
			return emptyList()
		}

		val result = mutableListOf<StockPosition>()
		stockPositons.forEach { stockPosition: StockPosition ->
			val dataType: String? = stockPosition.dataType
			// Both checks must pass before the parent or the option name is looked at.
			if (MarketTypeChecker.isUsOption(dataType) && stockPosition.isShortPosition()) {
				val parentStock: ParentStock? = stockPosition.parentStock
				// When parentStock is null, the left side is null, so it matches only a null
				// stockCode.
				if (parentStock?.hqStockCode == stockCode) {
					// The call or put side is read from the position's name, not from a separate
					// field.
					val fourElement = OptionFourElement(stockPosition.stockName)
					if (fourElement.isCall()) {
						result.add(stockPosition)
					}
				}
			}
		}
		return result
	}

	/**
	 * 是否持有当前备兑期权的多仓
	 */
	fun hasCallOptionLongPosition(
		currCallOptionStockCode: String?,
		stockPositons: List<StockPosition>?,
	): Boolean {
		if (stockPositons == null) {
			return false
		}
		// Returns from the function on the first matching long position; a match that is not long
		// keeps scanning.
		stockPositons.forEach { stockPosition: StockPosition ->
			val stockCode = stockPosition.stockCode
			//扫描持仓，当前备兑期权是否在持仓中
			if (currCallOptionStockCode == stockCode) {
				//持仓是多仓
				val isLongPosition = stockPosition.isLongPosition()
				if (isLongPosition) {
					return true
				}
			}
		}
		return false
	}

	/**
	 * 获取空仓,求和, 沽空张数
	 * @param stockCode 正股代码
	 * @param stockPositons 持仓
	 * @return 沽空张数
	 */
	fun getCallOptionShortQuantity(stockCode: String?, stockPositons: List<StockPosition>?): Double {
		var quantity = 0.0
		val callOptionShortPositions = this.getCallOptionShortPositions(stockCode, stockPositons)
		callOptionShortPositions.forEach { stockPosition: StockPosition ->
			val positionQuantity = stockPosition.positionQuantity
			// The parsed quantities of every matching short call position are added together.
			val parsedQuantity = StringParsers.toDouble(positionQuantity)
			quantity += parsedQuantity
		}
		// The sign is dropped, so short quantities of "-2" and "-3" sum to -5 and come back as 5
		// contracts.
		return abs(quantity)
	}
}
