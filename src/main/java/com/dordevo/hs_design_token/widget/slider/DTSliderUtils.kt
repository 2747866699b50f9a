package com.dordevo.hs_design_token.widget.slider

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue

/** Size and drawing helpers of the slider thumbs. */
object DTSliderUtils {
    fun dpToPx(context: Context?, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, (context ?: return dp).resources.displayMetrics)

    /** Draws [drawable] into a new width x height bitmap (a transparent one for a null drawable). */
    fun drawableToBitmap(width: Int, height: Int, drawable: Drawable?): Bitmap {
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        drawable?.run {
            setBounds(0, 0, bitmap.width, bitmap.height)
            draw(Canvas(bitmap))
        }
        return bitmap
    }

    /** The bounds of [text] drawn at [textSize] px. */
    fun measureText(text: String, textSize: Float): Rect {
        val rect = Rect()
        Paint().apply { this.textSize = textSize }.getTextBounds(text, 0, text.length, rect)
        return rect
    }
}
