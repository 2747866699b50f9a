/*
 * A stateless Glide transformation that redraws the source into a same-sized pool bitmap through a
 * colour filter with zero saturation, producing a grey version. Every instance is equal, with one
 * fixed hash code and a constant disk cache key, so Glide treats them as interchangeable.
 */
package com.dordevo.image.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 灰色（置灰）效果
 */
class GrayscaleTransformation constructor() : BitmapTransformation() {
    override fun equals(other: Any?) = other is GrayscaleTransformation

    override fun hashCode() = 426331110

    override fun toString(): String = "GrayscaleTransformation()"

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Keeps the source's bitmap config, using ARGB_8888 when that config is null.
        val bitmap = pool.get(toTransform.width, toTransform.height, toTransform.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val saturation = ColorMatrix()
        // Saturation 0 maps each pixel's colour to a grey of matching luminance.
        saturation.setSaturation(0f)
        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(saturation)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("glide.transformations.GrayscaleTransformation.1".toByteArray(Charsets.UTF_8))
    }

    companion object
}
