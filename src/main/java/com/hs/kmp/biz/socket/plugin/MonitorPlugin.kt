/*
 * Samples latency data from incoming push notifications and uploads the slowest samples to a log
 * endpoint at intervals. didReceiveMessage unpacks each PBNotify payload, builds a MonitorBean
 * with the topic's monitor function, and stores it as currentBean under the mutex. A 200 ms loop
 * moves currentBean into pendingLogs when delay() is true. A 30 s loop keeps the ten beans with
 * the largest totledelaytime, posts them in batches of at most five, then clears the list. Each of
 * the three paths does nothing when grayEnabled is false.
 */
package com.hs.kmp.biz.socket.plugin

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.advertisingId
import com.hs.kmp.baselib.utils.getDevice
import com.hs.kmp.biz.ext.launchLoop
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.net.logger.ErrorLogReporter
import com.hs.kmp.biz.socket.SocketClient
import com.hs.kmp.biz.socket.TopicType
import com.hs.kmp.biz.socket.bean.MonitorBean
import com.hs.kmp.biz.socket.unpackOrNull
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.protos.push.protobuf.notify.PBNotify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.DateTimeFormatBuilder
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import pbandk.Message

class MonitorPlugin : SocketClientPlugin {
    /**
     * Holds only the latest sample, so several messages inside one 200 ms window overwrite each
     * other. It is written and read only inside mutex.
     */
    private var currentBean: MonitorBean? = null
    /**
     * Serializes access to currentBean and pendingLogs, which both loops and the coroutines
     * launched from didReceiveMessage share.
     */
    private val mutex = Mutex()
    /**
     * A bean is stored only when its topic id is one of these four; beans for any other topic are
     * dropped after they are built.
     */
    private val allowedTopics: List<String> by lazy {
        mutableListOf(
            TopicType.Statistics.id,
            TopicType.TradeTicker.id,
            TopicType.OrderBookerFull.id,
            TopicType.OrderBookerBf.id,
        )
    }

    private val pendingLogs: MutableList<MonitorBean> = mutableListOf()
    /**
     * Evaluated once when the plugin is constructed. When it is false, both loops keep ticking but
     * return at once.
     */
    private var grayEnabled = GrayScaleManager.checkGrayScale("91")

    // 200ms 收集一次数据
    init {
        getGlobalScope().launchLoop(200) {
            if (!grayEnabled) return@launchLoop
            mutex.withLock {
                currentBean?.let {
                    // A bean whose delay() is false is discarded. currentBean is cleared in both
                    // cases, so the same bean is never added twice.
                    if (it.delay()) {
                        HSKLog.d("KmpSocket", "采集数据")
                        pendingLogs.add(it)
                    }
                    currentBean = null
                }
            }
        }
    }

    // 30s 上报一次数据
    init {
        getGlobalScope().launchLoop(30 * 1000) {
            if (!grayEnabled) return@launchLoop
            mutex.withLock {
                if (pendingLogs.isNotEmpty()) {
                    // With 13 pending beans, the 10 with the largest totledelaytime are kept and
                    // split into batches of 5 and 5. With 7 pending, the batches are 5 and 2. With
                    // 4 pending, a single batch of 4 is sent.
                    val sortedList = pendingLogs
                        .sortedByDescending { it.totledelaytime }
                        .take(10)
                    val logLists = mutableListOf<List<MonitorBean>>()
                    if (sortedList.size > 5) {
                        sortedList.subList(0, 5).also {
                            logLists.add(it)
                        }
                        sortedList.subList(5, sortedList.size).also {
                            logLists.add(it)
                        }
                    } else {
                        logLists.add(sortedList)
                    }

                    // Batches are posted one after another while the mutex is still held, so new
                    // samples wait until every upload has finished.
                    logLists.forEach {
                        postLogs(it)
                    }

                    // The list is cleared whatever the posts return, so failed uploads are not
                    // retried and beans outside the top ten are dropped.
                    pendingLogs.clear()
                    HSKLog.d("KmpSocket", "上报数据")
                }
            }
        }
    }

