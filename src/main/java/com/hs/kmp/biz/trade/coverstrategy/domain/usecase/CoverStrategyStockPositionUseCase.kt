/*
 * Loads the account's stock positions and finds the one held for a given underlying code.
 * getStockPositions delegates to a StockAccountDataUseCase built from the constructor's exchange
 * type and repositions, then unwraps only the position list from its combined asset result.
 * findPositionByStockCode needs no network and is meant to run on the list that getStockPositions
 * returned.
 */
package com.hs.kmp.biz.trade.coverstrategy.domain.usecase

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.getOrNull
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.trade.assets.domain.model.stock.StockPosition
import com.hs.kmp.biz.trade.assets.domain.repository.AccountInfoRepository
import com.hs.kmp.biz.trade.assets.domain.repository.AssetRepository
import com.hs.kmp.biz.trade.assets.domain.repository.PositionQuoteRepository
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockAccountDataUseCase
import com.hs.kmp.datacenter.HsNetworkException
import app.panel.PanelStateToggle

/**
 * - @FunctionName 备兑策略, 股票持仓仓位相关
 */
class CoverStrategyStockPositionUseCase(
	exchangeType: String,
	assetRepository: AssetRepository,
	accountInfoRepository: AccountInfoRepository,
	positionQuoteRepository: PositionQuoteRepository,
	cacheAndPrefRepository: PanelStateToggle
) {
	/**
	 * Built once per instance, so every getStockPositions call reuses the same exchange type and
	 * repositories.
	 */
	private val accountDataUseCase = StockAccountDataUseCase(
		exchangeType, assetRepository,
		accountInfoRepository, positionQuoteRepository, cacheAndPrefRepository
	)

	/**
	 * 获取股票持仓仓位
	 * */
	suspend fun getStockPositions(): Result<List<StockPosition>?, HsNetworkException> {
		// Asks for basic info, holding quotes and holding detail, forces a refresh past any cache
		// and turns off service degradation; the other extras are switched off.
		val assetAndPositions = accountDataUseCase.getAssetAndPositions(
			isNeedBasicInfo = true,
			needHoldingQuotes = true,
			needHoldingDetail = true,
			needShortBuyPower = false,
			needControlAccount = false,
			needStatistic = false,
			forceRefresh = true,
			enableServiceDegrade = false
		)
		return if (assetAndPositions.isSuccess()) {
			// A successful load whose data or positions are null still yields success with a null
			// list.
			Result.success(assetAndPositions.getOrNull()?.positions)
		} else {
			// The network exception is passed on unchanged, so callers see the same failure type
			// as the delegate.
			Result.failure(assetAndPositions.failure())
		}
	}

	/**
	 * 从股票持仓仓位中查找与[stockCode]对应的持仓
	 * */
	fun findPositionByStockCode(stockCode: String?, stockPositons: List<StockPosition>?): StockPosition? {
		// A null list means no position, the same as finding no match.
		if (stockPositons == null) {
			return null
		}

		//目标期权的正股在不在持仓中
		var currStockPosition: StockPosition? = null
		for (stockPosition in stockPositons) {
			val stockPositionStockCode = stockPosition.stockCode
			// The first position whose code equals stockCode wins; a null stockCode matches a
			// position whose code is also null.
			if (stockCode == stockPositionStockCode) {
				currStockPosition = stockPosition
				break
			}
		}
		return currStockPosition
	}
}
