package com.draledor.stock.ext

import android.view.View
import android.view.ViewGroup

import app.quotes.AppConfig
import com.draledor.common.tools.UiUtil

/**
 * true hides the view but keeps its layout space.
 */
fun View.setInVisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

/**
 * false uses GONE, so the view takes no space.
 */
fun View.setVisible(visibleOrGone: Boolean) {
    visibility = if (visibleOrGone) View.VISIBLE else View.GONE
}

/** Function form callers write as setVisible(view, true). */
@JvmName("setVisibleOf")
fun setVisible(view: View, visibleOrGone: Boolean) = view.setVisible(visibleOrGone)

/** Sets the view's layout width in px; a view without layout params yet keeps a wrap_content height. */
fun View.setLayoutWidth(width: Int) {
    layoutParams = layoutParams?.also { it.width = width } ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}

fun Float.dpToPx() = UiUtil.dipToPxFloat(this)

/** Function form callers write as dpToPx(10f). */
@JvmName("dpToPxOf")
fun dpToPx(dp: Float) = dp.dpToPx()

val Float.dpToPx: Float get() = dpToPx()

fun Int.dpToPxInt() = UiUtil.dipToPxInt(this)

val Int.dpToPxInt: Int get() = dpToPxInt()

/** Whole pixels for this many dp, as views' size defaults write it (15.dp). */
val Int.dp: Int get() = dpToPxInt()

/** Function form callers write as dpToPxInt(10). */
@JvmName("dpToPxIntOf")
fun dpToPxInt(dp: Int) = dp.dpToPxInt()

fun Float.spToPx() = UiUtil.spToPx(AppConfig.appContext, this)
