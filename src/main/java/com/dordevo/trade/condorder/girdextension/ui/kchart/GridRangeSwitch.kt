/*
 * Holds one shared on/off flag, on by default, which GridRangeRenderer reads and toggles.
 */
package com.dordevo.trade.condorder.girdextension.ui.kchart

/**
 * 网格扩展：图内日期 开关
 */
object GridRangeSwitch {
    private var enabled = true

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }
}
