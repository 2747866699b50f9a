/*
 * Loads one exchange's crypto account assets and positions in parallel, stores both in the shared
 * SecurityAssetStateManager, then fetches one-off quotes for the held positions and recalculates
 * the assets from them. getAsset starts the chain on an IO coroutine, and getQuotes and
 * applyQuotes run only after the manager is updated, because applyQuotes reads positions and
 * assets back from it. Observers get the exchange's UI model through assetUiFlow and the request
 * outcome through requestState.
 */
package com.hs.kmp.biz.trade.assets.presentation.crypto.accountinfo

import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityPosition
import com.hs.kmp.biz.trade.assets.domain.model.stock.mountStockQuote
import com.hs.kmp.biz.trade.assets.domain.usecase.QuotesUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityAssetUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityCalcUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.crypto.SecurityPositionUseCase
import com.hs.kmp.biz.trade.assets.presentation.crypto.CryptocurrencyAssetManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.SecurityAssetStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CryptoAccountInfoLogic(
    private val exchangeType: String,
    private val viewModelScope: CoroutineScope,
    private val assetUseCase: SecurityAssetUseCase,
    private val positionUseCase: SecurityPositionUseCase,
    private val quotesUseCase: QuotesUseCase,
    private val calcUseCase: SecurityCalcUseCase,
    private val securityManager: SecurityAssetStateManager
) {
    private val _assetUiFlow = MutableStateFlow(CryptoAccountInfoUiModel())
    val assetUiFlow = _assetUiFlow.asStateFlow()

    /**
     * This flow has no replay or buffer, so an emit with no active collector is dropped rather
     * than kept for a later subscriber.
     */
    private val _requestState = MutableSharedFlow<Boolean>()
    val requestState = _requestState.asSharedFlow()

    /**
     * The use cases take a list of exchanges, so the single exchange is wrapped once here.
     */
    private val exchangeTypes = listOf(exchangeType)
    val currencyType: CurrencyType = CryptocurrencyAssetManager.assetsCurrencyType

    private fun applyQuotes(quoteMap: Map<String, StockQuotesDto>) {
        val positionMap = securityManager.positionsFlow.value
        val positionList = positionMap.values.flatten()
        positionList.forEach {
            // Positions with no matching entry in quoteMap are skipped.
            val stockQuote = quoteMap[it.stockCode] ?: return@forEach
            it.mountStockQuote(stockQuote)
        }

        // Only the second value of the calc result, the per-exchange asset map, is used.
        val (_, assetList) = calcUseCase.calc(
            positionMap,
            securityManager.assetFlow.value
        )

        securityManager.updateAsset(assetList)
        // If the recalculated map has no entry for this exchange, the UI model stays as it was.
        assetList[exchangeType]?.let {
            val newState = _assetUiFlow.value.copyFromDomain(it)
            _assetUiFlow.value = newState
        }
    }

    private suspend fun getQuotes(securityPositionMap: Map<String, List<SecurityPosition>>) {
        val quoteParamList =
            securityPositionMap.values.flatten().map { it.toQuoterRequestParam() }

        // With no positions there is no quote request, but applyQuotes still runs so the assets
        // are recalculated and the UI model is refreshed.
        if (quoteParamList.isEmpty()) {
            applyQuotes(emptyMap());
        } else {
            val quoteMap = quotesUseCase.getOnceQuote(quoteParamList)
            applyQuotes(quoteMap)
        }

        // True is emitted on both paths, once the assets have been applied.
        _requestState.emit(true)
    }

    // 加载资产
    fun getAsset() {
        viewModelScope.launch(Dispatchers.IO) {
            val assetDeferred =
                async { assetUseCase.getAsset(exchangeTypes, currencyType.code) }
            val positionDeferred =
                async { positionUseCase.getPositionList(exchangeTypes, currencyType.code) }

            // Both requests are already running, so the order of these awaits does not delay
            // either one.
            val positionResp = positionDeferred.await()
            val assetResp = assetDeferred.await()

            // If either request fails, only false is emitted and the manager keeps its previous
            // state.
            if (!assetResp.isSuccess() || !positionResp.isSuccess()) {
                _requestState.emit(false)
            } else {
                val securityPositionMap = positionResp.get()

                // The manager must be updated before getQuotes, since applyQuotes reads its
                // positions and assets.
                securityManager.updatePosition(securityPositionMap)
                securityManager.updateAsset(assetResp.get())

                getQuotes(securityPositionMap)
            }
        }
    }
}
