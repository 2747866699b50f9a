/*
 * Receives decoded heartbeat messages and the writer-idle event raised by the socket pipeline.
 */
package com.hs.kmp.baselib.socket

import java.net.SocketException

interface HeartbeatListener<T> {
    // 心跳包消息
    @Throws(SocketException::class)
    fun handleHeartbeat(t: Any?): Boolean

    // 空闲事件
    fun onIdle()
}
