/*
 * Funnels concurrent login requests into one running login flow, so callers that arrive while a
 * flow is in progress wait for its result instead of starting another. loginOrWait either returns
 * at once after a successful preCheck, or, under loginMutex, starts a new flow through
 * launchLoginProcess or reuses the deferred already in pendingLogin. Every caller then awaits that
 * deferred outside the lock. cancel, resetIfPending and the idle-timeout check can end a flow
 * early, in which case waiters see a cancellation or a null result.
 */
package com.hs.kmp.biz.trade.tradelogin.manager

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.exception.HSException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock

object TransLoginProcessManager {

    // 全局通行证：标记当前登录流程是否已经完成
    private var pendingLogin: CompletableDeferred<Result<Boolean, HSException>?>? = null

    /**
     * Guards pendingLogin, lastStamp and sessionId in loginOrWait, cancel, resetIfPending and each
     * flow's cleanup step; the entry log reads them without it.
     */
    private val loginMutex = Mutex()

    /**
     * SupervisorJob keeps one failed flow from cancelling the scope for later flows, and a flow
     * launched here keeps running if a waiting caller is cancelled.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Refreshed on every call that reaches the lock, so the timeout measures the gap between
     * calls, not the age of the flow.
     */
    private var lastStamp = 0L
    /**
     * Example: with a flow pending and the previous call at t=0, a call at t=61_000 gives 61_000 >
     * 60_000, so the old waiters get null and a new flow starts; calls every 30_000 ms never
     * trigger the release.
     */
    private var timeoutMs = 60_000L

    // 会话标识，用于关联启动日志与收尾日志
    private var sessionId: Long = 0

    /**
     * 触发登录并异步处理状态
     */
    private suspend fun launchLoginProcess(
        loginTrigger: suspend () -> Result<Boolean, HSException>?,
        deferred: CompletableDeferred<Result<Boolean, HSException>?>,
        session: Long
    ) {
        // launch returns at once, so loginOrWait can call this while holding loginMutex; the flow
        // takes that lock only in its last step.
        scope.launch {
            val startMs = Clock.System.now().toEpochMilliseconds()
            HSKLog.instance.i(
                "TradeLoginLock",
                "launchLoginProcess start, 开始拉起登录 UI",
                mapOf("session" to session),
                output = true
            )
            // Any exception from the trigger becomes a failure with code "9999", so waiters get a
            // Result rather than an exception.
            val result = try {
                loginTrigger()
            } catch (e: Throwable) {
                if (e is TimeoutCancellationException) {
                    Result.failure(HSException("9999", "Login timeout", "Login timeout"))
                } else {
                    Result.failure(HSException("9999", e.message ?: "Unexpected error", e.toString()))
                }
            }
            // If cancel, resetIfPending or the idle timeout already finished this deferred,
            // complete has no effect and waiters keep that earlier outcome.
            deferred.complete(result)
            HSKLog.instance.debug("TradeLoginHelper", "launchLoginProcess: $result")
            HSKLog.instance.i(
                "TradeLoginLock",
                "launchLoginProcess complete, 登录流程收尾",
                mapOf(
                    "session" to session,
                    "success" to result?.isSuccess(),
                    "costMs" to (Clock.System.now().toEpochMilliseconds() - startMs)
                ),
                output = true
            )
            // 登录流程结束后（成功或失败），在锁内重置状态
            loginMutex.withLock {
                HSKLog.instance.debug("TradeLoginHelper", "launchLoginProcess: $pendingLogin, $deferred")
                // Clears the field only when it still holds this flow's deferred, so a newer flow
                // is not dropped; after an early release the field is null or newer, which leads
                // to the warning branch.
                if (pendingLogin == deferred) {
                    pendingLogin = null // 重置，允许下一次触发新的登录
                } else {
                    // 状态被重置后又被别的被拉起，理论上不应发生，记录异常情况便于排查
                    HSKLog.instance.w(
                        "TradeLoginLock",
                        "launchLoginProcess 收尾时状态已被覆盖，存在并发重入",
                        mapOf("session" to session),
                        output = true
                    )
                }
            }
        }
    }

    /**
     * 主动取消登录流程
     */
    suspend fun cancel() {
        loginMutex.withLock {
            HSKLog.instance.i(
                "TradeLoginLock",
                "cancel 主动取消登录流程",
                mapOf(
                    "session" to sessionId,
                    "hasPending" to (pendingLogin != null),
                    "pendingCompleted" to pendingLogin?.isCompleted
                ),
                output = true
            )
            // Waiters blocked in await receive this CancellationException, while the launched
            // trigger keeps running.
            pendingLogin?.cancel(CancellationException("Login process cancelled by user"))
            pendingLogin = null
        }
    }

