package com.draledor.stock.ext

import android.content.Context
import android.graphics.drawable.Drawable

/* The resource look-ups in the call forms the account-analysis pages use. */

fun getDrawable(id: Int, context: Context?): Drawable? = id.getDrawable(context)

fun Int.getResColor(context: Context? = null): Int = getColor(context)

/** The view's size; a null side keeps its value. */
fun android.view.View.setViewSize(newWidth: Int? = null, newHeight: Int? = null) = setSize(newWidth, newHeight)
