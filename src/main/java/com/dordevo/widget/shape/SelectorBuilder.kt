package com.dordevo.widget.shape

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/**
 * Builds a [StateListDrawable]: the drawable of each state added, then the default one, which
 * goes last so that it only shows when no state matches.
 */
class SelectorBuilder {
    private val drawable = StateListDrawable()
    private var default: Drawable? = null

    fun addState(state: StateElement, drawable: () -> Drawable) {
        this.drawable.addState(state.states, drawable())
    }

    fun defState(drawable: () -> Drawable) {
        default = drawable()
    }

    fun build(): StateListDrawable {
        default?.let { drawable.addState(IntArray(0), it) }
        return drawable
    }
}
