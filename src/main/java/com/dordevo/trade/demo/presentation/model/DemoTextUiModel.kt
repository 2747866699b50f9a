package com.dordevo.trade.demo.presentation.model

/**
 * Demo文字UI模型
 * 用于UI层展示的数据模型
 */
data class DemoTextUiModel(
    val displayText: String,
    val formattedTime: String
)
