/*
 * Sets both the logged-in and login-in-progress flags to false while holding the login manager's
 * mutex.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

import kotlinx.coroutines.sync.withLock

/**
 * 重置登录状态
 */
suspend fun resetLoginState() {
    HSSafeLoginManager.getMutex().withLock {
        HSSafeLoginManager.setLoggedIn(false)
        HSSafeLoginManager.setLoginInProgress(false)
    }
}
