/*
 * Lists badge trigger modes, each carrying a fixed Int code in value.
 */
package com.hs.kmp.biz.functionConfig.domain.model

enum class FunctionBadgeTriggerMode(public val value: Int) {
    Fixed(1),
    ApiDriven(2);

    public companion object
}
