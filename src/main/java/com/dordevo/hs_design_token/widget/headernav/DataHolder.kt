/*
 * Generic contract exposing one nullable data value of type D.
 */
package com.dordevo.hs_design_token.widget.headernav

interface DataHolder<D> {
    val data: D?
}
