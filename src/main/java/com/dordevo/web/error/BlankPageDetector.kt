/*
 * Decides whether a WebView shows a blank page. It snapshots the view on the calling thread into a
 * half-size bitmap, then counts pure-white pixels in a TaskRunner task. detect reports false when
 * the snapshot or the scheduling fails, so errors count as not blank. On failure the callback runs
 * on the calling thread; otherwise it runs wherever TaskRunner runs the check.
 */
package com.dordevo.web.error

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import app.log.Logger
import com.dordevo.webkit.WebView
import task.TaskRunner

internal class BlankPageDetector {

    fun detect(web: WebView, callback: (WebView, Boolean) -> Unit) {
        val bitmap = try {
            snapshot(web)
        } catch (e: Throwable) {
            Logger.debug("BlankPageDetector", "snapshot catch: ${Log.getStackTraceString(e)}}")
            null
        }

        // A zero-sized view or a failed snapshot is reported as not blank at once.
        if (bitmap == null) {
            callback.invoke(web, false)
            return
        }

        try {
            TaskRunner.execute {
                checkPixels(bitmap, this, callback, web)
            }
        } catch (e: Throwable) {
            Logger.debug("BlankPageDetector", "execute catch: ${Log.getStackTraceString(e)}}")
            callback.invoke(web, false)
        }
    }

    private fun snapshot(web: WebView): Bitmap? {
        val srcWidth = web.width
        val srcHeight = web.height
        if (srcWidth <= 0 || srcHeight <= 0) return null

        // Opaque white in RGB_565 still reads back as -1 from getPixels, which the pixel check
        // relies on.
        val src = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.RGB_565)
        try {
            val ext = web.x5WebViewExtension
            if (ext != null) {
                // With the X5 extension the view is captured via snapshotVisible; without it the
                // view draws itself onto a Canvas.
                ext.snapshotVisible(src, false, false, false, false, 1f, 1f, null)
            } else {
                web.draw(Canvas(src))
            }

            // A 1080x1920 view becomes a 540x960 bitmap, a quarter of the pixels to scan.
            val dstWidth = src.width / 2
            val dstHeight = src.height / 2
            val dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false)

            // createScaledBitmap may hand back the same bitmap, which must not be recycled here.
            if (dst != src) {
                src.recycle()
            }
            return dst
        } catch (e: Throwable) {
            src.recycle()
            throw e
        }
    }

    private val scaleRatio = 1.4f

    companion object {
        private fun checkPixels(
            bitmap: Bitmap,
            detector: BlankPageDetector,
            function: (WebView, Boolean) -> Unit,
            view: WebView
        ) {
            var isBlank = false
            try {
                val width = bitmap.width
                // Only the top of the page is scanned, at most 1.4 times the width tall: a 540x960
                // snapshot is cut to 540x756.
                val height = bitmap.height.coerceAtMost((bitmap.width * detector.scaleRatio).toInt())
                val pixels = IntArray(width * height)
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

                // -1 即纯白像素
                var blankCount = 0
                for (pixel in pixels) {
                    if (pixel == -1) {
                        blankCount++
                    }
                }

                Logger.debug("BlankPageDetector", "detect : $blankCount - ${pixels.size} - ${blankCount.toFloat() / pixels.size}")
                // More than 95% white counts as blank; 408240 pixels need over 387828 white ones.
                if (blankCount > (pixels.size * 0.95f).toInt()) {
                    Logger.error("WebView", "检测到白屏")
                    isBlank = true
                }
            } catch (e: Throwable) {
                Logger.debug("BlankPageDetector", "detect catch: ${Log.getStackTraceString(e)}}")
            } finally {
                bitmap.recycle()
            }

            function.invoke(view, isBlank)
        }
    }
}
