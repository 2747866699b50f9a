/*
 * Nav item contract with nullable string data, an optional color and an RTL flag.
 */
package com.dordevo.hs_design_token.widget.headernav

interface ColoredNavItem : DataHolder<String> {
    val color: Int?
    val isSupportRtl: Boolean
}
