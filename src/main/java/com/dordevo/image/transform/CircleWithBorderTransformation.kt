/*
 * A Glide transformation that crops the centre of the source to a square, paints it as a filled
 * circle through a bitmap shader, and strokes a border circle in the given colour on top. The
 * border paint is built once in the constructor from the colour and pixel width, and that colour
 * and width also make up the disk cache key.
 */
package com.dordevo.image.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.min

/**
 * 处理带边框的圆形转换
 */
class CircleWithBorderTransformation(val borderColor: Int, mBorderWidth: Int) : BitmapTransformation() {

    var borderWidth = mBorderWidth
        private set

    private var borderPaint: Paint? = null

    init {
        val borderPaint = Paint()
        borderPaint.isDither = true
        borderPaint.isAntiAlias = true
        borderPaint.color = this.borderColor
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth.toFloat()
        this.borderPaint = borderPaint
    }

    /**
     * 根据原图得到带边框的圆形图，直径为较短边减去边框宽度的一半
     *
     * @param pool       用于获取目标Bitmap
     * @param source     :原图bitmap对象
     * @return :圆形Bitmap对象
     */
    private fun cropToCircle(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) {
            return null
        }
        // Integer division applies: e.g. a 200x100 source with a 4px border gives side 100 - 2 =
        // 98, cropped from offset (51, 1).
        val side = (min(source.width, source.height)) - (borderWidth / 2)
        // Takes the centred side-by-side square from the source.
        val squared = Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
        var result = pool[side, side, Bitmap.Config.ARGB_8888]
        // A null from the pool is replaced by a newly created bitmap of the same size.
        if (result == null) {
            result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(result!!)
        val paint = Paint()

        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        val radius = side / 2f
        canvas.drawCircle(radius, radius, radius, paint)
        if (null == borderPaint) {
            return result
        }
        // The border radius is reduced by half the stroke width so the centred stroke ends at the
        // bitmap's edge; with side 98 and border 4 it is drawn at radius 47 and covers 45 to 49.
        canvas.drawCircle(radius, radius, radius - (borderWidth / 2), borderPaint!!)
        return result
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        var bitmap = cropToCircle(pool, toTransform)
        if (null == bitmap) {
            bitmap = Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_8888)
        }
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((javaClass.name + borderWidth + "," + borderColor).toByteArray(Charsets.UTF_8))
    }
}
