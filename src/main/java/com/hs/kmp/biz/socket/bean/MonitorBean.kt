/*
 * Turns the timestamp strings for one quote message into delay figures: source to source receipt,
 * receipt to push, push to device receipt, and source to device overall. A caller sets the time
 * fields, then calls handleData, which fills every delay field and records the device IP and the
 * RetryConfig label and tip. dataEmpty and delay then test the result.
 */
package com.hs.kmp.biz.socket.bean

import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.getDevice
import com.hs.kmp.biz.socket.plugin.RetryConfig
import model.QuoteBean
import java.net.SocketException
import kotlinx.serialization.Serializable

@Serializable
class MonitorBean(
    var sourceTime: String? = null,
    var sourceRecvTime: String? = null,
    var sourcePushTime: String? = null,
    var deviceRecTime: String? = null,
    var topicId: String? = null,
    var code: String? = null,
    var recvdelaytime: Long = 0,
    var processdelaytime: Long = 0,
    var pushdelaytime: Long = 0,
    var totledelaytime: Long = 0,
    var ip: String? = null,
    var netType: String? = null,
    var hqConnIp: String? = null
) : QuoteBean {

    /**
     * 数据推送消耗时间
     */
    private fun processDelayTime() {
        // Zero when either time is missing; otherwise push minus receive, so "1500" and "1200"
        // give 300.
        processdelaytime = if (sourcePushTime.isNullOrEmpty() || sourceRecvTime.isNullOrEmpty()) 0
        else {
            (sourcePushTime?.let { StringParsers.toLong(it) } ?: 0L) -
                (sourceRecvTime?.let { StringParsers.toLong(it) } ?: 0L)
        }
    }

    /**
     * 设备接受消耗时间
     */
    private fun pushDelayTime() {
        pushdelaytime = if (deviceRecTime.isNullOrEmpty() || sourcePushTime.isNullOrEmpty()) {
            0
        } else {
            (deviceRecTime?.let { StringParsers.toLong(it) } ?: 0L) -
                (sourcePushTime?.let { StringParsers.toLong(it) } ?: 0L)
        }
    }

    /**
     * 交易所接受处理消耗时间
     */
    private fun recDelayTime() {
        // Plain subtraction, so the value is negative when the later timestamp is the smaller one.
        recvdelaytime = if (sourceRecvTime.isNullOrEmpty() || sourceTime.isNullOrEmpty()) 0
        else {
            (sourceRecvTime?.let { StringParsers.toLong(it) } ?: 0L) -
                (sourceTime?.let { StringParsers.toLong(it) } ?: 0L)
        }
    }

    /**
     * 数据是否为空
     */
    fun dataEmpty(): Boolean {
        // deviceRecTime is not checked here, so a sample with no device time still counts as
        // non-empty.
        return sourceTime.isNullOrEmpty() || sourceRecvTime.isNullOrEmpty() || sourcePushTime.isNullOrEmpty()
    }

    /**
     * 总时长是否超过延迟阈值
     */
    fun delay(): Boolean = totledelaytime > RetryConfig.delay

    @Throws(SocketException::class)
    fun handleData() {
        recDelayTime()
        processDelayTime()
        pushDelayTime()
        totledelaytime()

        // Runs after the delays are stored, so they stay filled in even if the IP lookup throws
        // SocketException.
        ip = getDevice().deviceIpAddress()
        netType = RetryConfig.label
        hqConnIp = RetryConfig.tip
    }

    /**
     * 总时长
     */
    fun totledelaytime() {
        // Computed directly from deviceRecTime and sourceTime rather than by summing the stage
        // delays, so it still has a value when the middle times are missing.
        totledelaytime =
            if (deviceRecTime.isNullOrEmpty() || sourceTime.isNullOrEmpty()) 0
            else {
                (deviceRecTime?.let { StringParsers.toLong(it) } ?: 0L) -
                    (sourceTime?.let { StringParsers.toLong(it) } ?: 0L)
            }
    }
}
