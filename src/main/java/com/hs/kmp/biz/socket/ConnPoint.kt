package com.hs.kmp.biz.socket

/**
 * Equality compares host, port and info together.
 */
data class ConnPoint(
    val host: String,
    val port: Int,
    val info: String,
)

/**
 * 连接点提供者：参数为通道类型、是否重连、当前连接点，返回可用的连接点（没有时为 null）。
 */
typealias ConnPointProvider = suspend (channelType: ChannelType, retry: Boolean, currentConnPoint: ConnPoint?) -> ConnPoint?

/**
 * The setting broker.socket ("host:port"), where given, is the connection point of every channel,
 * ahead of the provider's.
 */
internal fun settingConnPoint(): ConnPoint? = System.getProperty("broker.socket")?.let {
    ConnPoint(host = it.substringBeforeLast(':'), port = it.substringAfterLast(':').toInt(), info = "$it:setting")
}
