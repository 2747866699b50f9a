/*
 * Renders a drawable resource into a new ARGB_8888 bitmap, stretched to the given size.
 */
package com.dordevo.quotes.util

import android.graphics.Bitmap
import android.graphics.Canvas
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.global.AppGlobals

class DrawableUtils {
    companion object {
        fun getBitmap(id: Int, width: Int?, height: Int?): Bitmap {
            val drawable = ResourceUtils.getDrawable(AppGlobals.getApplication(), id)
            // A null dimension falls back to the intrinsic size, which must be positive for
            // createBitmap; e.g. width 48 with null height on a 24x24 drawable gives 48x24.
            val mBitmap = Bitmap.createBitmap(
                width ?: drawable.intrinsicWidth,
                height ?: drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(mBitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return mBitmap
        }
    }
}
