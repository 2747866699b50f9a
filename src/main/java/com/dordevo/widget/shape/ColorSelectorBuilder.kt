package com.dordevo.widget.shape

import android.content.res.ColorStateList

/**
 * Builds the [ColorStateList] of [colorSelector] from the state colours given to it.
 */
class ColorSelectorBuilder {
    private val states = mutableListOf<IntArray>()
    private val colors = mutableListOf<Int>()

    fun build(): ColorStateList = ColorStateList(states.toTypedArray(), colors.toIntArray())
}
