package com.hs.kmp.biz.trade.tradelogin.logindata

/**
 * 生物识别开通状态
 *
 * 注意：此类直接使用 value 值
 *
 * @property value 状态值
 */
enum class BiometricStatus(val value: Int) {
    /** 未开通 */
    CLOSE(0),
    /** 已开通 */
    OPEN(1);

    companion object {
        /**
         * 根据 value 获取生物识别状态
         * @param value 状态值
         * @return 对应的生物识别状态
         */
        fun fromValue(value: Int): BiometricStatus {
            // Any unknown value falls back to CLOSE, so 2 or -1 both give CLOSE.
            return entries.find { it.value == value } ?: CLOSE
        }
    }
}
