/*
 * Maps the condition type to a layout style code: types 3 and 5 give 3, type 11 gives 4, and every
 * other type gives 1.
 */
package com.dordevo.trade.condorder.createcond.common

import com.dordevo.trade.condorder.createcond.common.base.CondBaseAdapter

class CondTypeAdapter(condType: Int) : CondBaseAdapter(condType) {

    /**
     * 布局的类型
     */
    val styleCode: Int
        get() {
            return when (condType) {
                // isSpecialType below is true for exactly the types that do not fall back to style
                // 1.
                3, 5 -> {
                    3
                }

                11 -> {
                    4
                }

                else -> {
                    1
                }
            }
        }

    /**
     * 是否为 标准布局以外的其他布局
     */
    val isSpecialType: Boolean
        get() = condType == 3 || condType == 5 || condType == 11

    /**
     * True for every type except 5, so types 3 and 11 pass it.
     */
    val isNotType5: Boolean
        get() = condType != 5
}
