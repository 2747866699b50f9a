/*
 * Defines what a treemap cell supplies: a `weight` and a factory that builds the cell's view for a
 * given rectangle. The companion holds shared two-value text-size arrays.
 */
package com.draledor.stock.ui.widget.treemap.core

import android.content.Context
import android.graphics.RectF
import android.view.View

interface IContentProvider {

    companion object {

        /**
         * Each array holds two font sizes, as floats.
         */
        val MAX_TEXT_SIZE = arrayOf(14f, 11f)
        val MID_TEXT_SIZE = arrayOf(11f, 11f)
        val MIN_TEXT_SIZE = arrayOf(8f, 7f)
        val MAX_TEXT_SIZE_OUT = arrayOf(12f, 12f)
        val MIN_TEXT_SIZE_OUT = arrayOf(10f, 10f)
    }

    val weight: Float

    /**
     * Creates the [View] drawn inside [boundsRectF].
     */
    fun prepare(context: Context, boundsRectF: RectF): View
}
