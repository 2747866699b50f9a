/*
 * Image helpers for the share flow. They shrink a bitmap onto a padded background, round its
 * corners, render a View into a bitmap and save a bitmap to the gallery with a toast. They also
 * decode a "prefix,payload" Base64 string into a rounded bitmap or a temp file. The Base64 work
 * runs in a TaskRunner block, and results come back through HandlerUtil.post. Most shaping paths
 * end in getRoundedCornerBitmap, which masks the corners of a same-size copy.
 */
package com.dordevo.share_business.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.Base64
import android.view.View
import android.view.View.MeasureSpec
import androidx.annotation.ColorRes
import androidx.annotation.IntRange
import androidx.core.graphics.scale
import handler.HandlerUtil
import callback.ResultCallback
import app.bitmap.BitmapUtils
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.share_business.R
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.CommonImageUtils
import com.draledor.stock.ui.share.core.ShareHelper
import task.TaskRunner
import java.io.File

@Instrumented
object ShareBitmapUtils {

    /**
     * Returns a new bitmap as wide as the receiver, with the scaled, rounded picture centred on a
     * solid background. For example, with 1000x2000 pixels, scale 0.75 and a 48 px margin, the
     * picture is 750x1500 and the canvas is 1000x1596. The picture is drawn at x = 125, y = 48.
     */
    fun Bitmap.convertToShareStyle(
        radius: Float = 8f.dpToPx(),
        scale: Float = 0.75f,
        marginVertical: Int = 16.dpToPxInt(),
        @ColorRes overLayColorId: Int = R.color.hs_share_ff_fafafa
    ): Bitmap {
        val scaleW = (width * scale).toInt()
        val scaleH = (height * scale).toInt()
        val scaledBitmap = this.scale(scaleW, scaleH)
        val radiusBitmap = scaledBitmap.corner(radius)

        val originWidth = width

        // Only the height shrinks with scale, so the side gaps grow as scale falls while the top
        // and bottom gaps stay marginVertical.
        val newBitmap = Bitmap.createBitmap(
            originWidth,
            scaleH + marginVertical * 2,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(newBitmap)
        //画背景
        canvas.drawColor(ResourceUtils.getColor(overLayColorId))
        //画原图
        canvas.drawBitmap(
            radiusBitmap,
            (originWidth - scaleW) / 2f,
            marginVertical.toFloat(),
            null
        )
        return newBitmap
    }


    /**
     * Falls back to the receiver itself if getRoundedCornerBitmap gives null, so the caller always
     * gets a non-null bitmap.
     */
    fun Bitmap.corner(radius: Float): Bitmap {
        return getRoundedCornerBitmap(this, radius) ?: this
    }

    /**
     * 保存图片至系统相册
     */
    fun saveBitmap(context: Context?, bitmap: Bitmap?) {
        // With a null context or bitmap nothing is saved and no toast is shown.
        if (context == null) return
        bitmap ?: return
        CommonImageUtils.saveBitmapToGallery(
            context,
            bitmap,
            SaveImageCallback()
        )
    }

    /**
     * Shows the success or failure toast once the gallery save reports back; the saved file itself
     * is not used.
     */
    class SaveImageCallback : CommonImageUtils.SaveCallBack {
        override fun onSuccess(file: File?) {
            ToastUtil.showShortText(ResourceUtils.getString(R.string.share_save_photo_succeeded))
        }

        override fun onFailure() {
            ToastUtil.showShortText(ResourceUtils.getString(R.string.share_save_photo_failed))
        }
    }

    /**
     * 将view所视即所得的转化为Bitmap.
     */
    fun getBitmapFromView(
        view: View?
    ): Bitmap {
        // 0x0 的 Bitmap 无法创建，这里返回 1x1 的空白图
        if (view == null) return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        // Views with layout params are handed to BitmapUtils.snapshotView. Detached views without
        // params are measured and laid out here first.
        if (view.layoutParams != null) {
            return BitmapUtils.snapshotView(view)
        } else {
            // Width is fixed to the screen width. The height spec of 0 is UNSPECIFIED, so the view
            // takes whatever height its content needs.
            view.measure(
                MeasureSpec.makeMeasureSpec(
                    UiUtil.getScreenWidth(AcpApplication.getInstance()),
                    MeasureSpec.EXACTLY
                ), 0
            )
            // Layout must run before the bitmap is made, because view.width and view.height stay 0
            // until then.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            val bitmap = BitmapUtils.createBitmapWithRetry(
                view.width,
                view.height,
                Bitmap.Config.ARGB_8888,
                1
            )
            val c = Canvas(bitmap);
            view.draw(c)
            return bitmap
        }
    }