    private suspend fun postLogs(logList: List<MonitorBean>?) {
        if (logList.isNullOrEmpty()) return
        val params = ApiParams().apply {
            baseUrl = HSAppUrl.UBA
            urlPath = "/event/log/add"
        }
        // eventTime is the current time in the system default time zone, formatted with
        // timeFormat. eventValue is the batch as a JSON array, or null if encoding throws.
        params.params = mapOf(
            "eventName" to "HQ_NET_TIME",
            "eventTime" to Instant.fromEpochMilliseconds(Clock.System.now().toEpochMilliseconds())
                .toLocalDateTime(TimeZone.currentSystemDefault()).format(timeFormat),
            "eventValue" to try {
                ErrorLogReporter.json.encodeToJsonElement(ListSerializer(MonitorBean.serializer()), logList)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, "MonitorPlugin")
                null
            },
            "appId" to getDevice().packageName(),
            "appVersion" to getDevice().appVersion(),
            "platform" to getDevice().platformName(),
            "deviceVersion" to getDevice().platformVersion(),
            "advertisingId" to getDevice().advertisingId(),
            "deviceCategory" to getDevice().deviceName(),
            "deviceModel" to getDevice().deviceModel(),
            "sellClient" to getDevice().platformType(),
            "memberId" to HSUserManager.memberID
        )
        params.type = HSRequestType.FormJson
        params.method = HSHttpMethod.post
        // The request and the parsing run on Dispatchers.IO. postLogs ignores the resulting
        // Either, so its only effects are the log lines and the call to HSNetwork.responseChain.
        withContext<Either<HttpError, RespData<EmptyData>>>(Dispatchers.IO) {
            val response = Requests.requestOriginal(params)
            // A failed request returns its HttpError unchanged.
            if (response is Either.Left) return@withContext Either.Left(response.value)
            val body = when (response) {
                is Either.Right -> response.value
                is Either.Left -> "{}"
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // A body that parses to a JSON array or a primitive, rather than an object,
                // becomes an Unknown error.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val responseObject = Requests.fixResponseBody(element)
                // the whole body is the payload, "ro" is required
                val data: RespData<EmptyData> = if (params.enabled) {
                    val roElement = responseObject["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro = JsonUtils.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    val payload = JsonUtils.decodeFromJsonElement(EmptyData.serializer().nullable, responseObject)
                    RespData(ro, payload)
                } else {
                    val roElement = responseObject["ro"]
                    val ro = if (roElement != null) {
                        JsonUtils.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    } else {
                        null
                    }
                    var payload: EmptyData? = null
                    val dataElement = responseObject["data"]
                    if (dataElement != null) {
                        try {
                            payload = JsonUtils.decodeFromJsonElement(EmptyData.serializer().nullable, dataElement)
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $e - ${responseObject["data"]}"
                            )
                        }
                    }
                    RespData(ro, payload)
                }
                // responseChain receives the decoded RespData before it is wrapped in Right.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }

    override fun didReceiveMessage(
        client: SocketClient,
        message: Any,
    ) {
        if (!grayEnabled) return
        if (message is PBNotify) {
            // Notifications whose notifyMsgType matches no topic are ignored.
            val topicType = TopicType.findByNotifyMsgType(message.notifyMsgType) ?: return
            // The companion comes from the topic's single payload type when it has one. Otherwise
            // it comes from the per-notifyMsgType map. A missing payload, a missing companion or a
            // failed unpack gives null, and processing stops there.
            val payloadType: Message? = if (topicType.getPayloadType() != null) {
                topicType.getPayloadType()?.let { companion ->
                    message.payload?.let { it.unpackOrNull(companion) }
                }
            } else {
                topicType.getNotifyPayloadTypes()?.get(message.notifyMsgType)?.let { companion ->
                    message.payload?.let { it.unpackOrNull(companion) }
                }
            }
            payloadType?.let { msg ->
                topicType.getMonitor()(msg)?.let {
                    if (allowedTopics.contains(topicType.id)) {
                        if (!it.dataEmpty()) {
                            // handleData runs on the caller's thread before the bean is stored.
                            // Beans reporting dataEmpty() are skipped entirely.
                            it.handleData()
                            // This method does not suspend but withLock does, so the store is
                            // launched in the global scope and happens after this method returns.
                            getGlobalScope().launch {
                                mutex.withLock { currentBean = it }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats the date as year-month-day, then a single space, then the time as
     * hour:minute:second, composed from the two builder helpers below.
     */
    private val timeFormat: DateTimeFormat<LocalDateTime> = LocalDateTime.Format { dateTime(LocalDateTime.Format { buildDateFormat() }); chars(" ");dateTime(
        LocalDateTime.Format { buildTimeFormat()
    }) }

    private fun DateTimeFormatBuilder.WithDateTime.buildDateFormat() {
        year()
        chars("-")
        monthNumber()
        chars("-")
        dayOfMonth()
    }

    private fun DateTimeFormatBuilder.WithDateTime.buildTimeFormat() {
        hour()
        chars(":")
        minute()
        chars(":")
        second()
    }
}
