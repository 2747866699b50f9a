/*
 * Adapts the Push interface onto the shared SocketManager, which carries both the QUOTATION and
 * PLATFORM channels. The companion's init installs process-wide callbacks for connection points,
 * incoming notifications, connection state and auth success. Each callback hands the event to
 * whichever KPushImpl is registered for its channel at that moment, using the listeners that
 * instance holds. Instance methods start, stop or redirect the socket, and they map topic ids
 * through PBUtils to subscribe and unsubscribe.
 */
package com.dordevo.push.core

import android.content.Context
import android.net.NetworkInfo
import android.os.Handler
import com.google.protobuf.Any
import com.google.protobuf.GeneratedMessageV3
import com.hs.kmp.biz.socket.ChannelType
import com.hs.kmp.biz.socket.ConnPoint
import com.hs.kmp.biz.socket.ConnectState
import com.hs.kmp.biz.socket.MessageBatchCallback
import com.hs.kmp.biz.socket.SocketManager
import com.hs.kmp.biz.socket.TopicType
import com.hs.kmp.datacenter.util.globalScope
import com.dordevo.push.PushClient
import com.dordevo.push.PushLog
import com.dordevo.push.biz.Topic
import com.dordevo.push.protobuf.notify.NotifyProto
import com.dordevo.push.protobuf.request.RequestMsgTypeProto
import com.dordevo.push.protobuf.response.ResponseProto
import com.draledor.stock.tool.LoginStateUtil
import app.log.Logger
import common.ParamSet
import kotlinx.coroutines.launch
import net.SocketHostManager

/**
 * param is what the connect callbacks report, and updateParam may replace it, so listeners always
 * receive the latest value rather than the one passed to the constructor.
 */
class KPushImpl(val context: Context, var param: Param) : Push {

    /**
     * Runs once, when the class is first loaded. The callbacks go on the shared
     * SocketManager and look up the target in PushService.pushMap on every event, so
     * whichever KPushImpl is registered for a channel at that moment receives it.
     */
    companion object {
        init {
            // SocketManager calls the provider with the channel type and two further arguments
            // that are ignored here, so the chosen server depends only on the channel.
            SocketManager.apply {
                // 给一个建连地址
                connPointProvider = { channelType, _, _ ->
                    val host = when (channelType) {
                        // Takes the selected point for the matching client type and finds the
                        // server whose owner_type equals the channel's connPointTag. The result is
                        // null when no point is selected or no server matches, and that null leads
                        // to the fallback below.
                        ChannelType.Quote -> {
                            SocketHostManager.getInstance()
                                .getSelectedPoint(PushClient.ClientType.QUOTATION)
                                ?.servers
                                ?.find { it.owner_type == ChannelType.Quote.connPointTag }
                        }

                        ChannelType.Platform -> {
                            SocketHostManager.getInstance()
                                .getSelectedPoint(PushClient.ClientType.PLATFORM)
                                ?.servers
                                ?.find { it.owner_type == ChannelType.Platform.connPointTag }
                        }
                    }
                    if (host != null) {
                        // info is built as ip:port:name, while updateParam builds only host:port
                        // for the same field.
                        ConnPoint(
                            host = host.ip,
                            port = host.port,
                            info = "${host.ip}:${host.port}:${host.name}"
                        )
                    } else {
                        // 给一个兜底
                        ConnPoint(
                            host = "127.0.0.1",
                            port = 8080,
                            info = "127.0.0.1:8080:default"
                        )
                    }
                }

                // 监听收到消息
                notifyCallback = { dataType, byteArray ->
                    val channelType = TopicType.findByNotifyMsgType(dataType)?.channelType
                        ?: ChannelType.Platform
                    val instance = getImpl(channelType)
                    if (instance != null) {
                        // An unknown dataType falls back to the Platform channel, and the data is
                        // dropped when no instance is registered. Each element is parsed on its
                        // own, so one malformed element is logged and skipped without losing the
                        // rest of the batch.
                        byteArray?.forEach { bd ->
                            try {
                                val notify = NotifyProto.PBNotify.newBuilder().apply {
                                    // Any.parseFrom throws on bytes that are not a valid
                                    // serialized Any, and the catch below handles that case.
                                    payload = Any.parseFrom(bd)
                                    notifyMsgType = PBUtils.mappingMsgType(dataType)
                                }.build()
                                instance.receiveListener?.onNotify(notify)
                            } catch (e: Exception) {
                                Logger.debug("KPushImpl-Socket", "setOnReceiveMsgListener error: ${e.message}")
                            }
                        }
                    }
                }

                // 连接状态
                connectStateCallback = { type, connectState ->
                    val instance = getImpl(type)
                    if (instance != null) {
                        // Connecting is ignored. Disconnected passes whether the login token is
                        // empty, so the listener can tell a logged-out drop from a network drop.
                        when (connectState) {
                            ConnectState.Connected -> {
                                instance.connectListener?.onConnectSuccess(instance.param)
                            }

                            ConnectState.Connecting -> {}

                            ConnectState.Disconnected -> {
                                instance.connectListener?.notifyConnectState(
                                    instance.param,
                                    LoginStateUtil.isTokenEmpty()
                                )
                            }
                        }
                    }
                }

                // 鉴权成功
                observeAuthSuccessNotify { _, channelType ->
                    val instance = getImpl(channelType)
                    // Auth success, not socket connection, is what signals that init has completed
                    // for that channel's instance.
                    if (instance != null) {
                        instance.initListener?.onInitSuccess()
                    }
                }
            }
        }

        /**
         * The as? cast yields null when pushMap has no entry for the key or holds a different Push
         * implementation, and every callback above then does nothing.
         */
        private fun getImpl(channelType: ChannelType?) : KPushImpl? {
            return when (channelType) {
                null -> null
                ChannelType.Quote -> PushService.pushMap["QUOTATION"] as? KPushImpl
                ChannelType.Platform -> PushService.pushMap["PLATFORM"] as? KPushImpl
            }
        }
    }