    /**
     * 转换图片成圆角
     */
    fun getRoundedCornerBitmap(bitmap: Bitmap, roundPx: Float): Bitmap? {
        // Returns a same-size ARGB copy whose corners outside a roundPx-radius rounded rectangle
        // are transparent. A radius of 0 gives a plain copy.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        // Clears the canvas to fully transparent, so the areas outside the rounded rect end up
        // see-through.
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
        // SRC_IN keeps source pixels only where the rounded rect already painted alpha, which cuts
        // the bitmap to that shape.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    /**
     * A share picture from a bitmap: scaled by scale, corners rounded by roundPx, with paddingH and
     * paddingV transparent pixels around it; with (0, 1, 0, 0) the bitmap itself.
     */
    fun prepareContent(bitmap: Bitmap, roundPx: Float, scale: Float, paddingH: Int, paddingV: Int): Bitmap {
        // coerceAtLeast(1) keeps createScaledBitmap and createBitmap from getting a 0 size. For
        // example, a 400x300 bitmap at scale 0.5 with padding 10/20 gives a 200x150 picture on a
        // 220x190 output, drawn at (10, 20).
        val w = (bitmap.width * scale).toInt().coerceAtLeast(1)
        val h = (bitmap.height * scale).toInt().coerceAtLeast(1)
        // When scale is exactly 1 and roundPx is 0, the input object itself flows through and may
        // be returned unchanged.
        val scaled = if (scale == 1f) bitmap else Bitmap.createScaledBitmap(bitmap, w, h, true)
        val rounded = if (roundPx > 0f) getRoundedCornerBitmap(scaled, roundPx) ?: scaled else scaled
        if (paddingH == 0 && paddingV == 0) return rounded
        // The new ARGB_8888 bitmap starts transparent, so the padding stays transparent.
        val output = Bitmap.createBitmap(w + 2 * paddingH, h + 2 * paddingV, Bitmap.Config.ARGB_8888)
        Canvas(output).drawBitmap(rounded, paddingH.toFloat(), paddingV.toFloat(), null)
        return output
    }

    /**
     * Overloads with a corner radius of 0, which still yield a fresh copy through
     * getRoundedCornerBitmap.
     */
    fun transformBase64ToBitmap(base64: String, callback: ResultCallback<Bitmap?>) {
        transformBase64ToBitmap(base64, 0, callback)
    }

    fun transformBase64ToFile(base64: String, callback: ResultCallback<File>) {
        transformBase64ToFile(base64, 0, callback)
    }

    /**
     * base64->圆角bitmap
     */
    fun transformBase64ToBitmap(
        base64: String,
        @IntRange(from = 0) roundDP: Int,
        callback: ResultCallback<Bitmap?>
    ) {
        // Decoding and masking happen inside the TaskRunner block rather than on the caller's
        // thread of this call.
        TaskRunner.execute {
            decodeBase64Bitmap(base64, roundDP, callback)
        }
    }

    /**
     * base64->圆角bitmap->临时缓存file
     */
    fun transformBase64ToFile(
        base64: String,
        @IntRange(from = 0) roundDP: Int,
        callback: ResultCallback<File>
    ) {
        TaskRunner.execute {
            decodeBase64ToFile(base64, roundDP, callback)
        }
    }

    private fun decodeBase64Bitmap(
        base64: String,
        @IntRange(from = 0) roundDP: Int,
        callback: ResultCallback<Bitmap?>
    ) {
        try {
            // Only the part after the first comma is decoded, so input must look like
            // "prefix,payload". Without a comma, split[1] throws and null is delivered.
            val split = base64.split(",")
            val bytes = Base64.decode(split[1], Base64.DEFAULT)
            val originBitmap = BitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.size)
            val bitmap = getRoundedCornerBitmap(
                originBitmap,
                UiUtil.dipToPxFloat(roundDP.toFloat())
            )
            // Both success and failure post through HandlerUtil, so the callback always gets
            // exactly one result, possibly null.
            HandlerUtil.post { deliverBitmap(callback, bitmap) }
        } catch (e: Exception) {
            e.printStackTrace()
            HandlerUtil.post { deliverBitmap(callback, null) }
        }

    }

    private fun decodeBase64ToFile(
        base64: String,
        @IntRange(from = 0) roundDP: Int,
        callback: ResultCallback<File>
    ) {
        try {
            val split = base64.split(",")
            val bytes = Base64.decode(split[1], Base64.DEFAULT)
            val originBitmap = BitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.size)
            val bitmap = getRoundedCornerBitmap(
                originBitmap!!,
                UiUtil.dipToPxFloat(roundDP.toFloat())
            )
            // On success the rounded bitmap goes to ShareHelper.saveToTempFile, and the returned
            // file is posted to the callback.
            val file = ShareHelper.saveToTempFile(bitmap)
            HandlerUtil.post { deliverFile(callback, file) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs inside the HandlerUtil-posted block and passes the result straight to the callback.
     */
    private fun deliverBitmap(callback: ResultCallback<Bitmap?>, bitmap: Bitmap?) {
        callback.onResult(bitmap)
    }

    private fun deliverFile(callback: ResultCallback<File>, file: File) {
        callback.onResult(file)
    }

}
