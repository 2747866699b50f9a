/*
 * Manages one socket channel: it resolves a connection point, connects, tracks connection state
 * and routes everything received to the channel plugins and the onReceivedMessage callback.
 * Connection events from the HSSocket listeners update connectState, notify plugins and call
 * connectStateChanged, each only when the state actually changes. Each request sent through
 * sendRequest gets a generated id and a suspended continuation in pendingRequests, which the
 * response listener resumes when a PBResponse with that id arrives. connectMutex guards both the
 * connect state check and pendingRequests, and sendMessage lets any plugin veto an outgoing
 * message.
 */
package com.hs.kmp.biz.socket

import co.touchlab.stately.concurrency.value
import com.hs.kmp.baselib.config.HSEnv
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.getDevice
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.protos.push.protobuf.heartbeat.HeartBeat
import com.hs.kmp.protos.push.protobuf.request.RequestMsgType
import com.hs.kmp.protos.push.protobuf.request.SocketExtAttr
import com.hs.kmp.protos.push.protobuf.request.SocketInitRequest
import com.hs.kmp.protos.push.protobuf.response.PBResponse
import com.hs.kmp.baselib.socket.HSSocket
import com.hs.kmp.baselib.socket.HeartbeatListener
import com.hs.kmp.baselib.socket.IConnectListener
import com.hs.kmp.baselib.socket.NotifyListener
import com.hs.kmp.baselib.socket.ResponseListener2
import com.hs.kmp.baselib.socket.getSocket
import com.hs.kmp.biz.socket.plugin.RetryConnectPlugin
import com.hs.kmp.protos.push.protobuf.notify.PBNotify
import com.hs.kmp.protos.push.protobuf.request.PBRequest
import java.net.SocketException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.Clock
import pbandk.Message
import pbandk.pack
import pbandk.wkt.Any

/**
 * The send result is ignored, so a heartbeat blocked by a plugin goes unreported.
 */
fun SocketClient.sendHeartbeat() {
    sendMessage(HeartBeat())
}

suspend fun SocketClient.sendInitRequest(
    timeout: Long,
): PBResponse? {
    // Nothing is sent without a sid: a null or blank sid is logged and the call returns null
    // straight away.
    val sid = ApplicationConfig.sid()
    if (sid.isNullOrBlank()) {
        HSKLog.logan(
            "Socket",
            "发送初始化请求失败：sid为空"
        )
        return null
    }

    val platform = getDevice().platformType()
    val deviceId = ApplicationConfig.deviceId ?: ""
    val sellChannel = StringParsers.toInt(ApplicationConfig.sessionToken)
    val deviceModel = getDevice().deviceModel() ?: ""
    // Sends the current connection point's info, or an empty string before any point has been
    // chosen.
    val connPoint = currentConnPoint.value?.info ?: ""
    // whiteFlag is always sent. env and grayVersion are added only in the Feature and Daily
    // environments, and grayVersion only when appKey is non-blank. Example: Daily with a blank
    // appKey yields two attributes, while any other environment yields one.
    val extAttrs = buildList {
        add(SocketExtAttr(key = "whiteFlag", value = "1"))
        if (ApplicationConfig.env == HSEnv.Feature ||
            ApplicationConfig.env == HSEnv.Daily
        ) {
            add(SocketExtAttr(key = "env", value = ApplicationConfig.env.name()))
            ApplicationConfig.appKey?.takeIf { it.isNotBlank() }?.let { add(SocketExtAttr(key = "grayVersion", value = it)) }
        }
    }

    val socketRequest = SocketInitRequest(
        appType = platform.toInt(),
        deviceNo = deviceId,
        sellChannel = sellChannel.toString(),
        sellClient = deviceModel,
        requireCompress = "YES",
        acceptAlgorithm = "snappy",
        connPointInfo = connPoint,
        extAttr = extAttrs
    )

    // Returns the matched response, or null on timeout or when a plugin blocks the send.
    return sendRequest(
        requestMsgType = RequestMsgType.SocketInitRequestMsgType,
        payload = socketRequest,
        timeout = timeout
    )
}