    /**
     * Returns true when LoginStateUtil reports a non-empty token. connect and updateParam act only
     * in that case.
     */
    private fun isDisabled(): Boolean { return !LoginStateUtil.isTokenEmpty() }

    /**
     * The getter is public so the companion callbacks can read it. It can only be set through
     * setNotifyListener.
     */
    var receiveListener: Push.NotifyListener? = null
        private set

    /**
     * A null info only logs and leaves the socket running. Non-null info that is not connected is
     * ignored.
     */
    override fun sendNetworkInfo(info: NetworkInfo?) {
        if (info == null) {
            PushLog.debug("KPushImpl-Socket", "onNetChanged 网络已断开")
        } else {
            if (info.isConnected) {
                PushLog.debug("KPushImpl-Socket", "onNetChanged 网络已恢复")
                connect()
            }
        }
    }

    /**
     * Without a token this does nothing, so a network-restored event while logged out does not
     * start the socket.
     */
    override fun connect() {
        if (isDisabled()) {
            SocketManager.start()
        }
    }

    /**
     * The companion's auth-success callback reads this. A null value means auth success goes
     * unreported.
     */
    private var initListener: Push.InitListener2? = null
    override fun setInitListener(listener: Push.InitListener2?) {
        this.initListener = listener
    }

    override fun disconnect() {
        // Acts on the shared SocketManager, which both channel instances use.
        SocketManager.stop()
    }

    /**
     * Both the param swap and the connection-point change need a token and a non-null param. An
     * unrecognised channel still stores the param but does not move the connection.
     */
    override fun updateParam(param: Param?) {
        Logger.debug("KPushImpl-Socket", "updateParam: $param")
        if (isDisabled() && param != null) {
            this.param = param
            // The change runs in a coroutine, so it may not have been applied yet when updateParam
            // returns.
            globalScope.launch {
                when (param.channel) {
                    "PLATFORM" -> {
                        SocketManager.changeConnPoint(
                            ChannelType.Platform.connPointTag,
                            ConnPoint(
                                host = param.host,
                                port = param.port,
                                info = "${param.host}:${param.port}"
                            )
                        )
                    }
                    "QUOTATION" -> {
                        SocketManager.changeConnPoint(
                            ChannelType.Quote.connPointTag,
                            ConnPoint(
                                host = param.host,
                                port = param.port,
                                info = "${param.host}:${param.port}"
                            )
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    override fun setNotifyListener(listener: Push.NotifyListener?) {
        this.receiveListener = listener
    }

    override fun sendRequest(
        type: RequestMsgTypeProto.RequestMsgType?,
        payload: GeneratedMessageV3?
    ) {
    }

    override fun setHandler(handler: Handler?) {}
    override fun setSocketName(tag: String?) {}

    /**
     * This is read by the companion's connectStateCallback on every state change for this
     * instance's channel.
     */
    var connectListener: Push.ConnectCallback? = null
        private set
    override fun setConnectCallback(listener: Push.ConnectCallback?) {
        this.connectListener = listener
    }

    override fun setAutoReconnect(enable: Boolean) {
    }

    /**
     * Keyed by topicId. Holding the callback lets unSubscribe pass SocketManager the exact
     * instance that subscribe used.
     */
    private val topicHandlers = mutableMapOf<Int, MessageBatchCallback>()
    override fun subscribe(topic: Topic<out ParamSet<*>>) {
        globalScope.launch {
            // A topic id that PBUtils cannot map is logged and skipped, and no callback entry is
            // created for it.
            val mappingTopicType = PBUtils.mappingTopicType(topic.topicId)
            if (mappingTopicType == null) {
                Logger.debug("KPushImpl-Socket", "subscribe(${topic.topicId}) mapping topicId为空")
                return@launch
            }
            // Repeated subscribes to one topic id reuse the stored callback instead of creating a
            // new one.
            val callback = topicHandlers.getOrPut(topic.topicId) {
                MessageBatchCallback(null)
            }
            SocketManager.subscribe(
                mappingTopicType,
                PBUtils.mappingKParams(topic.relatedParam),
                callback
            )
        }
    }

    /**
     * Same as the two-argument form, with no response reported.
     */
    fun unSubscribe(topic: Topic<out ParamSet<*>>) {
        unSubscribe(topic, null)
    }

    override fun unSubscribe(
        topic: Topic<out ParamSet<*>>,
        callback: ResponseCallback<ResponseProto.PBResponse>?
    ) {
        globalScope.launch {
            val mappingTopicType = PBUtils.mappingTopicType(topic.topicId)
            if (mappingTopicType == null) {
                Logger.debug("KPushImpl-Socket", "unSubscribe(${topic.topicId}) mapping topicId为空")
                return@launch
            }
            // A topic that was never subscribed makes no SocketManager call. The map entry is kept
            // after unsubscribing, so a later subscribe reuses it.
            val last = topicHandlers[topic.topicId]
            if (last != null) {
                SocketManager.unsubscribe(
                    mappingTopicType,
                    PBUtils.mappingKParams(topic.relatedParam),
                    last
                )
            }
            // The callback gets response code 0 whether or not an unsubscribe was sent, but it is
            // never called when the topic id could not be mapped.
            callback?.onResponse(ResponseProto.PBResponse.newBuilder().setResponseCode(0).build())
        }
    }
}
