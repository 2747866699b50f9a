/*
 * Abstract holder of a parent ViewGroup and two lists that start empty and are exposed as
 * read-only List. Subclasses must supply createView and bind.
 */
package com.dordevo.hs_design_token.widget

import android.view.View
import android.view.ViewGroup

abstract class DTItemViewAdapter<T, V : View>(
    parentView: ViewGroup
) {
    private var parent: ViewGroup = parentView
    val items: List<T> = mutableListOf()
    open val views: List<V> = mutableListOf()

    protected abstract fun createView(parentView: ViewGroup):V

    protected abstract fun bind(item: T, view: V, position: Int)
}
