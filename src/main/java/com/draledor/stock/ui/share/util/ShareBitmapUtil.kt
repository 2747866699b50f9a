/*
 * Decodes a comma-prefixed base64 image string on a background task, clips it to rounded corners
 * and delivers either the bitmap or a temporary file through a callback. The public transform
 * methods hand the work to TaskRunner. The private decode methods parse, decode and round the
 * image, then post the result with HandlerUtil. Any exception on the way makes them post a null
 * result instead.
 */
package com.draledor.stock.ui.share.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.Base64

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.share.core.ShareHelper

import task.TaskRunner

import java.io.File

import handler.HandlerUtil
import callback.ResultCallback

@Instrumented
@Deprecated("分享业务已移到share-business库了, 请使用[ShareBitmapUtils]")
object ShareBitmapUtil {

    /**
     * Decodes a data-URI-style string off the calling thread. On any exception the callback is
     * invoked with null.
     */
    private fun decodeBase64ToBitmap(base64: String, roundDP: Int, resultCallback: ResultCallback<Bitmap?>) {
        try {
            // Only the part after the first comma is decoded, e.g. "prefix,payload" gives
            // "payload"; input without a comma throws and yields a null result below.
            val infos = base64.split(",").toTypedArray()
            //获取纯base64字符串
            val pureBase64Encoded = infos[1]
            // Converts the corner radius from dp to pixels, so a roundDP of 0 gives square
            // corners.
            val roundPx = UiUtil.dipToPxFloat(roundDP.toFloat())
            val bytes = Base64.decode(pureBase64Encoded, Base64.DEFAULT)
            val bitmap = BitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.size)
            // Decoding and rounding both happen on the TaskRunner thread; only the callback is
            // posted through HandlerUtil.
            val roundedCornerBitmap = getRoundedCornerBitmap(bitmap, roundPx)
            HandlerUtil.post { notifyBitmapResult(resultCallback, roundedCornerBitmap) }
        } catch (e: Exception) {
            e.printStackTrace()
            // The failure path also posts, so callers see null in place of a missing result.
            HandlerUtil.post { notifyBitmapResult(resultCallback, null) }
        }
    }

    private fun notifyBitmapResult(resultCallback: ResultCallback<Bitmap?>, result: Bitmap?) {
        resultCallback.onResult(result)
    }

    private fun decodeBase64ToFile(base64: String, roundDP: Int, resultCallback: ResultCallback<File?>) {
        try {
            // Uses the same comma split as the bitmap path, so input without a comma fails at
            // index 1 and yields a null file.
            val infos = base64.split(",").toTypedArray()
            //获取纯base64字符串
            val pureBase64Encoded = infos[1]
            val roundPx = UiUtil.dipToPxFloat(roundDP.toFloat())
            val bytes = Base64.decode(pureBase64Encoded, Base64.DEFAULT)
            val bitmap = BitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.size)
            val roundedCornerBitmap = getRoundedCornerBitmap(bitmap, roundPx)
            // A failure while writing the temporary file is caught below and also reported as
            // null.
            val tmpFile = ShareHelper.saveToTempFile(roundedCornerBitmap)

            HandlerUtil.post { notifyFileResult(resultCallback, tmpFile) }
        } catch (e: Exception) {
            e.printStackTrace()
            HandlerUtil.post { notifyFileResult(resultCallback, null) }
        }
    }

    private fun notifyFileResult(resultCallback: ResultCallback<File?>, result: File?) {
        resultCallback.onResult(result)
    }

    /**
     * Draws an anti-aliased rounded rectangle of the source size onto a transparent ARGB_8888
     * canvas. It then draws the source with SRC_IN, so only pixels inside the rounded shape keep
     * the image and the corners stay transparent.
     */
    fun getRoundedCornerBitmap(bitmap: Bitmap, roundPx: Float): Bitmap? {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        // Clears the canvas to fully transparent, so the area outside the rounded mask stays
        // empty.
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
        // The mode is set only after the mask is drawn; setting it earlier would clip the mask
        // against an empty canvas and leave nothing to draw into.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    /**
     * Lets Java callers leave out roundDP, which then defaults to 0 for square corners.
     */
    @JvmOverloads
    fun transformBase64ToBitmap(base64: String, roundDP: Int = 0, callback: ResultCallback<Bitmap?>) {
        TaskRunner.execute(Runnable {
            decodeBase64ToBitmap(base64, roundDP, callback)
        })
    }

    @JvmOverloads
    fun transformBase64ToFile(base64: String, roundDP: Int = 0, callback: ResultCallback<File?>) {
        TaskRunner.execute(Runnable {
            decodeBase64ToFile(base64, roundDP, callback)
        })
    }

}
