package com.dordevo.trade.common.manager

import androidx.fragment.app.FragmentActivity
import callback.ResultCallback
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.log.Logger

private const val TAG = "TransOrderManager"

object TransOrderManager {

    /**
     * Emits at most one value, always true. Completes empty when no US margin account is open, and
     * fails with TransOrderException when no credentials exist.
     */
    fun checkOptionUSAndCombinedOption(activity: FragmentActivity): Flow<Boolean> {
        return flow { emit(MarginAccountChecker()) }
            .filter { it }
            .filter { it }
            .filter { it }
            .map {
                // Runs only after the margin check passed, so accounts without US margin never
                // reach the credentials lookup.
                val passwordSet = checkInitTradePasswordFlow(activity)
                Logger.debug(TAG, "是否设置了交易密码：${passwordSet}")
                if (!passwordSet) {
                    throw TransOrderException("Trade password didn't setup")
                }
                true
            }
    }

    private suspend fun checkInitTradePasswordFlow(activity: FragmentActivity): Boolean {

        val credentialsEntity = HsTradeCenter.walletServer.getCredentials()
        // Missing credentials count as no trade password set.
        if (credentialsEntity == null) {
            Logger.error(TAG, "未找到credentials")
            return false
        }

        return true
    }

    /**
     * Implements () -> Boolean so it can be passed wherever a status check lambda is expected.
     */
    object MarginAccountChecker : () -> Boolean {
        override fun invoke(): Boolean {
            return HSAccountManager.isOpenAccount(StatusType.MARGIN, Region.US)
        }
    }

    private class TransOrderException(message: String) : Exception(message)

}

// Resumes the waiting coroutine with the freshly checked account status once the callback fires.
private class AccountStatusResumer<T>(
    private val continuation: CancellableContinuation<Boolean>,
    private val checkStatus: () -> Boolean,
) : ResultCallback<Unit> {

    override fun onResult(result: Unit) {
        resumeWithAccountStatus(result)
    }

    fun resumeWithAccountStatus(unit: Unit) {
        // Skips cancelled or already resumed continuations. The status is read at callback time,
        // not at creation.
        if (continuation.isActive) {
            val value = checkStatus()
            Logger.debug(TAG, "更新融资账户状态：$value")
            continuation.resume(value)
        }
    }

}
