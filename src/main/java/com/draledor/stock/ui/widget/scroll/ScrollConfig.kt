/*
 * Holds the mutable settings for a scroll widget: column, row and line counts, sizes, colour
 * resources, text, sort state and callbacks. Callers set the public fields directly, and each
 * field starts with a default value. The companion builds the tinted up and down arrows for a
 * sortable header. A header click reports `title`, `sortable` and `route` through
 * `OnOrderClickListener`.
 */
package com.draledor.stock.ui.widget.scroll

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.wq.controls.R

class ScrollConfig {

    /** Header click callback: title of the column, its sort state and route. */
    fun interface OnOrderClickListener {
        fun onOrderListener(title: String?, sortable: Boolean?, route: String?)
    }

    companion object {
        /** The descending-order arrow tinted with color (formatHead's header arrow). */
        @JvmStatic
        fun desc(context: Context, @ColorInt color: Int): Drawable? = arrow(context, R.drawable.c_order_descending, color)

        /** The ascending-order arrow tinted with color. */
        @JvmStatic
        fun asc(context: Context, @ColorInt color: Int): Drawable? = arrow(context, R.drawable.c_order_ascending, color)

        /**
         * Loads the drawable, tints it and sizes it. If the resource cannot be loaded, the result
         * is null.
         */
        private fun arrow(context: Context, res: Int, color: Int): Drawable? =
            ContextCompat.getDrawable(context, res)?.mutate()?.apply {
                // `SRC_IN` keeps the arrow's shape from its alpha and fills it with `color`.
                setColorFilter(color, PorterDuff.Mode.SRC_IN)
                // Explicit bounds are required when the drawable is drawn directly or used as a
                // compound drawable, because a freshly loaded drawable has empty bounds.
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            }
    }

    /** null: no arrow; true: descending; false: ascending (formatHead). */
    var sortable: Boolean? = null

    var route: String? = null

    var onOrderClickListener: OnOrderClickListener? = null

    /**
     * Defaults to 1 column, matching `rows` and `lines`.
     */
    var columns = 1

    var message: String? = null

    @field:StringRes
    @get:StringRes
    var textRes = 0

    var title: String = ""

    var spacing = 0
    var offset = 0

    var formatter: IFormat? = null

    @field:ColorRes
    @get:ColorRes
    var startColor = 0

    @field:ColorRes
    @get:ColorRes
    var endColor = 0

    var width = 0
    var height = 0

    var rows = 1
    var lines = 1

    var listener: ScrollItemSpec? = null

    var subtitle: String? = null
    var hint: String? = null

    var visible = true

    var radius = 0

    /**
     * The default limit is 9.
     */
    var maxSize = 9
}
