/*
 * Holds back a socket client's outgoing messages until an init request is acknowledged, then
 * resubscribes the stored topics. On connect, a coroutine loop sends an init request every
 * interval and disconnects once the retry limit is reached. While not authenticated,
 * shouldSendMessage lets only init requests through and records their request ids.
 * didReceiveMessage matches responses against those ids, and a non-positive response code marks
 * success, stops the loop, fires the callback and resubscribes. didDisconnect resets all state so
 * the next connect starts over.
 */
package com.hs.kmp.biz.socket.plugin

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.toJsonElement
import com.hs.kmp.biz.socket.ChannelType
import com.hs.kmp.biz.socket.SocketClient
import com.hs.kmp.biz.socket.SubscriptionManagement
import com.hs.kmp.biz.socket.sendInitRequest
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.protos.push.protobuf.request.PBRequest
import com.hs.kmp.protos.push.protobuf.request.PushsubscribeRequest
import com.hs.kmp.protos.push.protobuf.request.RequestMsgType
import com.hs.kmp.protos.push.protobuf.response.PBResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * socket初始化认证插件
 * 有初始化认证的需要把该插件加入插件集合
 * @param retrySendInitTimeInterval 重试发送初始化请求的间隔
 * @param retrySendInitMaxCount 最大重试次数
 */
class InitAuthPlugin(
    private val retrySendInitTimeInterval: Long,
    private val retrySendInitMaxCount: Int,
) : SocketClientPlugin {

    companion object {
        private const val TAG = "Socket"
    }

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope for later retry
     * loops.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Counts init attempts for the current connection and is reset to 0 on disconnect and on
     * success.
     */
    private var retrySendCount: Int = 0
    private var retryJob: Job? = null
    private var authCallback: ((Int, ChannelType) -> Unit)? = null

    /**
     * Socket认证状态
     */
    private enum class AuthState {
        Success, // 已成功认证
        Failed, // 未认证或认证失败（Socket断开连接会变成这个状态）
    }

    /**
     * Starts as Failed, so only init requests can be sent before the first successful
     * authentication.
     */
    private var authState = AuthState.Failed
    /**
     * Ids from every attempt on this connection stay listed until success or disconnect, so a late
     * reply to an earlier attempt still counts.
     */
    private val pendingRequestIds = mutableListOf<String>()

    override fun didConnect(client: SocketClient) {
        // If a retry loop is still active, authentication is already underway and a repeated
        // connect event does nothing.
        retryJob?.let {
            if (it.isActive) return
        }
        if (authState == AuthState.Success) {
            HSKLog.logan(TAG, "${client.channelType.name} 成功连接，但是已认证成功，无需重复认证")
            return
        }
        // With an interval of 3000 and a max of 3, requests go out at about 0, 3 and 6 seconds.
        // After the third delay the count is 3, so the client disconnects at about 9 seconds.
        retryJob = scope.launch {
            while (isActive) {
                retrySendCount++
                HSKLog.logan(TAG, "${client.channelType.name} 成功连接，发送初始化请求($retrySendCount)")
                client.sendInitRequest(retrySendInitTimeInterval)
                delay(retrySendInitTimeInterval)
                // A max of 0 or below makes the range empty, so the loop retries until it is
                // cancelled.
                if (retrySendInitMaxCount in 1..retrySendCount) {
                    client.disconnect()
                    break
                }
            }
        }
    }

    override fun didDisconnect(client: SocketClient) {
        authState = AuthState.Failed
        retrySendCount = 0
        pendingRequestIds.clear()
        // Stops the loop so it does not keep sending on a dropped connection.
        retryJob?.cancel()
        retryJob = null
        HSKLog.logan(TAG, "${client.channelType.name} 连接断开，认证状态：$authState")
    }

    override fun didReceiveMessage(
        client: SocketClient,
        message: Any
    ) {
        if (authState == AuthState.Success) {
            return
        }
        val response = message as? PBResponse ?: return
        // Replies to requests that were not recorded as init requests are ignored.
        if (response.requestId !in pendingRequestIds) {
            HSKLog.logan(TAG, "${client.channelType.name} 非本次认证请求(${response.requestId})返回，不处理")
            return
        }
        // A positive code is a rejection. The loop keeps running, so the next attempt resends.
        if (response.responseCode > 0) {
            HSKLog.logan(TAG, "${client.channelType.name} 认证失败，responseCode: ${response.responseMsg}")
            return
        }
        HSKLog.logan(TAG, "${client.channelType.name} 收到认证结果(${response.requestId})，认证成功")
        authState = AuthState.Success
        retrySendCount = 0
        pendingRequestIds.clear()
        retryJob?.cancel()
        retryJob = null
        authCallback?.invoke(client.getConnectCount(), client.channelType)
        // Subscriptions are held in SubscriptionManagement and must be re-sent after each
        // successful authentication.
        client.reSubscribeTopic()
    }

    /**
     * Passing null clears the callback.
     */
    fun setAuthCallback(callback: ((Int, ChannelType) -> Unit)?) {
        this.authCallback = callback
    }

    override fun shouldSendMessage(
        client: SocketClient,
        message: Any
    ): Boolean {
        if (authState == AuthState.Success) {
            return true
        }
        val request = message as? PBRequest
        // Recording the id here, before the request is sent, lets didReceiveMessage match the
        // reply.
        if (request != null && request.requestMsgType == RequestMsgType.SocketInitRequestMsgType) {
            pendingRequestIds += request.requestId
            HSKLog.logan(TAG, "${client.channelType.name} 发送初始化请求成功，requestId: ${request.requestId}")
            return true
        }
        HSKLog.logan(TAG, "${client.channelType.name} 未通过初始化认证，不发送数据")
        return false
    }

    /**
     * Runs in the global scope rather than this plugin's scope, so it is separate from the retry
     * job that disconnect cancels.
     */
    private fun SocketClient.reSubscribeTopic() = getGlobalScope().launch {
        val allSubscriptions = SubscriptionManagement.getAllSubscriptionParameters()
        if (allSubscriptions.isEmpty()) {
            HSKLog.logan(TAG, "${channelType.name} 没有订阅信息，无需重新订阅")
        }
        // The filter ignores the parameter itself, so every parameter is kept when the topic's
        // channel matches and all are dropped when it does not.
        allSubscriptions.forEach { (topic, parameters) ->
            parameters.filter { topic.channelType == channelType }
                .forEach { param ->
                    val jsonObject: JsonObject = param.toJsonElement()
                    // If encoding fails, the code logs the error and still sends the subscription
                    // with an empty string.
                    val paramString = try {
                        JsonUtils.json.encodeToString(JsonObject.serializer(), jsonObject)
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    } ?: ""
                    HSKLog.logan(TAG, "${channelType.name} 重新订阅 $topic, 参数: $paramString")
                    val response = sendRequest(
                        RequestMsgType.PushsubscribeRequestMsgType,
                        PushsubscribeRequest(topic.id, paramString)
                    )
                    // A null response is only logged; no retry is made.
                    if (response == null) {
                        HSKLog.logan(TAG, "${channelType.name} 重新订阅 $topic 失败, 参数: $paramString")
                    } else {
                        HSKLog.logan(TAG, "${channelType.name} 重新订阅 $topic 成功, 参数: $paramString")
                    }
                }
        }
    }

}
