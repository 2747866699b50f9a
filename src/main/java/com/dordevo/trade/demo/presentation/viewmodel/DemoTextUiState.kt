/*
 * Three states for the demo text screen: loading, loaded with a UI model, or failed with a
 * message.
 */
package com.dordevo.trade.demo.presentation.viewmodel

import com.dordevo.trade.demo.presentation.model.DemoTextUiModel

/**
 * 示例文本UI状态
 */
sealed class DemoTextUiState {
    object Loading : DemoTextUiState()
    data class Success(val data: DemoTextUiModel) : DemoTextUiState()
    data class Error(val message: String) : DemoTextUiState()
}
