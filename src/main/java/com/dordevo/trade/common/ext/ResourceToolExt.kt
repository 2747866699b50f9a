/*
 * Turns Android resource ids into colours, drawables and strings through Kotlin extensions on Int.
 * The ResourceToolExt object repeats those look-ups as @JvmStatic functions, so Java can call them
 * as static methods.
 */
package com.dordevo.trade.common.ext

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import app.quotes.AppConfig
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.getColor
import com.draledor.stock.ext.toResQuantityStr
import com.draledor.stock.ext.toResStr

@ColorInt
fun @receiver:ColorRes Int.toResColor(context: Context? = null): Int {
    return this.getColor(context)
}

fun @receiver:DrawableRes Int.toResDrawable(context: Context?): Drawable? {
    // A null context falls back to the application context from AppConfig.
    return ResourceUtils.getDrawable(context ?: AppConfig.appContext, this)
}

fun @receiver:PluralsRes Int.toResQuantityStr(quantity: Int, vararg formatArgs: Any): String {
    return toResQuantityStr(quantity, *formatArgs)
}

fun @receiver:StringRes Int.toResStr(): String {
    return toResStr()
}

fun @receiver:StringRes Int.toResStr(vararg formatArgs: Any): String {
    return toResStr(*formatArgs)
}

/**
 * The same look-ups under the name that the trade code calls them by: ResourceToolExt.toResStr(id).
 */
object ResourceToolExt {
    @JvmStatic
    fun toResStr(@StringRes id: Int): String = id.toResStr()

    @JvmStatic
    fun toResStr(@StringRes id: Int, vararg formatArgs: Any): String = id.toResStr(*formatArgs)

    @JvmStatic
    fun toResColor(@ColorRes id: Int, context: Context? = null): Int = id.toResColor(context)

    @JvmStatic
    fun toResDrawable(@DrawableRes id: Int, context: Context?): Drawable? = id.toResDrawable(context)

    /** The colour and drawable look-ups under the names the analysis code calls them by. */
    @JvmStatic
    fun getColor(@ColorRes id: Int, context: Context? = null): Int = id.toResColor(context)

    @JvmStatic
    fun getDrawable(@DrawableRes id: Int, context: Context?): Drawable? = id.toResDrawable(context)
}

/**
 * The JvmName keeps this top-level function from clashing on the JVM with Int.toResStr(vararg
 * formatArgs), which compiles to the same static signature.
 */
@JvmName("toResStrOf")
fun toResStr(@StringRes id: Int, vararg formatArgs: Any): String = id.toResStr(*formatArgs)
