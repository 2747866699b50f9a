/*
 * Extension helpers for views and contexts: dp and sp to pixel conversion, touch-area expansion,
 * margin and size updates, SVG drawables, colour lookup and visibility mapping. Conversions and
 * colour lookup fall back to DtApp.context when the given context is null.
 */
package com.dordevo.hs_design_token.ext

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import com.dordevo.hs_design_token.DtApp
import com.dordevo.hs_design_token.widget.uibase.SVGDrawableHelper

fun Float.dpToPx(context: Context?): Float = dp2px(context ?: DtApp.context, this)

private fun dp2px(context: Context, dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

/**
 * The float result is truncated toward zero; e.g. 3 dp at density 2.75 is 8.25 px, returned as 8.
 */
fun Int.dpToPxInt(context: Context? = null): Int =
    this.toFloat().dpToPx(context ?: DtApp.context).toInt()

fun View.expandTouchArea(
    size: Int,
) {
    // Does nothing when the parent is not a View. A parent holds only one TouchDelegate, so this
    // replaces any delegate another child set.
    val parentView = parent as? View ?: return
    parentView.post { // 确保在布局完成后执行
        val rect = Rect()
        getHitRect(rect) // 获取按钮的命中区域
        // A negative inset grows every side; e.g. a hit rect of 0,0–40,40 with size 10 becomes
        // -10,-10–50,50.
        rect.inset(-size, -size) // 将区域向外扩展 size 像素
        parentView.touchDelegate = TouchDelegate(rect, this)
    }
}

/**
 * No context is passed here, so DtApp.context's display density is used.
 */
val Int.dpIntToPx: Int
    get() = dpToPxInt()

/**
 * INVISIBLE, GONE and a null receiver all give null, so callers can chain with ?.
 */
fun <T : View> T?.visibleOrNull(): T? {
    return if (this != null && this.visibility == View.VISIBLE) {
        this
    } else {
        null
    }
}


/**
 * 获取屏幕高度（像素）
 */
fun Context?.getScreenHeight(): Int = this?.resources?.displayMetrics?.heightPixels ?: 0

/**
 * 获取屏幕宽度（像素）
 */
fun Context?.getScreenWidth(): Int = this?.resources?.displayMetrics?.widthPixels ?: 0

/**
 * update layout_marginXXX by code
 * @param left MarginStart
 * @param top MarginTop
 * @param right MarginEnd
 * @param bottom MarginBottom
 */
fun View.setMargins(
    left: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0,
    top: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
    right: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0,
    bottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        // Omitted arguments default to the current margins, so only the given sides change. Start
        // and end are also set so RTL layouts resolve the same values. Views whose params are not
        // MarginLayoutParams are left alone.
        it.setMargins(left, top, right, bottom)
        it.marginStart = left
        it.marginEnd = right
        // Reassigning the params makes the view lay out again with the new margins.
        layoutParams = it
    }
}


/**
 * SP conversion follows the user's font-size setting, unlike dp.
 */
fun Float.spToPx(context: Context?): Float = sp2px(context ?: DtApp.context, this)

private fun sp2px(context: Context, spVal: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, context.resources.displayMetrics)


fun View.svg(
    svg: String?,
    color: Int? = null,
    width: Int = 0,
    height: Int = 0,
    supportRTL: Boolean = true
) {
    val drawable = SVGDrawableHelper.getSVGDrawable(context, svg, color, width, height)
    // When no drawable comes back, the view is left unchanged.
    drawable?.let {
        if (supportRTL) {
            DrawableCompat.setAutoMirrored(it, true)
        }
        // The direction is copied once from the view, so a later direction change is not followed.
        DrawableCompat.setLayoutDirection(it, ViewCompat.getLayoutDirection(this))
        (this as? ImageView)?.let { image ->
            image.setImageDrawable(it)
        } ?: run {
            // Any view that is not an ImageView gets the drawable as its background, replacing the
            // old one.
            background = it
        }
    }
}

@ColorInt
fun Int.color(context: Context?): Int = ContextCompat.getColor(context ?: DtApp.context, this)

fun Boolean?.toVisibility(): Int {
    // Both null and false map to GONE, not INVISIBLE.
    return if (this == true) {
        View.VISIBLE
    } else {
        View.GONE
    }
}

@JvmOverloads
fun View.setSize(width: Int? = null, height: Int? = null) {
    if (width == null && height == null) {
        return
    }
    // A view with no params yet gets WRAP_CONTENT for any dimension not given.
    val layoutParams = this.layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    width?.let {
        layoutParams.width = it
    }
    height?.let {
        layoutParams.height = it
    }
    this.layoutParams = layoutParams
}
