/*
 * Runs the push socket layer as one process-wide object: it lazily creates one SocketClient per
 * ChannelType, starts and stops them all, and sends subscribe and unsubscribe requests for topics.
 * Each client passes PBNotify messages to handleNotifyMsg, which unpacks the payload by topic or
 * notify type and either delivers it at once or hands it to a per-key ThrottleDispatcher. Delivery
 * always reaches notifyCallback as packed bytes, and then reaches either the topic's subscribers
 * or a shared flow per NotifyType. The client map and the flow map share one non-reentrant Mutex,
 * so neither locked getter may be called from inside the other.
 */
package com.hs.kmp.biz.socket

import co.touchlab.stately.collections.ConcurrentMutableMap
import co.touchlab.stately.concurrency.value
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.toJsonElement
import com.hs.kmp.biz.socket.plugin.InitAuthPlugin
import com.hs.kmp.biz.socket.plugin.RetryConnectPlugin
import com.hs.kmp.protos.push.protobuf.notify.NotifyMsgType
import com.hs.kmp.protos.push.protobuf.notify.PBNotify
import com.hs.kmp.protos.push.protobuf.request.PushsubscribeRequest
import com.hs.kmp.protos.push.protobuf.request.PushunsubscribeRequest
import com.hs.kmp.protos.push.protobuf.request.RequestMsgType
import com.hs.kmp.protos.push.protobuf.response.PBResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import pbandk.Message
import pbandk.encodeToByteArray
import pbandk.pack

// Socket 的总管理类
object SocketManager {

    /**
     * Gets each message as the bytes of a pbandk Any, or a null list when the notification has no
     * payload at all.
     */
    var notifyCallback: ((NotifyMsgType, List<ByteArray>?) -> Unit)? = null

    /** 连接变更回调 */
    var connectStateCallback: ((ChannelType, ConnectState) -> Unit)? = null

    // 协程作用域，用于管理协程的生命周期
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    // 互斥锁，用于协调多个协程对共享资源的访问，防止数据竞争和确保线程安全
    private val mutex = Mutex()

    // 客户端映射，用于存储和管理与服务器的连接
    private val clients = ConcurrentMutableMap<ChannelType, SocketClient>()

    // 连接点提供者，负责提供连接点的信息，默认实现未设置，使用前需要替换成真实的提供者
    var connPointProvider : ConnPointProvider = { _, _, _ -> error("ConnPointProvider not set") }

    // 存储各种通知类型的流
    private val notifyFlows = mutableMapOf<String, MutableSharedFlow<List<Message>?>>()

    /**
     * 获取与指定通知类型关联的可变共享流
     * 此函数确保每种通知类型都有独立的流，并提供线程安全的访问方式
     *
     * @param notifyType 通知类型枚举，用于标识不同的通知种类
     * @return MutableSharedFlow<List<Message>> 返回与指定通知类型关联的可变共享流
     */
    private suspend fun getNotifyMutableSharedFlow(notifyType: NotifyType): MutableSharedFlow<List<Message>?> =
        mutex.withLock {
            // The key joins a fixed prefix and the type id, so id 3 maps to "notify_3", and the
            // flow is created once and reused for every later call with that type.
            val key = "notify_${notifyType.id}"
            notifyFlows.getOrPut(key) { MutableSharedFlow() }
        }

    /**
     * 获取与指定频道类型关联的 SocketClient 实例
     * 此函数采用懒加载的方式。客户端式在首次请求时进行初始化
     *
     * @param channelType 表示客户端连接的频道类型
     * @return 返回与指定频道类型关联的 SocketClient 实例
     */
    private suspend fun getSocketClient(channelType: ChannelType): SocketClient =
        mutex.withLock {
            // The provider and connectStateCallback are read only when the client is built, so
            // assigning them after a channel's client exists does not change that client.
            clients.getOrPut(channelType) {
                // A non-null settingConnPoint() overrides the configured provider for every
                // request. Only when it returns null is the captured provider asked with the type,
                // retry and current arguments.
                SocketClient(
                    channelType = channelType,
                    scope = scope,
                    connPointProvider = connPointProvider.let { provider ->
                        { type, retry, current -> settingConnPoint() ?: provider(type, retry, current) }
                    },
                    onReceivedMessage = { message ->
                        if (message is PBNotify) {
                            // Only PBNotify messages are routed here, and any other received
                            // message is dropped at this level.
                            handleNotifyMsg(message)
                        }
                    },
                    connectStateChanged = connectStateCallback
                )
            }
        }

