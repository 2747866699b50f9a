/*
 * Icon kinds, static or dynamic, each with an Int code in value.
 */
package com.hs.kmp.biz.functionConfig.domain.model

enum class FunctionIconType(public val value: Int) {
    Static(1),
    Dynamic(2);

    public companion object
}
