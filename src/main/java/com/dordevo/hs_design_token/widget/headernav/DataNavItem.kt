/*
 * Concrete text nav item that stores its constructor string unchanged as data.
 */
package com.dordevo.hs_design_token.widget.headernav

class DataNavItem(data: String?) : TextNavItem {
    override val data: String? = data
}