    /**
     * 处理通知消息的核心方法
     * 此方法根据通知类型和载荷，将消息分发到相应的处理流程中
     * 具体包括根据主题类型解包载荷、按节流配置分发以及调用通知回调
     *
     * @param notify PBNotify对象，包含通知的详细信息
     *               - notifyMsgType: 通知的类型，用于区分不同种类的通知
     *               - payload: 通知的载荷，根据通知类型可能包含不同类型的数据
     */
    private fun handleNotifyMsg(notify: PBNotify) {
        // Which NotifyMsgType maps to a topic decides the path: no payload, no topic, or topic
        // with optional throttling.
        val topicType = TopicType.findByNotifyMsgType(notify.notifyMsgType)
        val any = notify.payload
        // A missing payload still fires the callbacks, with a null list, so listeners learn that
        // the event happened.
        if (any == null) {
            invokeNotifyCallback(notify.notifyMsgType, null)
            return
        }

        // 无 topic 的场景
        if (topicType == null) {
            // Without a topic, the payload is unpacked by the NotifyType's payload type. If there
            // is no such type or unpacking fails, the raw Any is passed through, so the list
            // always holds exactly one element.
            val notifyType = NotifyType.findByNotifyMsgType(notify.notifyMsgType)
            val type = notifyType?.notifyPayloadType
            val payload = type?.let { any.unpackOrNull(it) }
            invokeNotifyCallback(notify.notifyMsgType, listOf(payload ?: any))
            return
        }

        // A topic-wide payload type wins, and the per-message-type map is consulted only when the
        // topic has none. A failed unpack leaves the payload null.
        val unpackedPayload = if (topicType.getPayloadType() != null) {
            topicType.getPayloadType()?.let { any.unpackOrNull(it) }
        } else {
            topicType.getNotifyPayloadTypes()?.get(notify.notifyMsgType)
                ?.let { any.unpackOrNull(it) }
        }

        // Throttling needs an unpacked payload, and the topic's config function may still return
        // null for a given payload.
        val throttleConfig = unpackedPayload?.let { topicType.getThrottleConfig()?.invoke(it) }
        if (throttleConfig == null) {
            // Unthrottled delivery sends a one-element list, or an empty list when unpacking
            // failed, which is unlike the null used for a missing payload.
            invokeNotifyCallback(notify.notifyMsgType, if (unpackedPayload != null) listOf(unpackedPayload) else emptyList())
            return
        }

        scope.launch {
            // The key combines the message type value and the config key, for example 7 and "sym"
            // give "7_sym", so each pair gets its own dispatcher.
            val key = "${notify.notifyMsgType.value}_${throttleConfig.key}"
            // The dispatcher and its delivery lambda are created only on the first payload for a
            // key, and later payloads reuse them.
            val dispatcher = ThrottleScheduler.getOrCreate(key) {
                ThrottleDispatcher(throttleConfig) { list ->
                    invokeNotifyCallback(notify.notifyMsgType, list)
                }
            }
            dispatcher.collect(unpackedPayload)
        }
    }

