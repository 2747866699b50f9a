/*
 * Chooses which wheels showTimePicker builds; find maps an attribute int by ordinal, sending null
 * or out-of-range values such as 7 to Period.
 */
package com.dordevo.hs_design_token.widget.wheel

enum class WheelMode {
    Period,             //选项结构 单/双/多项
    Y_M,                // 2029/01
    Y_M_D,              // 2029/01/03
    H_m,                //13:34
    H_m_s;              //13:34:15

    companion object {
        fun find(value: Int?): WheelMode {
            return values().getOrElse(value ?: 0) { Period }
        }
    }
}
