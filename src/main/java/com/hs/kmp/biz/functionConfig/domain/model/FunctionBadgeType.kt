/*
 * Badge display kinds keyed by an Int code.
 */
package com.hs.kmp.biz.functionConfig.domain.model

enum class FunctionBadgeType(val value: Int) {
    None(0),
    RedDot(1),
    Text(2);

    companion object {
        fun fromValue(value: Int?): FunctionBadgeType {
            // A null or unmatched code, such as 5, resolves to None instead of throwing.
            return entries.find { it.value == value } ?: None
        }
    }
}
