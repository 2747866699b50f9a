/*
 * Reads and writes the trade unlock mode and biometric settings. The unlock mode comes from
 * preference key "68" through one shared PrefViewModel. setUnlockMode writes that key and, on
 * success, makes TransLoginDataManager recompute and update the login status.
 * saveBiometricSettings calls the biometric save API and, on success, updates the cached biometric
 * fields and the cached mode.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import co.touchlab.skie.configuration.annotations.SuspendInterop
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.utils.encryptByPublic
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.pref.PrefManager
import com.hs.kmp.biz.pref.PrefResult
import com.hs.kmp.biz.pref.PrefViewModel
import com.hs.kmp.biz.trade.tradelogin.util.NewDeviceHelper
import kotlinx.coroutines.CoroutineScope

object TransLoginPreferenceManager {
    private const val TRADE_LOGIN_CACHE_KEY = "KEY_MODE_TRADE_LOGIN"
    private val prefViewModel = PrefViewModel()

    private fun readUnlockMode(): UnlockMode {
        // A missing or non-numeric value falls back to TAB's value, and fromValue maps any unknown
        // number to TAB, so a mode is always returned.
        return UnlockMode.fromValue(prefViewModel.getPrefValue("68")?.toIntOrNull() ?: UnlockMode.TAB.value)
    }

    private fun cacheUnlockMode(mode: Int) {
        UserCache.putString(TRADE_LOGIN_CACHE_KEY, mode.toString())
    }

    val isAddOrderUnlock: Boolean
        get() = readUnlockMode() == UnlockMode.ADD_ORDER

    val isTabUnlock: Boolean
        get() = readUnlockMode() == UnlockMode.TAB

    fun observePreference(key: String, scope: CoroutineScope, onChanged: (String) -> Unit) {
        PrefManager.prefGlobaleSharedFlow(key, scope, onChanged)
    }

    /**
     * 关闭或设置生物识别
     * @param isClose 是否关闭
     * @param password 明文
     */
    @SuspendInterop.Disabled
    suspend fun saveBiometricSettings(
        isClose: Boolean,
        tokenType: Int,
        password: String?
    ): Result<TouchSaveBean, HSException> {
        val status = if (isClose) BiometricStatus.CLOSE else BiometricStatus.OPEN
        val params = mutableMapOf(
            "status" to status.value.toString(),
            "tokenType" to tokenType.toString()
        )
        // A null or empty password is left out of the request; otherwise the plaintext is
        // encrypted with the public key before it is sent.
        password?.takeIf { it.isNotEmpty() }?.encryptByPublic()?.let { params["password"] = it }

        val data = TransAPI().saveTouchBean(params)
        // The cache is written only on success: the biometric time is cleared, the returned
        // touchId (or an empty string) is stored, and closing caches mode 0.
        if (data.isSuccess()) {
            UserCache.putString("key_biometric_time_millis", "")
            UserCache.putString("key_biometric_token", data.get()?.touchId ?: "")
            cacheUnlockMode(if (isClose) 0 else tokenType)
            NewDeviceHelper.saveCreateKeyPoint()
        }
        return data
    }

    suspend fun setPref(key: String, value: String): Result<PrefResult, HSException> =
        prefViewModel.updateOnePref(key, value)

    suspend fun setUnlockMode(isPasswordFreeLogin: Boolean): Result<PrefResult, HSException> {
        val target = if (isPasswordFreeLogin) UnlockMode.ADD_ORDER else UnlockMode.TAB
        // When the stored mode already matches, the write is skipped and a success wrapping
        // PrefResult("1") is returned.
        if (readUnlockMode() == target) {
            return Result.success(PrefResult("1"))
        }

        return setPref("68", target.value.toString()).also {
            // Both the call result and the returned PrefResult must report success before the
            // login status is recomputed and pushed.
            if (it.isSuccess() && it.get()?.isSuccess() == true) {
                TransLoginDataManager.run { updateLoginStatus(getTransLoginStatus()) }
            }
        }
    }
}
