package com.dordevo.hs_design_token.widget.headernav

/**
 * A nav item with [color] data
 */
class NavItemData(
    override val data: String? = null,
    override val color: Int? = null,
    private val supportRtl: Boolean = true
) : ColoredNavItem {
    /**
     * Returns the constructor flag, so RTL support is on unless the caller passes false.
     */
    override val isSupportRtl: Boolean
        get() = supportRtl
}
