/*
 * Keeps futures data in two stages. The save methods park freshly fetched values in temporary
 * slots, and the take methods hand each parked value out once and then clear its slot. Separately,
 * two state flows publish the asset and position list currently shown, and the update methods
 * replace them wholesale.
 */
package com.hs.kmp.biz.trade.assets.presentation.futures

import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesAsset
import com.hs.kmp.biz.trade.assets.domain.model.futures.FuturesPosition
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class FuturesAssetStateManager {

    private var tempAsset: FuturesAsset? = null

    private var tempPositions: List<FuturesPosition>? = null

    /**
     * Returns the parked value and clears the slot in the same call, so a second take before the
     * next save yields null.
     */
    fun takeTempAsset(): FuturesAsset? {
        return tempAsset.also { tempAsset = null }
    }

    fun takeTempPositions(): List<FuturesPosition>? {
        return tempPositions.also { tempPositions = null }
    }

    fun saveTempAsset(data: FuturesAsset) {
        tempAsset = data
    }

    fun saveTempPosition(data: List<FuturesPosition>) {
        tempPositions = data
    }

    // 期货资产
    private var _assetFlow: MutableStateFlow<FuturesAsset> = MutableStateFlow(FuturesAsset())
    val assetFlow: StateFlow<FuturesAsset> = _assetFlow.asStateFlow()

    // 期货持仓
    private var _positionsFlow = MutableStateFlow<List<FuturesPosition>>(emptyList())
    val positionsFlow: StateFlow<List<FuturesPosition>> = _positionsFlow.asStateFlow()

    fun updatePosition(data:List<FuturesPosition>){
        _positionsFlow.value = data
    }

    fun updateAsset(data: FuturesAsset) {
        _assetFlow.value = data
    }
}
