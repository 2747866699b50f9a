/*
 * Holds security assets and positions, each keyed by a string, as two StateFlows that start empty,
 * plus one holding slot for each. The save methods store a map without publishing it. The take
 * methods return the stored map once and clear the slot, so a second take returns null until the
 * next save. The update methods publish by replacing the flow value, and StateFlow emits nothing
 * when the new map equals the current one.
 */
package com.hs.kmp.biz.trade.assets.presentation.crypto

import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityAsset
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityPosition

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SecurityAssetStateManager {
    private var mutableAssetFlow = MutableStateFlow<Map<String, SecurityAsset>>(emptyMap())
    val assetFlow: StateFlow<Map<String, SecurityAsset>> = mutableAssetFlow.asStateFlow()

    private val mutablePositionsFlow = MutableStateFlow<Map<String, List<SecurityPosition>>>(emptyMap())
    val positionsFlow: StateFlow<Map<String, List<SecurityPosition>>> = mutablePositionsFlow.asStateFlow()

    private var tempAssets: Map<String, SecurityAsset>? = null
    private var tempPositions: Map<String, List<SecurityPosition>>? = null

    fun saveTempAsset(data: Map<String, SecurityAsset>) {
        tempAssets = data
    }

    fun saveTempPosition(data: Map<String, List<SecurityPosition>>) {
        tempPositions = data
    }

    fun takeTempAsset(): Map<String, SecurityAsset>? {
        val data = tempAssets
        tempAssets = null
        return data
    }

    fun takeTempPosition(): Map<String, List<SecurityPosition>>? {
        val data = tempPositions
        tempPositions = null
        return data
    }

    /**
     * Replaces the whole map rather than merging it, so keys missing from data disappear from
     * assetFlow.
     */
    fun updateAsset(data: Map<String, SecurityAsset>) {
        mutableAssetFlow.value = data
    }

    fun updatePosition(data: Map<String, List<SecurityPosition>>) {
        mutablePositionsFlow.value = data
    }
}
