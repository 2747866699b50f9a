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

fun SocketClient.sendHeartbeat() {
    sendMessage(HeartBeat())
}

/**
 * Returns null without sending anything when sid is null or blank. Otherwise it returns what
 * sendRequest yields within timeout.
 */
suspend fun SocketClient.sendInitRequest(
    timeout: Long,
): PBResponse? {
    val sid = ApplicationConfig.sid()
    if (sid.isNullOrBlank()) {
        HSKLog.logan(
            "Socket",
            "发送初始化请求失败：sid为空"
        )
        return null
    }

    val platform = getDevice().platformType()
    // Missing device id, model and connection point are sent as empty strings, not left out.
    val deviceId = ApplicationConfig.getDeviceId() ?: ""
    val sellChannel = StringParsers.parseInt(ApplicationConfig.getSessionToken())
    val deviceModel = getDevice().model() ?: ""
    val connPoint = currentConnPoint.value?.info ?: ""
    val extAttrs = buildList {
        // whiteFlag is always sent. env and grayVersion are added only in the Feature and Daily
        // environments, and grayVersion only when appKey is non-blank.
        add(SocketExtAttr(name = "whiteFlag", value = "1"))
        if (ApplicationConfig.env == HSEnv.Feature ||
            ApplicationConfig.env == HSEnv.Daily
        ) {
            add(SocketExtAttr(name = "env", value = ApplicationConfig.env.name))
            ApplicationConfig.appKey?.takeIf { it.isNotBlank() }?.let { add(SocketExtAttr(name = "grayVersion", value = it)) }
        }
    }

    val socketRequest = SocketInitRequest(
        appType = platform,
        deviceId = deviceId,
        sellChannel = sellChannel,
        deviceModel = deviceModel,
        wifi = "YES",
        gzip = "snappy",
        connPoint = connPoint,
        extAttrs = extAttrs
    )

    return sendRequest(
        requestMsgType = RequestMsgType.SocketInitRequestMsgType,
        payload = socketRequest,
        timeout = timeout
    )
}
