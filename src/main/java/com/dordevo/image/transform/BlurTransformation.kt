/*
 * A Glide bitmap transformation that shrinks the source by the sampling factor and blurs the
 * smaller copy with BlurUtils.rsBlur at the stored radius. Radius and sampling are capped at 25 on
 * construction, and equals, hashCode and the disk cache key are built from them so that
 * differently configured instances are told apart.
 */
package com.dordevo.image.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import androidx.annotation.RequiresApi
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util
import com.dordevo.image.util.BlurUtils
import java.security.MessageDigest
import kotlin.jvm.JvmOverloads

/**
 * 模糊效果
 */
class BlurTransformation @JvmOverloads constructor(
    context: Context,
    radius: Int = 25,
    // 采样率
    sampling: Int = 1
) : BitmapTransformation() {
    private val className = javaClass.name
    private val context: Context = context
    private var radius = radius
    private var sampling = sampling

    init {
        // Only the upper bound is clamped: e.g. radius 40 becomes 25, while values of 25 or less
        // are kept as given.
        this.radius = if (radius > 25) 25 else radius
        this.sampling = if (sampling > 25) 25 else sampling
    }

    override fun equals(other: Any?): Boolean {
        if (other is BlurTransformation) {
            return radius == other.radius && sampling == other.sampling
        }
        return false
    }

    override fun hashCode(): Int {
        return Util.hashCode(className.hashCode(), Util.hashCode(radius, Util.hashCode(sampling)))
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // E.g. a 400x300 source with sampling 2 gives a 200x150 target bitmap from the pool.
        val scaledWidth = width / sampling
        val scaledHeight = height / sampling
        val bitmap: Bitmap = pool[scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888]
        var canvas = Canvas(bitmap)
        // Scaling the canvas by 1/sampling makes drawing the full-size source at the origin fill
        // exactly the smaller bitmap.
        canvas.scale(1 / sampling.toFloat(), 1 / sampling.toFloat())
        val paint = Paint()
        paint.flags = Paint.FILTER_BITMAP_FLAG
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        return BlurUtils.rsBlur(context, bitmap, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((className + radius * 10 + sampling).toByteArray(Charsets.UTF_8))
    }

    companion object
}
