package com.hs.kmp.biz.trade.tradelogin.logindata

/**
 * 生物识别类型
 *
 * 注意：此类直接使用 value 值
 *
 * @property value 类型值
 */
enum class BiometricType(val value: Int) {
    /** 通过平台接口（通过IOS/Android操作系统调用）获取的指纹信息 */
    PLATFORM_FINGERPRINT(1),
    /** 指纹信息 */
    TRADE_FINGERPRINT(2),
    /** 人脸识别 */
    TRADE_FACE(3);

    companion object {
        /**
         * 根据 TradeLoginMode 获取生物识别类型
         * @param loginMode 交易登录模式
         * @return 对应的生物识别类型，无法识别时返回 null
         */
        fun fromTradeLoginMode(loginMode: TradeLoginMode): BiometricType? {

            // Only FINGERPRINT and FACE map; every other mode gives null, and PLATFORM_FINGERPRINT
            // is never returned here.
            return when (loginMode) {
                TradeLoginMode.FINGERPRINT -> TRADE_FINGERPRINT
                TradeLoginMode.FACE -> TRADE_FACE
                else -> null
            }
        }
    }
}
