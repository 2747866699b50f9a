/*
 * Contract for wheel sources: the full item list plus a selection that may be null.
 */
package com.dordevo.hs_design_token.widget.wheel

interface IWheelData<D> {
    fun getSelected(): D?
    fun getData(): List<D>
}