    /**
     * Fans one delivery out to the global byte callback and then to exactly one of topic
     * subscribers or the NotifyType flow.
     */
    private fun invokeNotifyCallback(
        notifyMsgType: NotifyMsgType,
        messages: List<Message>?
    ) {
        // Payloads that are already Any are encoded as they are, while others are packed into an
        // Any first, so the receiver can always decode an Any.
        notifyCallback?.invoke(notifyMsgType, messages?.map { message ->
            if (message is pbandk.wkt.Any) message.encodeToByteArray()
            else pbandk.wkt.Any.pack(message).encodeToByteArray()
        })

        // Topic subscribers take precedence, and the early return means a message type with a
        // topic never reaches a NotifyType flow.
        val topic = TopicType.findByNotifyMsgType(notifyMsgType)
        if (topic != null) {
            scope.launch {
                SubscriptionManagement.getSubscriber(topic)?.forEach {
                    // Subscribers get an empty list instead of null.
                    it.callback?.invoke(messages.orEmpty())
                }
            }
            return
        }

        val type = NotifyType.findByNotifyMsgType(notifyMsgType)
        if (type != null) {
            scope.launch {
                val flow = getNotifyMutableSharedFlow(type)
                // Emission is skipped when nobody collects. This call also creates the flow if it
                // did not exist yet.
                if (flow.subscriptionCount.value > 0) {
                    flow.emit(messages)
                }
            }
        }
    }

