package com.draledor.stock.ui.share.core

import android.graphics.Bitmap

/**
 * description ：截取ui 图
 */
interface IScreenShot {
    /**
     * Returns the captured UI as a non-null Bitmap.
     */
    fun screenShot(): Bitmap
}
