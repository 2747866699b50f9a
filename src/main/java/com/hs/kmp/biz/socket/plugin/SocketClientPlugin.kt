/*
 * Defines lifecycle hooks with empty defaults, so each plugin overrides only the events it needs;
 * shouldSendMessage returns true unless overridden.
 */
package com.hs.kmp.biz.socket.plugin

import com.hs.kmp.biz.socket.SocketClient
import java.net.SocketException

/**
 * Socket 客户端插件，用于监听 SocketClient 生命周期事件
 */
interface SocketClientPlugin {

    fun didConnect(client: SocketClient) {}
    fun didDisconnect(client: SocketClient) {}
    @Throws(SocketException::class)
    fun didReceiveMessage(client: SocketClient, message: Any) {}
    fun shouldSendMessage(client: SocketClient, message: Any): Boolean = true
    fun triggeredWriteIdleState(client: SocketClient) {}

}
