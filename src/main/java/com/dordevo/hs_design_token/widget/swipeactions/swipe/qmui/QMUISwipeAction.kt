/*
 * Holds one swipe action's look and size, copied from an ActionBuilder when it is built; the
 * protected constructor leaves a builder or a subclass as the way to make one. The builder's
 * setters each store one value and return the builder so they chain, and build() snapshots the
 * values into read-only properties. The item swipe decoration reads the colours, shape and the
 * three size fields to size and paint the cell.
 */
package com.dordevo.hs_design_token.widget.swipeactions.swipe.qmui

import android.graphics.Typeface

/** One action cell revealed behind a swiped list item; its look is set through [ActionBuilder]. */
open class QMUISwipeAction protected constructor(builder: ActionBuilder) {
    val orientation = builder.orientation
    val textSize = builder.textSize
    val minTextSize = builder.minTextSize
    val typeface = builder.typeface
    val backgroundColor = builder.backgroundColor
    /**
     * Painted instead of backgroundColor while the action is disabled.
     */
    val disableBackgroundColor = builder.disableBackgroundColor
    val textColor = builder.textColor
    /** 0: square cell, 1: rounded cell. */
    val shape = builder.shape
    /**
     * When positive, used as the cell width in px in place of the 72 dp default.
     */
    val swipeDirectionMinSize = builder.swipeDirectionMinSize
    /**
     * When positive, caps the cell width however it was found.
     */
    val swipeDirectionMaxSize = builder.swipeDirectionMaxSize
    /**
     * Added on both sides only to the 72 dp default width; it has no effect once a min size is
     * set.
     */
    val paddingStartEnd = builder.paddingStartEnd
    private val disabled = builder.disabled

    fun isDisabled(): Boolean = disabled

    /**
     * Every field starts at 0, false or null, so an unset colour is transparent (0) and an unset
     * shape gives a square cell.
     */
    open class ActionBuilder {
        internal var orientation = 0
        internal var textSize = 0
        internal var minTextSize = 0
        internal var typeface: Typeface? = null
        internal var backgroundColor = 0
        internal var disableBackgroundColor = 0
        internal var textColor = 0
        internal var shape = 0
        internal var swipeDirectionMinSize = 0
        internal var swipeDirectionMaxSize = 0
        internal var paddingStartEnd = 0
        internal var disabled = false

        fun orientation(orientation: Int) = apply { this.orientation = orientation }
        fun textSize(size: Int) = apply { textSize = size }
        fun minTextSize(size: Int) = apply { minTextSize = size }
        fun typeface(typeface: Typeface?) = apply { this.typeface = typeface }
        fun backgroundColor(color: Int) = apply { backgroundColor = color }
        fun disableBackgroundColor(color: Int) = apply { disableBackgroundColor = color }
        fun textColor(color: Int) = apply { textColor = color }
        fun shape(shape: Int) = apply { this.shape = shape }
        fun swipeDirectionMinSize(size: Int) = apply { swipeDirectionMinSize = size }
        fun swipeDirectionMaxSize(size: Int) = apply { swipeDirectionMaxSize = size }
        fun paddingStartEnd(padding: Int) = apply { paddingStartEnd = padding }

        /**
         * Open so that a subclass builder can return its own action type.
         */
        open fun build(): QMUISwipeAction = QMUISwipeAction(this)
    }
}
