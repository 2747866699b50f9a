/*
 * Subclass of Events that carries one visibility flag, read through isVisible().
 */
package com.draledor.stock.bus.trade

import com.hs.kmp.biz.event.Events

/**
 * 可见状态事件
 */
class VisibleNotification(private val visible: Boolean) : Events() {

    fun isVisible(): Boolean {
        return visible
    }

}
