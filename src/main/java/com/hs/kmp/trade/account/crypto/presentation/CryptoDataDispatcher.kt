/*
 * Holds the shared crypto account state as mutable state flows: the asset, the position list and
 * two raw position counts. It also forwards request-state events from an internal emitter. Callers
 * write the raw counts directly. updatePositionCount then picks one of them using the
 * zero-position toggle and publishes it as a UI model.
 */
package com.hs.kmp.trade.account.crypto.presentation

import com.hs.kmp.trade.account.common.presentation.RequestStateEvent
import com.hs.kmp.trade.account.common.presentation.RequestStateEventEmitter
import com.hs.kmp.trade.account.common.presentation.uimodel.PositionCountUiModel
import com.hs.kmp.trade.account.common.presentation.uimodel.toPositionCountUiModel
import com.hs.kmp.trade.account.crypto.domain.model.CryptoAsset
import com.hs.kmp.trade.account.crypto.domain.model.CryptoPosition
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * 加密货币账户数据分发器
 * 管理加密货币账户数据、请求状态和计数数据的分发
 */
class CryptoDataDispatcher {
    /** 资产数据流 */
    val assetFlow = MutableStateFlow<CryptoAsset?>(null)

    /** 持仓列表数据流 */
    val positionsFlow = MutableStateFlow<List<CryptoPosition>>(emptyList())

    /** 包含零持仓的持仓数量 */
    internal val positionCountWithZeroFlow = MutableStateFlow<Int?>(null)

    /** 不包含零持仓的持仓数量 */
    internal val positionCountWithoutZeroFlow = MutableStateFlow<Int?>(null)

    /** UI显示的持仓数量计数 */
    val positionCountUiFlow = MutableStateFlow(PositionCountUiModel())

    /** 内部请求状态事件发射器 */
    private val requestEventEmitter = RequestStateEventEmitter()

    /** 请求状态事件流 */
    val requestStateFlow: SharedFlow<RequestStateEvent> = requestEventEmitter.events

    /** 发射加载状态 */
    fun emitLoading() = requestEventEmitter.emitLoading()

    /**
     * 发射成功状态
     * @param isNoData 是否无数据
     */
    fun emitSuccess(isNoData: Boolean = false) = requestEventEmitter.emitSuccess(isNoData)

    /** 发射失败状态 */
    fun emitFailure() = requestEventEmitter.emitFailure()

    /**
     * 更新持仓数量显示
     * @param isShowZeroPositionEnable 是否显示零持仓
     */
    fun updatePositionCount(isShowZeroPositionEnable: Boolean) {
        // The toggle chooses which raw count feeds the UI. For example, with counts of 5 (with
        // zero) and 3 (without zero) and the toggle off, the UI gets 3.
        val count = if (isShowZeroPositionEnable) {
            // Both counts start as null and stay null until a caller sets them, so the chosen
            // count can be null.
            positionCountWithZeroFlow.value
        } else {
            positionCountWithoutZeroFlow.value
        }
        // The value is read only once here. Later writes to either count do not reach
        // positionCountUiFlow until this method runs again.
        positionCountUiFlow.value = count.toPositionCountUiModel()
    }
}
