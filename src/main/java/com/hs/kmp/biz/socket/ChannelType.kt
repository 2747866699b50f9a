/*
 * Defines the quote and platform socket channels, each with its own connection point tag, display
 * name and description. Both share the same protobuf read decoder, protocol encoder and a timeout
 * value of 30. Each channel builds its own plugin list lazily, the first time it is read, so the
 * two channels never share plugin instances. The companion lists both channels and maps a
 * connection point tag back to its channel. An unmatched tag throws IllegalArgumentException.
 */
package com.hs.kmp.biz.socket

import app.socket.ProtocolEncoder
import com.hs.kmp.baselib.socket.IDecodeListener
import com.hs.kmp.baselib.socket.MessageEncoder
import com.hs.kmp.biz.socket.plugin.HeartbeatPlugin
import com.hs.kmp.biz.socket.plugin.InitAuthPlugin
import com.hs.kmp.biz.socket.plugin.MonitorPlugin
import com.hs.kmp.biz.socket.plugin.RetryConnectPlugin
import com.hs.kmp.biz.socket.plugin.SocketClientPlugin
import com.hs.kmp.biz.socket.serialization.ProtoBufReadSerialization
import pbandk.Message

/**
 * 支持的通道类型
 */
sealed class ChannelType {
    /**
     * 平台业务通道
     */
    data object Platform : ChannelType() {
        override val name: String = "交易"

        override val description: String = "平台业务渠道"

        /**
         * Keep this tag distinct from every other channel's tag. findByConnPointTag returns the
         * first match, checking Quote before Platform.
         */
        override val connPointTag: String = "app-platform-socket"
    }

    /**
     * 行情通道
     */
    data object Quote : ChannelType() {
        override val name: String = "行情"

        override val description: String = "行情数据渠道"

        override val connPointTag: String = "app-hq-push-socket"
    }

    /**
     * 连接节点的注册标识
     */
    abstract val connPointTag: String

    /**
     * 通道名称
     */
    abstract val name: String

    /**
     * 通道描述
     */
    abstract val description: String

    /**
     * 当前通道的数据读取端配置
     *
     * 使用 [ProtoBufReadSerialization]
     */
    val readSerializer: IDecodeListener = ProtoBufReadSerialization

    /**
     * 当前通道的数据写入端配置
     *
     * 使用 [ProtocolEncoder]
     */
    val writeSerializer: MessageEncoder<Message> = ProtocolEncoder

    /**
     * 该渠道下的业务使用的插件列表
     */
    val plugins: List<SocketClientPlugin> by lazy { createPlugins() }

    val timeout: Int = 30

    companion object {
        private val allTypesLazy: Lazy<List<ChannelType>> = lazy { createDefaultTypes() }

        private fun createDefaultTypes(): List<ChannelType> = listOf(
            Quote,
            Platform,
        )

        /**
         * Runs once per channel through the lazy plugins delegate, and each call creates new
         * plugin objects with the same fixed arguments.
         */
        private fun createPlugins(): List<SocketClientPlugin> = listOf(
            HeartbeatPlugin(3),
            InitAuthPlugin(1000L, 5),
            RetryConnectPlugin(3000L, 3),
            MonitorPlugin()
        )

        /**
         * 获取全部支持的通道类型
         */
        fun getAllValues(): List<ChannelType> = allTypesLazy.value

        /**
         * 根据 [connPointTag] 查找对应的通道类型
         */
        fun findByConnPointTag(connPointTag: String): ChannelType =
            getAllValues().find { it.connPointTag == connPointTag }
                ?: throw IllegalArgumentException("unknown connPointTag: $connPointTag")
    }
}
