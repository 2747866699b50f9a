package com.dordevo.trade.condorder.createcond.utils

import android.content.Context
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/**
 * An image from a drawable resource inside text, centred on the line.
 */
class HsImageSpan(context: Context, @DrawableRes resId: Int) :
    ImageSpan(context, resId, DynamicDrawableSpan.ALIGN_CENTER)
