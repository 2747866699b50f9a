/*
 * Singleton that exposes trade-login data and status as read-only state flows, filled by
 * onLoginResponse and emptied by clearLogin. A response is turned into TransLoginData, or null,
 * before a status is published whose isLoggedInFromServer tells whether a response arrived. A
 * private unlocked flag, kept outside the flows, backs isLocked.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.trade.tradelogin.util.NewDeviceHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object TransLoginDataManager : CommonVM() {

    private val loginStatusFlow = MutableStateFlow(TransLoginStatus())

    private val loginDataFlow = MutableStateFlow<TransLoginData?>(null)

    /**
     * markUnlocked sets this to true; clearLogin resets it to false.
     */
    private var unlocked: Boolean = false

    val transLoginDataFlow: StateFlow<TransLoginData?>
        get() = loginDataFlow

    val transLoginStatusFlow: StateFlow<TransLoginStatus>
        get() = loginStatusFlow

    fun getTransLoginData(): TransLoginData? = loginDataFlow.value

    fun getTransLoginStatus(): TransLoginStatus = loginStatusFlow.value

    fun onLoginResponse(loginResponse: TransLoginBean?) {
        // The status is built fresh, so an earlier isUnlocked value is not carried over; data is
        // set before status so status observers read matching data.
        val loginStatusChange = TransLoginStatus(isLoggedInFromServer = loginResponse != null)
        updateLoginData(loginResponse)
        updateLoginStatus(loginStatusChange)
    }

    fun clearLogin() {
        // Resetting the flag first makes isLocked return true before the flows are cleared.
        unlocked = false
        loginDataFlow.value = null
        updateLoginStatus(TransLoginStatus())
    }

    private fun updateLoginData(loginResponse: TransLoginBean?) {
        if (loginResponse != null) {
            // isFirstLogin is true only for the exact string "1"; a missing or non-numeric expiry,
            // such as "abc", becomes null.
            loginDataFlow.value = TransLoginData(
                isFirstLogin = (loginResponse.isFirstLogin == "1"),
                marginStatus = MarginStatus(
                    agtMarginStatus = loginResponse.agtMarginStatus,
                    usMarginStatus = loginResponse.usMarginStatus,
                    hkMarginStatus = loginResponse.hkMarginStatus,
                ),
                biometricExpiredTime = loginResponse.expiredTime?.toLongOrNull(),
            ).also {
                // Runs for every non-null response, so a missing expiry also overwrites the cached
                // value.
                it.saveBiometricExpiredTime()
            }
        } else {
            loginDataFlow.value = null
        }
    }

    fun updateLoginStatus(loginStatusChange: TransLoginStatus) {
        HSKLog.d("交易登录", "更新登录状态: $loginStatusChange")
        // The flag is only ever set here; a status without isUnlocked leaves it unchanged, and
        // only clearLogin resets it.
        if (loginStatusChange.isUnlocked) {
            markUnlocked()
            // 交易解锁成功 - 设置新设备key的点
            NewDeviceHelper.saveCreateKeyPoint()
        }
        loginStatusFlow.value = loginStatusChange
    }

    fun isLocked(): Boolean {
        return !unlocked
    }

    /**
     * Public, so callers can unlock without publishing a status or saving the new-device key
     * point.
     */
    fun markUnlocked() {
        unlocked = true
    }
}
