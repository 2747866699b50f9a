/*
 * Enumerates login modes with integer codes 0 to 2, and converts biometric types or stored codes
 * back into a mode.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

/**
 * 交易登录方式
 */
enum class TradeLoginMode(val value: Int) {
    PASSWORD(0),
    FINGERPRINT(1),
    FACE(2);

    companion object {

        /**
         * Null, or any biometric type other than the two trade ones, falls back to PASSWORD.
         */
        fun fromBiometricType(biometricType: BiometricType?): TradeLoginMode {
            return when (biometricType) {
                BiometricType.TRADE_FINGERPRINT -> FINGERPRINT
                BiometricType.TRADE_FACE -> FACE
                else -> PASSWORD
            }
        }

        /**
         * Scans the entries for a matching code, so an unknown code such as 5 yields PASSWORD.
         */
        fun fromValue(value: Int): TradeLoginMode {
            return TradeLoginMode.entries.find { it.value == value } ?: TradeLoginMode.PASSWORD
        }
    }
}
