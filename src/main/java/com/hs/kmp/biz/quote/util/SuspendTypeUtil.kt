/*
 * Tests whether an mktTmType string is in a fixed set of three values. isEnabled reports a private
 * flag that starts as true.
 */
package com.hs.kmp.biz.quote.util

/**
 * 判断 mktTmType 是否为 -1（盘前）、-2（盘后）、9（休市）之一。
 */
internal object SuspendTypeUtil {
    private val SUSPEND_TYPES = setOf("-1", "-2", "9")
    private var enabled = true

    fun isEnabled(): Boolean = enabled

    fun isSuspendedType(mktTmType: String?): Boolean = mktTmType in SUSPEND_TYPES
}
