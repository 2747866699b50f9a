/*
 * Blurs a bitmap in place, either with a two-pass CPU stack blur over a packed pixel array or with
 * the RenderScript blur intrinsic. The CPU path runs a horizontal pass from the pixel array into
 * separate red, green and blue arrays. It then runs a vertical pass from those arrays back into
 * the pixel array and writes the result into the same bitmap. Both paths return the bitmap they
 * were given rather than a copy.
 */
package com.dordevo.image.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import androidx.annotation.RequiresApi

/**
 * <pre>
 * desc   : 模糊工具类
 * </pre>
 */
object BlurUtils {

    /**
     * Returns null for a radius below 1, and otherwise the same bitmap, now blurred. Each output
     * channel is a weighted sum over 2*radius+1 pixels, with weights rising linearly to the centre
     * and then falling. For radius 2 the weights are 1,2,3,2,1, which sum to 9, that is,
     * (radius+1) squared. Positions past an edge reuse the edge pixel, and alpha is copied
     * unchanged from the source.
     */
    fun blur(toTransform: Bitmap, radius: Int): Bitmap? {
        if (radius < 1) {
            return null
        }
        val w = toTransform.width
        val h = toTransform.height

        // Packed ARGB pixels in row-major order. The horizontal pass only reads this array; the
        // vertical pass overwrites its colour bits.
        val pix = IntArray(w * h)
        toTransform.getPixels(pix, 0, w, 0, 0, w, h)

        val wm = w - 1
        val hm = h - 1
        val wh = w * h
        val div = radius + radius + 1

        // Horizontally blurred channels, each in 0..255, indexed the same way as pix.
        val r = IntArray(wh)
        val g = IntArray(wh)
        val b = IntArray(wh)
        var rsum: Int
        var gsum: Int
        var bsum: Int
        var x: Int
        var y: Int
        var i: Int
        var p: Int
        var yp: Int
        var yi = 0
        var yw = 0

        // Caches the clamped position of the pixel entering the window. The horizontal pass fills
        // it on the first row with column indices, and the vertical pass fills it on the first
        // column with row offsets, so it is sized to fit either.
        val vmin = IntArray(Math.max(w, h))

        // divsum equals radius+1, so divsum*divsum is the kernel weight total. dv maps every
        // reachable weighted sum, at most 255 times that total, to its average by lookup instead
        // of division. Its size grows with the square of the radius, for example 173,056 entries
        // for radius 25.
        val divsum = div + 1 shr 1
        val dv = IntArray(256 * divsum * divsum)
        for (i in 0 until 256 * divsum * divsum) {
            dv[i] = i / (divsum * divsum)
        }

        // The in-sums hold the plain sum of the pixels right of the centre, and the out-sums hold
        // the centre and the pixels left of it. The weighted sum slides one step by subtracting
        // the out-sum and adding the in-sum.
        var rinsum: Int
        var ginsum: Int
        var binsum: Int
        var routsum: Int
        var goutsum: Int
        var boutsum: Int
        var stackpointer: Int
        var rbs: Int
        val r1 = radius + 1
        var bcur: Int
        // Ring buffer of the div pixels currently in the window, stored as separate r, g and b
        // values; stackpointer marks the centre entry.
        val stack = Array(div) { IntArray(3) }
        var stackstart: Int
        var sir: IntArray?
        val r2 = radius + 1
        y = 0
        while (y < h) {
            rsum = 0
            gsum = rsum
            bsum = gsum
            routsum = bsum
            goutsum = routsum
            boutsum = goutsum
            rinsum = boutsum
            ginsum = rinsum
            binsum = ginsum
            // Primes the window for x = 0. Positions left of the row are clamped to column 0, and
            // on narrow rows positions on the right are clamped to the last column.
            i = -radius
            while (i <= radius) {
                p =
                    pix[yi + Math.min(wm, Math.max(i, 0))]
                sir = stack[i + radius]
                sir[0] = p and 0xff0000 shr 16
                sir[1] = p and 0x00ff00 shr 8
                sir[2] = p and 0x0000ff
                rbs = r1 - Math.abs(i)
                rsum += sir[0] * rbs
                gsum += sir[1] * rbs
                bsum += sir[2] * rbs
                if (i > 0) {
                    rinsum += sir[0]
                    ginsum += sir[1]
                    binsum += sir[2]
                } else {
                    routsum += sir[0]
                    goutsum += sir[1]
                    boutsum += sir[2]
                }
                i++
            }
            stackpointer = radius

            x = 0
            while (x < w) {

                // Emits the average, then slides the window one pixel right. For example, with
                // radius 1 and a row 0,0,9 in one channel, the initial sum, out-sum and in-sum are
                // all 0. The pixel entering from column 2 gives an in-sum of 9 and a sum of 9, so
                // x = 1 outputs dv[9] = 9/4 = 2.
                r[yi] = dv[rsum]
                g[yi] = dv[gsum]
                b[yi] = dv[bsum]

                rsum -= routsum
                gsum -= goutsum
                bsum -= boutsum

                // The oldest entry sits radius places behind the centre, and adding div keeps the
                // index non-negative before the modulo. That entry leaves the out-sum, and its
                // slot is reused for the entering pixel.
                stackstart = stackpointer - radius + div
                sir = stack[stackstart % div]

                routsum -= sir[0]
                goutsum -= sir[1]
                boutsum -= sir[2]

                if (y == 0) {
                    // Index of the pixel entering on the right, clamped to the last column.
                    vmin[x] = Math.min(x + radius + 1, wm)
                }
                p = pix[yw + vmin[x]]

                sir[0] = p and 0xff0000 shr 16
                sir[1] = p and 0x00ff00 shr 8
                sir[2] = p and 0x0000ff

                rinsum += sir[0]
                ginsum += sir[1]
                binsum += sir[2]

                rsum += rinsum
                gsum += ginsum
                bsum += binsum

                // Advances the centre; the pixel that becomes the centre moves from the in-sum to
                // the out-sum.
                stackpointer = (stackpointer + 1) % div
                sir = stack[stackpointer % div]

                routsum += sir[0]
                goutsum += sir[1]
                boutsum += sir[2]

                rinsum -= sir[0]
                ginsum -= sir[1]
                binsum -= sir[2]

                yi++
                x++
            }
            yw += w
            y++
        }
        x = 0
        while (x < w) {
            rsum = 0
            gsum = rsum
            bsum = gsum
            routsum = bsum
            goutsum = routsum
            boutsum = goutsum
            rinsum = boutsum
            ginsum = rinsum
            binsum = ginsum
            // In the vertical pass, yp walks row offsets starting radius rows above the image.
            // Negative offsets are clamped to row 0, and yp stops advancing once i reaches hm, so
            // short images reuse their last row.
            yp = -radius * w
            i = -radius
            while (i <= radius) {
                yi = Math.max(0, yp) + x

                bcur = r2 - Math.abs(i)

                sir = stack[i + radius]

                sir[0] = r[yi]
                sir[1] = g[yi]
                sir[2] = b[yi]

                rsum += r[yi] * bcur
                gsum += g[yi] * bcur
                bsum += b[yi] * bcur

                if (i > 0) {
                    rinsum += sir[0]
                    ginsum += sir[1]
                    binsum += sir[2]
                } else {
                    routsum += sir[0]
                    goutsum += sir[1]
                    boutsum += sir[2]
                }

                if (i < hm) {
                    yp += w
                }
                i++
            }
            yi = x
            stackpointer = radius
            y = 0
            while (y < h) {
                // Keeps the source alpha byte and replaces only the colour bytes with the averaged
                // channels.
                pix[yi] =
                    -0x1000000 and pix[yi] or (dv[rsum] shl 16) or (dv[gsum] shl 8) or dv[bsum]

                rsum -= routsum
                gsum -= goutsum
                bsum -= boutsum

                stackstart = stackpointer - radius + div
                sir = stack[stackstart % div]

                routsum -= sir[0]
                goutsum -= sir[1]
                boutsum -= sir[2]

                if (x == 0) {
                    // Stored as a row offset, so p below is a direct index into r, g and b.
                    vmin[y] = Math.min(y + r2, hm) * w
                }
                p = x + vmin[y]

                sir[0] = r[p]
                sir[1] = g[p]
                sir[2] = b[p]

                rinsum += sir[0]
                ginsum += sir[1]
                binsum += sir[2]

                rsum += rinsum
                gsum += ginsum
                bsum += binsum

                stackpointer = (stackpointer + 1) % div
                sir = stack[stackpointer]

                routsum += sir[0]
                goutsum += sir[1]
                boutsum += sir[2]

                rinsum -= sir[0]
                ginsum -= sir[1]
                binsum -= sir[2]

                yi += w
                y++
            }
            x++
        }
        // Writes back into the same bitmap; setPixels throws for an immutable bitmap.
        toTransform.setPixels(pix, 0, w, 0, 0, w, h)
        return toTransform
    }

    /**
     * Runs the platform blur intrinsic and copies its output over the source bitmap, returning
     * that same bitmap. The intrinsic accepts radii greater than 0 and at most 25. The U8_4
     * element expects four 8-bit channels per pixel, as in ARGB_8888. The RenderScript context is
     * created and destroyed on every call.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun rsBlur(context: Context?, toTransform: Bitmap, radius: Int): Bitmap {
        val renderScript = RenderScript.create(context)
        val input = Allocation.createFromBitmap(
            renderScript,
            toTransform
        )
        val output = Allocation.createTyped(renderScript, input.type)
        val scriptIntrinsicBlur =
            ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        scriptIntrinsicBlur.setInput(input)
        scriptIntrinsicBlur.setRadius(radius.toFloat())
        scriptIntrinsicBlur.forEach(output)
        output.copyTo(toTransform)
        renderScript.destroy()
        return toTransform
    }

}
