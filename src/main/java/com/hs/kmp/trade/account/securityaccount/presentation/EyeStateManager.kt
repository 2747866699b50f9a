/*
 * Holds one app-wide eye open/closed flag as a StateFlow, backed by UserCache under a single key.
 * The value is read when the object initialises and reloaded from the cache each time the login
 * status flow emits. Each toggle writes the new value back to the cache.
 */
package com.hs.kmp.trade.account.securityaccount.presentation

import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 眼睛睁闭全局管理
 */
object EyeStateManager {

    private val mutableEyeOpen = MutableStateFlow(loadEyeOpen())
    val isOpenEye: StateFlow<Boolean> = mutableEyeOpen.asStateFlow()

    init {
        getGlobalScope().launch(Dispatchers.IO) {
            HSLoginStatus.hsLoginStates.collectLatest {
                // Reloading instead of keeping the current value lets a login change pick up
                // whatever the cache holds at that moment.
                mutableEyeOpen.value = loadEyeOpen()
            }
        }
    }

    /**
     * 切换
     */
    fun toggleEyeOpen() {
        val newValue = !mutableEyeOpen.value
        mutableEyeOpen.value = newValue
        saveEyeOpen(newValue)
    }

    /**
     * 持久化读取眼睛睁闭
     */
    private fun loadEyeOpen(): Boolean {
        // Defaults to open when nothing has been stored.
        return UserCache.getBoolean("security_account_eye_open", true)
    }

    private fun saveEyeOpen(open: Boolean) {
        UserCache.putBoolean("security_account_eye_open", open)
    }
}
