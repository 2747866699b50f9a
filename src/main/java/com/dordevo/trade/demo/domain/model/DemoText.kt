package com.dordevo.trade.demo.domain.model

/**
 * Demo文字领域模型
 * 这是业务逻辑的核心实体，不包含任何框架或UI相关的依赖
 */
data class DemoText(
    val content: String,
    val timestamp: Long
)
