/*
 * Serializable trade-login snapshot; saveBiometricExpiredTime writes the expiry millis into
 * UserCache as a string.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import bean.QuoteBean
import com.hs.kmp.biz.login_vb.cache.UserCache
import kotlinx.serialization.Serializable

@Serializable
data class TransLoginData(
    var isFirstLogin: Boolean = true, //是否首次登录
    var marginStatus: MarginStatus = MarginStatus(),
    var biometricExpiredTime: Long? = null, //标记生物识别过期时间
) : QuoteBean {

    fun saveBiometricExpiredTime() {
        // A null expiry stores an empty string, replacing any earlier cached value.
        UserCache.putString("key_biometric_time_millis", biometricExpiredTime?.toString() ?: "")
    }
}
