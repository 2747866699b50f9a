package com.hs.kmp.biz.socket

/**
 * 通道连接信息
 * @property channelType 通道类型
 * @property connPoint 连接节点信息
 * @property connectState 连接状态
 */
data class ChannelConnectInfo(
    val channelType: ChannelType,
    val connPoint: ConnPoint?,
    val connectState: ConnectState?,
)
