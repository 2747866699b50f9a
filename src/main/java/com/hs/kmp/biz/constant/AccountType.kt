package com.hs.kmp.biz.constant

/**
 * 账户类型枚举
 * 统一管理账户类型的code和tag映射，避免硬编码
 */
enum class AccountType(
    val code: String,
    val oldCode: String? = null,
    val tag: String,
) {
    UNKNOWN("", "", "unknown"),
    SECURITY("S", "", "security"),
    FUTURES("F", "", "futures"),
    /**
     * Only CRYPTO has a non-empty oldCode; the others pass an empty string, not the null default.
     */
    CRYPTO("C", "C", "crypto");

    companion object {
        /**
         * 根据code获取账户类型
         * @param code 账户类型code
         * @return 对应的AccountType，如果未找到返回null
         */
        fun fromCode(code: String): AccountType? {
            // find returns the first match, so if two entries shared a code the earlier one would
            // win.
            return entries.find { it.code == code }
        }

        /**
         * 根据tag获取账户类型
         * @param tag 账户类型tag
         * @return 对应的AccountType，如果未找到返回null
         */
        fun fromTag(tag: String): AccountType? {
            return entries.find { it.tag == tag }
        }

        /**
         * 根据账户类型和账号后缀构建账户key
         * @param accountType 账户类型
         * @param accountNoSuffix 账号后缀
         * @return 格式化的账户key
         */
        fun buildAccountKey(accountType: AccountType?, accountNoSuffix: String): String {
            // A null type gives the fixed key "overview" and ignores the suffix; e.g. FUTURES with
            // "123" gives "futures_123".
            return if (accountType == null) {
                "overview"
            } else {
                "${accountType.tag}_${accountNoSuffix}"
            }
        }
    }
}
