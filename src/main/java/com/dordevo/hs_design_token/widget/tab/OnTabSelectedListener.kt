/*
 * Tab selection callbacks with empty defaults, so implementers override only what they need.
 */
package com.dordevo.hs_design_token.widget.tab

interface OnTabSelectedListener {
    fun onTabUnselected(fromClick: Boolean, position: Int) {}
    fun onTabReselected(fromClick: Boolean, position: Int) {}
    fun onTabSelected(fromClick: Boolean, position: Int) {}
}
