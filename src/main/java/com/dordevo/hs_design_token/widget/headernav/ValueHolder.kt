/*
 * Generic contract exposing one nullable value of type D, separate from DataHolder's data.
 */
package com.dordevo.hs_design_token.widget.headernav

interface ValueHolder<D> {
    val value: D?
}
