/*
 * Drives automatic reconnection for a socket client as a lifecycle plugin. A disconnect not caused
 * by the user starts one coroutine that keeps retrying until a later connect callback cancels it.
 * A user disconnect resets the counter and stops retrying. The lock guards the counter and the job
 * handle, so overlapping disconnect events never launch a second loop while one is active.
 */
package com.hs.kmp.biz.socket.plugin

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.socket.DisconnectReason
import com.hs.kmp.biz.socket.SocketClient
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RetryConnectPlugin (
    private val retryConnectTimeInterval: Long,
    val retryConnectMaxCount: Int
) : SocketClientPlugin {

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val lock = ReentrantLock()

    var retryCount: Int = 0
        private set

    @Volatile
    var retrying: Boolean = false

    @Volatile
    private var reconnectJob: Job? = null


    override fun didConnect(client: SocketClient) {
        lock.withLock {
            retryCount = 0
            reconnectJob?.cancel()
            reconnectJob = null
        }
    }

    override fun didDisconnect(client: SocketClient) {
        if (client.getDisConnectReasonFlow().value == DisconnectReason.User) {
            return lock.withLock {
                retryCount = 0
                retrying = false
                reconnectJob?.cancel()
                reconnectJob = null
            }
        }
        lock.withLock {
            val existingJob = reconnectJob
            // A true retrying flag, set from outside this class, makes the new loop wait one
            // interval before its first attempt, and it is cleared either way.
            val needDelay = retrying
            retrying = false

            if (existingJob != null && existingJob.isActive) {
                HSKLog.d("Socket", "${client.channelType.name} 连接已断开，正在重连中...")
                return@withLock
            }

            reconnectJob = scope.launch {
                if (needDelay) {
                    delay(retryConnectTimeInterval)
                }
                while (isActive) {
                    val currentCount = lock.withLock {
                        retryCount += 1
                        retryCount
                    }

                    HSKLog.d("Socket", "${client.channelType.name} 连接已断开，尝试重新连接，当前第 $currentCount 次")

                    // Every retryConnectMaxCount attempts, do a full reconnect instead of a plain connect
                    if (retryConnectMaxCount != 0 && currentCount % retryConnectMaxCount == 0) {
                        client.reconnect(true)
                    } else {
                        client.connect()
                    }

                    // The loop ends only through cancellation, by didConnect or a user disconnect.
                    delay(retryConnectTimeInterval)
                }
            }
        }
    }
}
