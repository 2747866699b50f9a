/*
 * Global flag for layout borders; it starts false.
 */
package com.dordevo.hs_design_token.debug.layoutborder

object LayoutBorderSwitch {
    private var enabled = false

    fun isOpenLayoutBorder(): Boolean = enabled
}
