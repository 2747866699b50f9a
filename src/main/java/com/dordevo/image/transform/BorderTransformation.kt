/*
 * A Glide transformation that copies the source into a same-sized pool bitmap and strokes a
 * rectangular border along its edge. The border width is given in dp and turned into pixels once
 * in the constructor, and the stroke paint built there is reused on each transform.
 */
package com.dordevo.image.transform

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BorderTransformation(borderWidth: Int, @ColorInt borderColor: Int) : BitmapTransformation() {
    private val borderWidth: Float
    private val paint = Paint()
    private val className = javaClass.name

    init {
        // Converts dp to px with the system display density; e.g. 3 at density 2.0 gives a 6px
        // stroke.
        this.borderWidth = borderWidth * Resources.getSystem().displayMetrics.density
        paint.isDither = true
        paint.isAntiAlias = true
        paint.color = borderColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = this.borderWidth
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        val bitmap: Bitmap = pool[w, h, Bitmap.Config.ARGB_8888]
        val canvas = Canvas(bitmap)
        val paint = Paint()
        canvas.drawBitmap(toTransform, null, Rect(0, 0, w, h), paint)
        paint.isAntiAlias = true
        // The rectangle is inset by half the stroke width because a stroke is centred on its path,
        // so the whole border stays inside the bitmap.
        canvas.drawRect(borderWidth / 2.0f, borderWidth / 2.0f, w - borderWidth / 2.0f, h - borderWidth / 2.0f, this.paint)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // E.g. a 6px border gives the class name followed by "60.0", a comma and the colour value.
        val s = className + 10 * borderWidth + "," + paint.color
        messageDigest.update(s.toByteArray(Charsets.UTF_8))
    }
}