    /**
     * 登陆或等待
     *
     * @param loginTrigger 登录 UI 弹窗
     * @param preCheck 进入登录处理流水前，对当前情况预检
     */
    suspend fun loginOrWait(
        preCheck: suspend () -> Boolean = { false },
        loginTrigger: suspend () -> Result<Boolean, HSException>?
    ): Result<Boolean, HSException>? {
        // preCheck 检查已经登录，流程放行
        val startMs = Clock.System.now().toEpochMilliseconds()
        HSKLog.instance.i(
            "TradeLoginLock",
            "loginOrWait enter",
            mapOf(
                "hasPending" to (pendingLogin != null),
                "pendingCompleted" to pendingLogin?.isCompleted,
                "isLocked" to loginMutex.isLocked,
                "lastStamp" to lastStamp,
                "idleMs" to (if (lastStamp == 0L) -1L else (startMs - lastStamp))
            ),
            output = true
        )
        // The default preCheck returns false, so without one the lock path is always taken.
        if (preCheck()) {
            HSKLog.instance.i(
                "TradeLoginLock",
                "loginOrWait preCheck passed, 已登录直接放行",
                mapOf("costMs" to (Clock.System.now().toEpochMilliseconds() - startMs)),
                output = true
            )
            return Result.success(true)
        }

        var reused = false
        var session = 0L
        val waitFor = loginMutex.withLock {
            HSKLog.instance.debug("TradeLoginHelper", "loginOrWait: withLock, $pendingLogin , ${pendingLogin?.isCompleted ?: true}")
            val nowMs = Clock.System.now().toEpochMilliseconds()
            // The first call sets the stamp to now, giving an elapsed time of 0, so it cannot
            // count as a timeout.
            if (lastStamp == 0L) {
                lastStamp = nowMs
            }
            val elapsedMs = nowMs - lastStamp
            if (pendingLogin != null && elapsedMs > timeoutMs) {
                HSKLog.instance.w(
                    "TradeLoginLock",
                    "loginOrWait 超时释放上一次未完成的登录流程",
                    mapOf(
                        "idleMs" to elapsedMs,
                        "timeoutMs" to timeoutMs
                    ),
                    output = true
                )
                // The stale flow's waiters get null as their result.
                pendingLogin?.complete(null)
                pendingLogin = null
            }
            lastStamp = nowMs

            // A completed but not yet cleared deferred counts as free, so a caller arriving
            // between deferred.complete and the cleanup starts a new flow instead of reading the
            // old result.
            if (pendingLogin == null || pendingLogin?.isCompleted == true) {
                // 情况 A：没有活跃的登录进程，或上一次的已完结。
                // 创建新通行证，并启动异步进程
                val newDeferred = CompletableDeferred<Result<Boolean, HSException>?>()
                pendingLogin = newDeferred
                // Each new flow gets the next id; reusing callers log the id of the flow they
                // join.
                sessionId += 1
                session = sessionId
                launchLoginProcess(loginTrigger, newDeferred, session)
                newDeferred
            } else {
                // 复用进行中的登录流程，本次触发不会弹出 UI
                reused = true
                session = sessionId
                // Non-null here because this branch runs only when pendingLogin was non-null
                // inside the same lock.
                pendingLogin!!
            }
        }
        if (reused) {
            HSKLog.instance.w(
                "TradeLoginLock",
                "loginOrWait 复用进行中的登录流程，本次点击将等待上一次结果",
                mapOf(
                    "session" to session,
                    "waitLockMs" to (Clock.System.now().toEpochMilliseconds() - startMs)
                ),
                output = true
            )
        }

        HSKLog.instance.debug("TradeLoginHelper", "loginOrWait: withLock, $waitFor")
        // Waits outside the lock so cancel, resetIfPending and the flow's cleanup can take it;
        // null means the flow was released or the trigger returned null.
        val result = waitFor.await()
        HSKLog.instance.i(
            "TradeLoginLock",
            "loginOrWait done",
            mapOf(
                "session" to session,
                "reused" to reused,
                "success" to result?.isSuccess(),
                "totalMs" to (Clock.System.now().toEpochMilliseconds() - startMs)
            ),
            output = true
        )
        return result
    }

    /**
     * Releases an unfinished flow by completing it with null while its trigger keeps running; an
     * idle state or an already completed deferred is left unchanged.
     */
    suspend fun resetIfPending(reason: String) {
        loginMutex.withLock {
            if (pendingLogin != null && pendingLogin?.isCompleted != true) {
                HSKLog.instance.w(
                    "TradeLoginLock",
                    "resetIfPending 释放挂起的登录流程",
                    mapOf("session" to sessionId, "reason" to reason),
                    output = true
                )
                pendingLogin?.complete(null)
                pendingLogin = null
            }
        }
    }
}
