/*
 * Returns a background drawable chosen by a numeric value. All the work is delegated to
 * `ChangeColorDrawables.etfChangeDrawable`, and a null context is passed straight through.
 */
package com.draledor.stock.ui.widget.treemap.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.draledor.stock.ui.utils.ChangeColorDrawables

object CapitalSkinUtil {
    /**
     * 背景
     */
    fun getBackgroundDrawable(context:Context?,value :Double):Drawable{
        val drawable = ChangeColorDrawables.etfChangeDrawable(
            context, value
        )
        return drawable;
    }

}
