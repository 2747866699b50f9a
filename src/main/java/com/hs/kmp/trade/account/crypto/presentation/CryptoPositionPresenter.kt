package com.hs.kmp.trade.account.crypto.presentation

import com.hs.kmp.trade.account.crypto.presentation.uimodel.CryptoPositionUiModel
import com.hs.kmp.trade.account.crypto.presentation.uimodel.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 加密货币持仓展示器
 * 负责将原始持仓数据转换为 UI 模型并管理持仓展示状态
 *
 * 接收来自共享数据分发器（[CryptoDataDispatcher]）的持仓数据，
 * 将其转换为 UI 模型 [CryptoPositionUiModel]，并提供数量显示字符串。
 *
 * @param viewModelScope 协程作用域，用于启动和管理协程，通常传入 ViewModel 的 viewModelScope
 * @param dispatcher 共享数据分发器，提供持仓数据和持仓数量 UI 模型的流
 */
class CryptoPositionPresenter(
    private val viewModelScope: CoroutineScope,
    private val dispatcher: CryptoDataDispatcher,
) {
    /**
     * 内部持仓 UI 模型列表的可变状态流
     * 用于在 [observeData] 中收集并转换后的持仓数据
     */
    private val uiPositionsFlow = MutableStateFlow<List<CryptoPositionUiModel>>(emptyList())

    /**
     * 持仓 UI 模型列表的状态流
     * 对外暴露的只读状态流，供 UI 层观察持仓数据变化
     */
    val positionUiFlow: StateFlow<List<CryptoPositionUiModel>> = uiPositionsFlow.asStateFlow()

    /**
     * 初始化代码块
     * 在对象创建时自动调用 [observeData] 开始监听数据变化
     */
    init {
        // Collection starts at construction and lasts until viewModelScope is cancelled, so the
        // scope must still be active here.
        observeData()
    }

    /**
     * 监听数据变化并转换为 UI 模型
     * 从 [dispatcher.positionsFlow] 收集原始持仓数据，通过扩展函数转换为 [CryptoPositionUiModel]，
     * 并更新 [uiPositionsFlow]
     */
    private fun observeData() {
        viewModelScope.launch {
            // positionsFlow is a StateFlow, so the current list is mapped right away and an equal
            // list emitted again is skipped.
            dispatcher.positionsFlow.collect { positions ->
                uiPositionsFlow.value = positions.map { it.toUiModel() }
            }
        }
    }

    /**
     * 获取显示用的持仓数量字符串
     *
     * 从 [dispatcher.positionCountUiFlow] 获取持仓数量 UI 模型的数字部分，
     * 转换为字符串后返回。
     *
     * @return 持仓数量字符串，如 “5”；数量为空时返回空字符串 ""
     */
    fun getShowPositionQuantity(): String {
        // This reads a one-off snapshot and does not follow later count updates. It returns an
        // empty string while countNum is null.
        return dispatcher.positionCountUiFlow.value.countNum?.toString() ?: ""
    }
}
