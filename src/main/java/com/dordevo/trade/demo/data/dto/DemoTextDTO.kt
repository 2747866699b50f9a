package com.dordevo.trade.demo.data.dto

/**
 * Demo文字数据传输对象
 * 模拟从服务器返回的JSON数据结构
 */
data class DemoTextDTO(
    val content: String?,
    val timestamp: Long?
)
