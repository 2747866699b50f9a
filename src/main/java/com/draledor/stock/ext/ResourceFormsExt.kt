package com.draledor.stock.ext

import android.content.Context
import android.graphics.drawable.Drawable

/* The resource look-ups in the call forms the account-analysis pages use. */

fun getDrawable(id: Int, context: Context?): Drawable? = id.getDrawable(context)

fun Int.getResColor(context: Context? = null): Int = getColor(context)