    /**
     * 异步执行订阅或取消订阅的动作
     * 此函数根据提供的参数，向服务器发送订阅或取消订阅的请求，并返回服务器的响应
     *
     * @param topicType 要操作的主题类型，用于标识订阅或取消订阅的具体主题
     * @param parameters 订阅或取消订阅时需要的参数，以键值对的形式提供
     * @param requestMsgType 请求的消息类型，决定是订阅请求还是取消订阅请求
     * @return PBResponse? 服务器对请求的响应，如果没有响应或发生错误，则可能返回null
     * @throws IllegalArgumentException 如果提供了不支持的请求类型
     */
    private suspend fun performAction(
        topicType: TopicType,
        parameters: Map<String, Any> = emptyMap(),
        requestMsgType: RequestMsgType,
    ): PBResponse? {
        // 获取与当前主题类型关联的 SocketClient 实例
        val client = getSocketClient(channelType = topicType.channelType)
        // Both request kinds carry the topic id and the parameters encoded as a JSON object
        // string. Any other request type is rejected before anything is sent.
        val request = when (requestMsgType) {
            RequestMsgType.PushsubscribeRequestMsgType -> {
                val channelId = topicType.id
                val jsonObject = parameters.toJsonElement()
                val params = try {
                    JsonUtils.json.encodeToString(JsonObject.serializer(), jsonObject)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // An encoding failure is logged and the request is still sent, with an empty
                    // relatedParam.
                    null
                }
                PushsubscribeRequest(
                    topicId = channelId,
                    relatedParam = params ?: ""
                )
            }

            RequestMsgType.PushunsubscribeRequestMsgType -> {
                val channelId = topicType.id
                val jsonObject = parameters.toJsonElement()
                val params = try {
                    JsonUtils.json.encodeToString(JsonObject.serializer(), jsonObject)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                PushunsubscribeRequest(
                    topicId = channelId,
                    relatedParam = params ?: ""
                )
            }

            else -> {
                throw IllegalArgumentException("Unsupported request type")
            }
        }
        // The client is created here on first use if start has not created it yet.
        return client.sendRequest(requestMsgType = requestMsgType, payload = request)
    }

    /**
     * 异步更改指定连接点的配置
     * 此方法会根据提供的连接点标签和连接点信息，尝试更改连接点的配置
     * 如果连接点的配置与当前的连接点配置不同，将触发重新连接事件
     *
     * @param tag 连接点的标签，用于标识需要更改配置的连接点
     * @param connPoint 新的连接点信息，用于指定更改后的连接点配置
     */
    suspend fun changeConnPoint(tag: String, connPoint: ConnPoint) {
        // 查找指定连接点标签对应的通道类型
        val channelType = ChannelType.findByConnPointTag(tag)
        // 获取与指定通道类型对应的客户端
        val client = getSocketClient(channelType)
        // 如果当前连接点与新连接点不同，则进行重新连接
        if (client.currentConnPoint.value != connPoint) {
            // Equal conn points cause no reconnect. A different one forces a reconnect to exactly
            // the given point.
            client.reconnect(updateConnPoint = true, specifiedConnPoint = connPoint)
        }
    }

    /**
     * 异步方法，用于清除所有订阅
     */
    suspend fun cleanAllSubscribe() {
        // 清除所有订阅请求参数
        SubscriptionManagement.clearAllSubscriptionParameters()
    }

    // region 公共方法：订阅、取消订阅

    /**
     * 根据通知类型获取相应的流
     * 此方法通过获取可变流的只读共享流，来确保流不被外部修改，从而维护流的安全性。
     *
     * @param notifyType 通知类型，用于确定需要获取的流的类型
     * @return SharedFlow<List<Message>> 返回一个共享流，该流可以多次收集，适用于需要多次处理或转换消息的场景
     */
    suspend fun getNotifyFlow(notifyType: NotifyType): SharedFlow<List<Message>?> =
        getNotifyMutableSharedFlow(notifyType).asSharedFlow()

    /**
     * 观察认证成功通知
     * 此方法用于在客户端渠道上设置回调，以接收认证成功事件
     * 当认证成功时，回调函数将被触发，以便于执行后续操作
     *
     * @param callback 认证成功后的回调函数 (状态码,渠道类型) -> Unit
     *                 回调函数接收两个参数：一个整数表示状态码，另一个是 ChannelType 对象，表示渠道类型
     */
    fun observeAuthSuccessNotify(callback: (Int, ChannelType) -> Unit) {
        // 遍历所有可用的渠道类型，为每个渠道类型设置认证成功回调
        ChannelType.getAllValues().forEach { channelType ->
            channelType.plugins.first { it is InitAuthPlugin }.let { plugin ->
                (plugin as? InitAuthPlugin)?.setAuthCallback(callback)
            }
        }
    }

    /**
     * 启动 Socket 连接
     *
     * 此函数用于启动 Socket 连接，并遍历所有可用的频道类型，为每个频道类型创建或获取相应的 Socket 客户端，
     * 并调用其连接方法以启动连接
     */
    fun start() {
        // 启动协程，连接所有通道
        scope.launch {
            // Clients are created inside this coroutine with whatever provider and state callback
            // are set at that moment, so both should be assigned before start.
            HSKLog.d("Socket", "启动 Socket")
            // 迭代所有频道类型，对每个频道类型的 Socket 客户端进行连接
            ChannelType.getAllValues().forEach { channelType ->
                getSocketClient(channelType).connect()
            }
            // The scheduler starts only after every channel's connect call has returned.
            ThrottleScheduler.start()
        }
    }

    /**
     * 停止 Socket 连接
     *
     * 此函数负责断开所有已连接的客户端，并释放他们占用的系统资源
     * 它通过锁来保证操作的原子性，防止并发条件下的数据竞争
     *
     * 停止所有客户端连接
     *
     * 断开所有 Socket 连接
     */
    fun stop() {
        // Clients are disconnected but stay in the map, so a later start reconnects the same
        // instances.
        scope.launch {
            HSKLog.d("Socket", "停止 Socket")
            // Holding the lock keeps getSocketClient from adding a client while the snapshot is
            // disconnected.
            mutex.withLock {
                clients.values.toList().forEach { it.disconnect() }
            }
            // The throttle scheduler is stopped after every client has been disconnected.
            ThrottleScheduler.stop()
        }
    }

    /**
     * 异步订阅特定主题和参数
     * 此方法允许调用者订阅指定的主题，并提供了一个回调函数来处理消息
     * 订阅成功后，可以通过返回的参数字典来进行解绑操作
     *
     * @param topicType 要订阅的主题类型
     * @param parameters 订阅的参数，默认为空字典，用于区分同一主题下的不同订阅
     * @param subscriber 订阅者的回调封装，用于处理接收到的消息
     * @return 返回一个字典，包含订阅的参数，用于后续的解绑操作
     */
    suspend fun subscribe(
        topicType: TopicType,
        parameters: Map<String, Any> = emptyMap(),
        subscriber: MessageBatchCallback,
    ): Map<String, Any>? {
        // 新增订阅者对象
        HSKLog.logan(
            "Socket",
            "订阅: $topicType, 参数: $parameters, 订阅者: $subscriber"
        )
        // A null from SubscriptionManagement means no server request is needed, and null is
        // returned to the caller.
        val successParam = SubscriptionManagement.add(topicType, parameters, subscriber) ?: return null

        // 发生订阅
        HSKLog.logan(
            "Socket",
            "向服务端发起订阅: $topicType, 参数: $successParam"
        )
        // The request uses the parameters returned by SubscriptionManagement, which may differ
        // from the caller's map.
        val result = performAction(
            topicType,
            successParam,
            requestMsgType = RequestMsgType.PushsubscribeRequestMsgType
        )
        // A null response is only logged, and the local subscription stays registered either way.
        if (result != null) {
            HSKLog.logan(
                "Socket",
                "订阅成功: $topicType, 参数: $successParam"
            )
        } else {
            HSKLog.logan(
                "Socket",
                "订阅失败: $topicType, 参数: $successParam"
            )
        }
        // The same parameters are returned whether the server answered or not, so callers can pass
        // them to unsubscribe.
        return successParam
    }

    /**
     * 取消订阅
     * 异步方法：取消对特定主题的订阅
     * 此方法允许通过提供主题类型、可选的参数和订阅者，来解除订阅
     * 订阅者在取消订阅后将不再接收到指定主题的消息更新
     *
     * @param topicType 主题类型，用于指定要取消订阅的主题
     * @param parameters 可选参数，用于解除订阅时提供的额外信息，如消息过滤条件等
     * @param subscriber 订阅者实例，用于唯一标识和移除特定的订阅
     */
    suspend fun unsubscribe(
        topicType: TopicType,
        parameters: Map<String, Any> = emptyMap(),
        subscriber: MessageBatchCallback,
    ): Map<String, Any>? {
        HSKLog.logan(
            "Socket",
            "取消 $topicType 订阅, 参数: $parameters, 订阅者: $subscriber"
        )
        // 移除订阅者对象
        val successParam = SubscriptionManagement.remove(topicType, parameters, subscriber) ?: return null
        // 发生取消订阅
        HSKLog.logan(
            "Socket",
            "向服务端发起取消 $topicType 订阅, 参数 $successParam"
        )
        // The server is asked with the parameters from remove, not the caller's original map.
        val result = performAction(
            topicType = topicType,
            parameters = successParam,
            requestMsgType = RequestMsgType.PushunsubscribeRequestMsgType,
        )
        if (result != null) {
            HSKLog.logan(
                "Socket",
                "取消 $topicType 订阅成功, 参数 $successParam"
            )
        } else {
            HSKLog.logan(
                "Socket",
                "取消 $topicType 订阅失败, 参数 $successParam"
            )
        }
        // Returned whether the server call succeeded or not, since the local removal has already
        // happened.
        return successParam
    }

    // 查询所有通道重连失败的通道类型
    fun queryAllReConnectingChannelTypes(): List<ChannelType> {
        val result = mutableListOf<ChannelType>()
        ChannelType.getAllValues().forEach { channelType ->
            val plugin = channelType.plugins.first { it is RetryConnectPlugin }
            // A channel counts once its retry count has reached the maximum, so with a maximum of
            // 5 a count of 5 is included. Each channel type must carry a RetryConnectPlugin, or
            // first throws.
            plugin.let { (it as? RetryConnectPlugin)?.apply { if (retryCount >= retryConnectMaxCount) result.add(channelType) } }
        }
        return result
    }

    /**
     * Reads the client map directly without the mutex. A channel whose client is not created yet
     * reports a null conn point and a null state.
     */
    fun queryAllChannelConnectInfos(): List<ChannelConnectInfo> {
        return ChannelType.getAllValues().map { channelType ->
            val client = clients[channelType]
            ChannelConnectInfo(
                channelType = channelType,
                connPoint = client?.currentConnPoint?.value,
                connectState = client?.connectStateFlow?.value,
            )
        }
    }
}
