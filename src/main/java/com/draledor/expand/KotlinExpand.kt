/*
 * Extension helpers that pick theme-dependent colors, backgrounds and images, and look up string
 * resources. Each ByTheme setter reads ThemeMode.isLightTheme() once, when it is called, and
 * applies the light value or else the deep one. A view therefore keeps its choice until the setter
 * is called again after a theme switch. Color and string lookups go through ResourceUtils.
 */
package com.draledor.expand

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import app.quotes.AppConfig
import app.quotes.ThemeMode

import com.draledor.common.tools.ResourceUtils

/**
 * 获取对应颜色资源
 *
 * @param context 上下文
 * @return 对应颜色资源
 */
@ColorInt
fun Int.resolveThemeColor(context: Context? = null): Int {
    // A null context falls back to AppConfig.appContext.
    return ResourceUtils.getColorWithContext(context ?: AppConfig.appContext, this)
}

fun View.setBackgroundColorByTheme(
    @ColorInt lightColor: Int,
        @ColorInt deepColor: Int
) {
    if (ThemeMode.isLightTheme()) {
        setBackgroundColor(lightColor)
    } else {
        setBackgroundColor(deepColor)
    }

}

fun View.setBackgroundDrawableByTheme(
    @DrawableRes lightDraw: Int,
        @DrawableRes deepDraw: Int
) {
    if (ThemeMode.isLightTheme()) {
        setBackgroundResource(lightDraw)
    } else {
        setBackgroundResource(deepDraw)
    }
}

fun ImageView.setImageResourceByTheme(
    @DrawableRes lightDraw: Int,
        @DrawableRes deepDraw: Int
) {
    if (ThemeMode.isLightTheme()) {
        setImageResource(lightDraw)
    } else {
        setImageResource(deepDraw)
    }
}

fun TextView.setTextColorByTheme(
    @ColorInt lightColor: Int,
        @ColorInt deepColor: Int
) {
    if (ThemeMode.isLightTheme()) {
        setTextColor(lightColor)
    } else {
        setTextColor(deepColor)
    }
}

fun Int.toResStr(): String = ResourceUtils.getStringById(this)

fun Int.toResStr(vararg formatArgs: Any): String =
    ResourceUtils.getFormattedString(this, *formatArgs)

/**
 * The JvmName gives this top-level form its own JVM name, because the receiver form above also
 * compiles to a static method taking (int, Object[]) and the two would clash.
 */
@JvmName("toResStrOf")
fun toResStr(id: Int, vararg formatArgs: Any): String = id.toResStr(*formatArgs)
