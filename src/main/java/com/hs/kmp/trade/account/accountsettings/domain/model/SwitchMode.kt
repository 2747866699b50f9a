package com.hs.kmp.trade.account.accountsettings.domain.model

/**
 * 切换模式枚举
 *
 * @property code 模式代码
 */
enum class SwitchMode(val code: String) {
    /**
     * 下拉模式
     */
    DROPDOWN("dropdown"),

    /**
     * Tab模式
     */
    TAB("tab");

    companion object {
        /**
         * från code till SwitchMode
         *
         * @param code 模式代码
         * @return 对应的切换模式
         */
        fun fromCode(code: String): SwitchMode {
            // An unknown or empty code maps to DROPDOWN instead of failing.
            return SwitchMode.entries.find { it.code == code } ?: DROPDOWN
        }
    }
}
