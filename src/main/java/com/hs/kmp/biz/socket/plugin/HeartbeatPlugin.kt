/*
 * Keeps a socket connection alive by counting write-idle events that get no heartbeat back from
 * the server. Each idle event sends a heartbeat and raises the count, while a new connection or a
 * received HeartBeat resets it. Once the count reaches maxSendCount, the client reconnects
 * instead.
 */
package com.hs.kmp.biz.socket.plugin

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.socket.SocketClient
import com.hs.kmp.biz.socket.sendHeartbeat
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.protos.push.protobuf.heartbeat.HeartBeat
import kotlinx.coroutines.launch

/**
 * 心跳插件
 */
class HeartbeatPlugin(
    private val maxSendCount: Int
) : SocketClientPlugin{
    private var missedHeartbeatCount = 0
    override fun didConnect(client: SocketClient) {
        missedHeartbeatCount = 0
    }

    override fun didDisconnect(client: SocketClient) {

        super.didDisconnect(client)
    }

    override fun didReceiveMessage(client: SocketClient, message: Any) {
        if (message is HeartBeat){
            missedHeartbeatCount = 0
            HSKLog.d("Socket", client.channelType.name + " 收到服务端发送的心跳包，保活成功")
        }
    }

    override fun shouldSendMessage(client: SocketClient, msg: Any): Boolean {
        return super.shouldSendMessage(client, msg)
    }

    override fun triggeredWriteIdleState(client: SocketClient) {
        // A maxSendCount of zero or less never reconnects. With 3, idle events one to three send
        // heartbeats and the fourth reconnects.
        if (maxSendCount in 1..missedHeartbeatCount){
            HSKLog.d("Socket", client.channelType.name + " 连续触发写空闲超过最大次数 $maxSendCount, 重新创建连接")
            getGlobalScope().launch {
                // The count is not reset here, only in didConnect, so later idle events also
                // reconnect.
                client.reconnect(false)
            }
        } else {
            missedHeartbeatCount++
            HSKLog.d("Socket", client.channelType.name + " 触发写空闲，向服务端发送心跳包($missedHeartbeatCount)，保活")
            client.sendHeartbeat()
        }
    }
}