/**
 * Socket 客户端
 *
 * 封装客户端 Socket，支持多通道独立连接管理
 *
 * @param channelType 通道类型
 * @param scope 协程作用域，用于管理生命周期
 * @param connPointProvider 连接点提供者，用于获取可用的连接点
 * @param onReceivedMessage 接收到消息时的回调
 * @param connectStateChanged 连接状态变化回调，参数为通道类型和连接状态
 *
 */
public class SocketClient(
    internal val channelType: ChannelType,
    private val scope: CoroutineScope,
    private val connPointProvider: suspend (channelType: ChannelType, retry: Boolean, currentConnPoint: ConnPoint?) -> ConnPoint?,
    private val onReceivedMessage: (message: kotlin.Any) -> Unit,
    private val connectStateChanged: ((channelType: ChannelType, ConnectState) -> Unit)?,
) {

    /**
     * Socket 连接互斥锁
     * 用于保证连接操作与待响应请求表访问的互斥，避免并发问题
     */
    private val connectMutex = Mutex()

    /**
     * Continuations waiting for a response, keyed by request id and touched only under
     * connectMutex. An entry is removed when its response arrives, when the waiting call is
     * cancelled or times out, or when sending fails.
     */
    private val pendingRequests = mutableMapOf<String, CancellableContinuation<PBResponse?>>()

    /**
     * Ids combine epoch milliseconds with a random number in 0..9999, for example
     * 1700000000123_42, so two ids made in the same millisecond differ only by the random part.
     */
    private fun generateRequestId(): String {
        val timestamp = Clock.System.now().toEpochMilliseconds()
        val random = (0..9999).random()
        return "${timestamp}_$random"
    }

    /**
     * Set by connect and reconnect and kept across disconnects, so a later connect reuses it
     * instead of asking connPointProvider again.
     */
    internal val currentConnPoint = AtomicReference<ConnPoint?>(null)

    /**
     * Starts at -1 and onConnect increments it, so it reads 0 after the first successful
     * connection and 1 after one later reconnection.
     */
    private var connectCount = -1

    /**
     * 触发消息接收回调与插件处理
     */
    @Throws(SocketException::class)
    private fun forwardMessage(message: kotlin.Any) {
        // 触发消息接收插件处理
        channelType.plugins.forEach {
            // Plugins see the message before onReceivedMessage; a plugin that throws stops the
            // remaining plugins and the callback.
            it.didReceiveMessage(this, message)
        }
        onReceivedMessage.invoke(message)
    }

    /**
     * Set to Connecting in connect and reconnect, to Connected in onConnect, and back to
     * Disconnected in the failure callbacks or disconnect.
     */
    private val connectState = MutableStateFlow<ConnectState>(ConnectState.Disconnected)
    internal val connectStateFlow = connectState.asStateFlow()

    /**
     * Starts as Server, becomes User in disconnect, and is reset to Server on each successful
     * connect. The reason logged on a drop is therefore User only after a call to disconnect.
     */
    private val disconnectReason = MutableStateFlow<DisconnectReason>(DisconnectReason.Server)
    private val disconnectReasonFlow = disconnectReason.asStateFlow()

    /**
     * Socket 实例
     *
     * 通过 getSocket 创建，关联连接状态、心跳、响应与通知监听器
     */
    private val socket: HSSocket = getSocket(
        writerIdleTimeSeconds = channelType.timeout,
        connectListener = object : IConnectListener {
            override fun onConnect() {
                // The guard makes repeated onConnect callbacks count, notify plugins and call
                // connectStateChanged only once per transition to Connected.
                if (connectState.value != ConnectState.Connected) {
                    HSKLog.d("Socket", "${channelType.name} 连接已成功(${currentConnPoint.get()?.host}:${currentConnPoint.get()?.port})")

                    connectCount++

                    // 更新状态
                    connectState.value = ConnectState.Connected
                    // Reset so that a later drop not started by disconnect is reported as Server.
                    this@SocketClient.disconnectReason.value = DisconnectReason.Server


                    channelType.plugins.forEach {
                        // 触发连接成功事件
                        it.didConnect(this@SocketClient)
                    }

                    this@SocketClient.connectStateChanged?.invoke(channelType, ConnectState.Connected)
                }
            }

            // Unlike onConnect, the external callback runs here before the plugins are told of the
            // disconnect.
            override fun onConnectFailed() {
                if (connectState.value != ConnectState.Disconnected) {
                    HSKLog.d("Socket", "${channelType.name} 连接已断开(${currentConnPoint.get()?.host}:${currentConnPoint.get()?.port}), 原因: ${disconnectReason.value}")
                    // 更新状态
                    connectState.value = ConnectState.Disconnected

                    this@SocketClient.connectStateChanged?.invoke(channelType, ConnectState.Disconnected)
                    channelType.plugins.forEach {
                        it.didDisconnect(this@SocketClient)
                    }
                }
            }

            override fun onInactive2() {
                if (connectState.value != ConnectState.Disconnected) {
                    HSKLog.d("Socket", "${channelType.name} 连接已断开(${currentConnPoint.get()?.host}:${currentConnPoint.get()?.port}), 原因: ${disconnectReason.value}")
                    // 更新状态
                    connectState.value = ConnectState.Disconnected

                    this@SocketClient.connectStateChanged?.invoke(channelType, ConnectState.Disconnected)
                    channelType.plugins.forEach {
                        // Only this path, not onConnectFailed, sets retrying on
                        // RetryConnectPlugin, and it does so before that plugin's didDisconnect is
                        // called.
                        if (it is RetryConnectPlugin) {
                            it.retrying = true
                        }
                        it.didDisconnect(this@SocketClient)
                    }
                }
            }
        },
        // 通道的客户端写序列化
        encodeListener = channelType.writeSerializer,
        // 通道的服务端读序列化
        decodeListener = channelType.readSerializer,
        // 心跳接收处理
        heartbeatListener = object : HeartbeatListener<HeartBeat> {
            @Throws(SocketException::class)
            override fun handleHeartbeat(t: kotlin.Any?): Boolean {
                // Returns true only for a HeartBeat, after forwarding it to plugins and
                // onReceivedMessage; anything else returns false without being forwarded.
                if (t is HeartBeat) {
                    // 收到心跳响应，向上回调心跳数据
                    forwardMessage(t)
                    return true
                }
                return false
            }

            // Called by the socket when writing has been idle for the period set from
            // channelType.timeout; what follows is left to each plugin's triggeredWriteIdleState.
            override fun onIdle() {
                channelType.plugins.forEach {
                    it.triggeredWriteIdleState(this@SocketClient)
                }
            }
        },
        responseListener = object : ResponseListener2<PBResponse> {
            @Throws(SocketException::class)
            override fun handleResponse(t: kotlin.Any?): Boolean {
                // The response is forwarded first. Its waiting continuation is then resumed from a
                // launched coroutine, because removing it from pendingRequests needs connectMutex,
                // a suspending lock. A response whose request already timed out finds no entry and
                // resumes nothing, and the method returns false for every input.
                if (t is PBResponse) {
                    forwardMessage(t)
                    HSKLog.logan("Socket", "收到响应: ${t.requestId}")
                    scope.launch {
                        var pendingRequest: CancellableContinuation<PBResponse?>? = null
                        connectMutex.withLock {
                            pendingRequest = pendingRequests.remove(t.requestId)
                        }
                        pendingRequest?.resume(t)
                    }
                }
                return false
            }

        },
        notifyListener = object : NotifyListener<PBNotify> {
            @Throws(SocketException::class)
            override fun handleNotify(t: kotlin.Any?): Boolean {
                // Notifications are only forwarded; nothing is matched or resumed.
                if (t is PBNotify) {
                    forwardMessage(t)
                }
                return false
            }

        }
    )

    /**
     * 建立 Socket 连接
     *
     * 连接流程：
     * 1. 获取互斥锁（避免并发连接）
     * 2. 检查当前连接状态，如果已连接则不重复连接
     * 3. 如果当前连接点为空，通过 connPointProvider 获取新的连接点
     * 4. 更新连接状态为 Connecting
     * 5. 释放互斥锁后调用 socket.connect() 建立连接
     */
    public suspend fun connect() {
        // The state check, the choice of connection point and the switch to Connecting all happen
        // under connectMutex, so two concurrent connect calls cannot both start a connection.
        // socket.connect itself runs after the lock is released.
        val connPoint = connectMutex.withLock {
            // 已经连接或者连接中
            val currentState = connectState.value
            if (currentState != ConnectState.Disconnected) {
                HSKLog.d("Socket", "${channelType.name}(${this@SocketClient}) 已连接: $currentState，无需重复连接")
                // This return leaves connect entirely, and withLock releases the mutex on the way
                // out.
                return
            }


            // 1参数 channelType: 连接通道类型
            // 2参数 retry: 是否重连（false表示首次连接）
            // 3参数 currentConnPoint: 当前连接点（用于重连时判断是否需要切换连接点）
            val connPoint = currentConnPoint.get()
                ?: withTimeoutOrNull(timeMillis = 5000L) {
                    // Reached only when no point is stored. It asks the provider with retry false
                    // and stores the result even when it is null. If the provider takes over 5000
                    // ms, the timeout yields null and nothing is stored.
                    connPointProvider(channelType, false, currentConnPoint.get()).apply {
                        currentConnPoint.set(this)
                    }
                }

            // With no point the state stays Disconnected, so a later connect can try again.
            if (connPoint == null) {
                HSKLog.d("Socket", "未找到可用的连接点")
                return
            }

            // Set before the lock is released, so a concurrent connect sees a state other than
            // Disconnected and returns early.
            connectState.value = ConnectState.Connecting
            connPoint
        }

        socket.connect(connPoint.host, connPoint.port)

        HSKLog.d("Socket", "${channelType.name}(${this@SocketClient}) 开始连接(${connPoint.host}:${connPoint.port}) - ${connectState.value}")
    }

    /**
     * 获取通道类型
     *
     * @return 通道类型
     */
    public fun getChannelType(): ChannelType = channelType

    /**
     * 获取连接状态流
     *
     * 返回只读的连接状态流，用于观察连接状态变化
     *
     * @return 连接状态流，包含 [ConnectState.Disconnected]、[ConnectState.Connecting]、[ConnectState.Connected] 等状态
     */
    public fun getConnectStateFlow(): StateFlow<ConnectState> = connectStateFlow

    /**
     * 获取当前连接点
     *
     * @return 当前连接点的原子引用，尚无连接点时其值为 null
     */
    public fun getCurrentConnPoint(): AtomicReference<ConnPoint?> = currentConnPoint

    public fun getDisConnectReasonFlow(): StateFlow<DisconnectReason> = disconnectReasonFlow

    public fun getScope(): CoroutineScope = scope

    /**
     * Sets the reason to User and the state to Disconnected before closing the socket. If the
     * socket later reports onConnectFailed or onInactive2, their guards see Disconnected and skip
     * the plugin and callback work already done here.
     */
    public fun disconnect() {
        HSKLog.d("Socket", "${channelType.name} 断开连接(${currentConnPoint.get()?.host}:${currentConnPoint.get()?.port})")
        disconnectReason.value = DisconnectReason.User
        // 主动断开
        connectState.value = ConnectState.Disconnected

        channelType.plugins.forEach {
            it.didDisconnect(this)
        }
        this.connectStateChanged?.invoke(channelType, ConnectState.Disconnected)
        socket.disconnect()
    }

    /**
     * 获取连接次数
     *
     * @return 连接次数
     */
    public fun getConnectCount(): Int = connectCount

    /**
     * 重新连接
     *
     * @param updateConnPoint 是否更新连接点
     * @param specifiedConnPoint 指定连接点
     *
     * 重新连接流程：
     * 1. 如果需要更新连接点且未指定连接点，则通过 connPointProvider 获取新的连接点
     * 2. 断开当前连接
     * 3. 更新连接状态为 Connecting
     * 4. 调用 socket.connect() 建立连接
     */
    public suspend fun reconnect(updateConnPoint: Boolean, specifiedConnPoint: ConnPoint? = null) {
        var connectPoint = specifiedConnPoint
        // specifiedConnPoint only takes effect when updateConnPoint is true; otherwise the stored
        // point is reused as is.
        if (updateConnPoint) {
            // 如果不是指定的连接点，则需要更新连接点
            if (specifiedConnPoint == null) {
                // 1参数 channelType: 连接通道类型
                // 2参数 retry: 是否重连（false表示首次连接）
                // 3参数 currentConnPoint: 当前连接点（用于重连时判断是否需要切换连接点）
                connectPoint = withTimeoutOrNull(timeMillis = 5000L) {
                    // Asks the provider with retry true and the current point; a timeout after
                    // 5000 ms gives null.
                    connPointProvider(channelType, true, currentConnPoint.get())
                }
            }
            // A null result keeps the previously stored point rather than clearing it.
            if (connectPoint != null) {
                currentConnPoint.set(connectPoint)
            }
        }

        // Unlike connect, this path neither takes connectMutex nor checks the current state before
        // closing and reopening the socket.
        socket.disconnect()

        connectState.value = ConnectState.Connecting

        val connPoint = currentConnPoint.get()

        // Without any stored point the state falls back from Connecting to Disconnected, and no
        // connection is attempted.
        if (connPoint == null) {
            HSKLog.d("Socket", "重连失败：未找到可用的连接点")
            connectState.value = ConnectState.Disconnected
        } else {
            socket.connect(connPoint.host, connPoint.port)
            HSKLog.d("Socket", "${channelType.name} 开始重新连接(${connPoint.host}:${connPoint.port})")
        }

    }

    /**
     * 发送消息
     *
     * @param message 要发送的消息
     *
     * @return 是否发送成功
     */
    public fun sendMessage(message: Message): Boolean {
        // Plugins are asked in order, and the first false stops the loop, so later plugins are not
        // consulted and nothing is sent.
        for (plugin in channelType.plugins) {
            // 如果任何一个插件返回 false，则阻止消息发送
            if (!plugin.shouldSendMessage(this, message)) {
                return false
            }
        }
        // true only means every plugin agreed and the message was handed to the socket, not that
        // it reached the server.
        socket.send(message)
        return true
    }

    /**
     * 发送请求消息并等待响应
     *
     * 使用协程 + Mutex + Map 实现请求-响应匹配，无需回调
     *
     * @param requestMsgType 请求消息类型
     * @param payload 请求负载（Protobuf Message）
     * @param timeout 超时时间（毫秒），默认 3000ms
     * @return 响应消息，超时或发送失败时返回 null
     */
    public suspend fun sendRequest(
        requestMsgType: RequestMsgType,
        payload: Message,
        timeout: Long = 3000L
    ): PBResponse? {
        // On timeout, withTimeoutOrNull cancels the suspended continuation and returns null, and
        // the cancellation handler below then removes the pending entry.
        return withTimeoutOrNull(timeout) {
            suspendCancellableCoroutine<PBResponse?> { continuation ->
                val requestId = generateRequestId()
                val timestamp = Clock.System.now().toEpochMilliseconds()
                val sid = ApplicationConfig.sid.invoke() ?: ""

                val request = PBRequest(
                    requestMsgType = requestMsgType,
                    requestId = requestId,
                    requestTime = timestamp,
                    payload = Any.pack(payload),
                    sid = sid
                )

                // 在超时作用域内登记待响应请求
                launch(start = CoroutineStart.UNDISPATCHED) {
                    // Launched UNDISPATCHED so that, when the mutex is free, the entry is
                    // registered before sendMessage runs and a fast response can find it. If the
                    // mutex is held, registration waits and may happen after the send.
                    connectMutex.withLock {
                        pendingRequests[requestId] = continuation
                    }
                }

                val sendSuccess = sendMessage(request)

                if (sendSuccess) {
                    HSKLog.logan("Socket", "发送请求: $requestId")

                    // The handler cannot suspend, so removal from pendingRequests is launched on
                    // the client scope.
                    continuation.invokeOnCancellation {
                        scope.launch {
                            connectMutex.withLock {
                                pendingRequests.remove(requestId)
                            }
                        }
                    }
                } else {
                    // On a blocked send the entry is removed and the caller gets null at once
                    // instead of waiting for the timeout.
                    launch {
                        connectMutex.withLock {
                            pendingRequests.remove(requestId)
                        }
                    }
                    continuation.resume(null)
                }
            }
        }
    }

}
