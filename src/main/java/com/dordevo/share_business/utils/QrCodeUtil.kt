/*
 * Turns a text string into a QR code bitmap with the ZXing QRCodeWriter, optionally with a logo
 * drawn over its center. createQRCodeBitmap encodes the content into a BitMatrix. When margin is
 * 0, it passes the matrix through addMargin, which crops to the dark area and adds a one-pixel
 * light border. It then fills an ARGB_8888 bitmap with one of two colors per bit, and if a logo is
 * given, addLogo draws it onto a fresh copy. The object keeps no state, so calls are independent,
 * and a failed encoding ends as a null return.
 */
package com.dordevo.share_business.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

@Suppress("unused")
object QrCodeUtil {

    /**
     * 创建二维码
     *
     * @param content        二维码内容
     * @param targetWidth    二维码宽 单位：像素
     * @param targetHeight   二维码高 单位：像素
     * @param characterSet   字符集,即字符编码
     * @param errorCorrection     容错率,即纠错等级
     * @param margin         二维码外边框大小
     * @param color_black    二维码黑色区域颜色
     * @param color_white    二维码白色区域颜色
     * @param logoBitmap     二维码中的logo,可以为null
     * @param logoPercent    Logo所占的百分比,该值的范围是0 - 1，不在范围内时，会使用默认值0.2
     * @return 相应参数构建的二维码
     */
    fun createQRCodeBitmap(
        content: String?,
        targetWidth: Int,
        targetHeight: Int,
        characterSet: String = "utf-8",
        errorCorrection: ErrorCorrectionLevel = ErrorCorrectionLevel.H,
        margin: Int = 0,
        color_black: Int = Color.BLACK,
        color_white: Int = Color.WHITE,
        logoBitmap: Bitmap? = null,
        logoPercent: Float = 0.2f
    ): Bitmap? {
        // 1.判断字符串是否为空和二维码的长宽是否符合
        if (content.isNullOrEmpty() || targetWidth < 0 || targetHeight < 0) {
            // Null or empty content and negative sizes return null before any encoding; a size of
            // 0 still passes this check.
            return null
        }
        // Only WriterException is caught; its stack trace is printed and the method falls through
        // to the final return null.
        try {
            // 2.配置参数
            val hst = Hashtable<EncodeHintType, Any>().apply {
                this[EncodeHintType.CHARACTER_SET] = characterSet
                this[EncodeHintType.ERROR_CORRECTION] = errorCorrection
                // A nonzero margin is kept as encoded. A margin of 0 is replaced by the border
                // width of 1 that addMargin adds after encoding.
                this[EncodeHintType.MARGIN] = margin
            }
            // 3.生成二维码对于的矩阵
            val bitMatrix = QRCodeWriter().encode(
                content,
                BarcodeFormat.QR_CODE,
                targetWidth,
                targetHeight,
                hst
            )!!
            // The bitmap size below is read from newBitMatrix, not taken from targetWidth and
            // targetHeight.
            val newBitMatrix = if (margin > 0) bitMatrix else addMargin(bitMatrix, 1)
            // Example: with margin 0, a 300x300 target whose dark modules span 250x250 gives a
            // 252x252 matrix from addMargin, so the bitmap is 252 pixels wide, not 300.
            val newWidthPixels = newBitMatrix.width
            val newHeightPixels = newBitMatrix.height
            // 4.生成二维码的像素数组.并修改颜色
            val imagePixels = kotlin.IntArray(newWidthPixels * newHeightPixels)
            // Pixels are stored row by row, so bit (x, y) lands at index y * width + x, which
            // matches the stride given to setPixels below.
            for (y in 0 until newHeightPixels) {
                for (x in 0 until newWidthPixels) {
                    if (newBitMatrix.get(x, y)) {
                        imagePixels[y * newWidthPixels + x] = color_black
                    } else {
                        imagePixels[y * newWidthPixels + x] = color_white
                    }
                }
            }
            // 5.新建一个二维码位图,并设置像素数组
            val newBitmap = Bitmap.createBitmap(
                newWidthPixels,
                newHeightPixels,
                Bitmap.Config.ARGB_8888
            )
            // The stride equals the width because imagePixels has no padding between rows.
            newBitmap.setPixels(imagePixels, 0, newWidthPixels, 0, 0, newWidthPixels, newHeightPixels)

            // 6.若存在logo位图时,添加logo
            if (logoBitmap != null) {
                // newBitmap is non-null here, so addLogo returns a new composited bitmap; the
                // plain QR bitmap is returned only if that result is null.
                val newLogoBitmap = addLogo(newBitmap, logoBitmap, logoPercent)

                if (newLogoBitmap != null) {
                    return newLogoBitmap
                }
            }
            return newBitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 添加logo到二维码中
     * @param srcBitmap      二维码位图
     * @param logoBitmap     二维码中二维码logo位图
     * @param logoPercent    Logo所占的百分比,该值的范围是0 - 1，不在范围内时，会使用默认值0.2
     * @return 已经添加logo的二维码位图
     */
    private fun addLogo(srcBitmap: Bitmap?, logoBitmap: Bitmap?, logoPercent: Float): Bitmap? {
        // 若二维码位图或者logo位图为null
        if (srcBitmap == null) {
            // A null source gives null, while a null logo returns the source unchanged without
            // copying it.
            return null
        }
        if (logoBitmap == null) {
            return srcBitmap
        }

        // Logo所占百分比不在范围内时使用默认值0.2
        val newLogoPercent = if (logoPercent < 0 || logoPercent > 1) 0.2f else logoPercent

        // 获取二维码位图和logo位图的宽和高
        val srcBitmapWidth = srcBitmap.width
        val srcBitmapHeight = srcBitmap.height
        val logoBitmapWidth = logoBitmap.width
        val logoBitmapHeight = logoBitmap.height

        // 新建二维码位图
        val newBitmap = Bitmap.createBitmap(srcBitmapWidth, srcBitmapHeight, Bitmap.Config.ARGB_8888)
        // 新建画布,在二维码位图上作画
        val canvas = Canvas(newBitmap)
        // 在画布中绘制二维码位图
        canvas.drawBitmap(srcBitmap, 0f, 0f, null)

        // 在画布中绘制logo,处于画布中央
        canvas.scale(srcBitmapWidth * newLogoPercent / logoBitmapWidth, srcBitmapHeight * newLogoPercent / logoBitmapHeight,
            (srcBitmapWidth / 2).toFloat(), (srcBitmapHeight / 2).toFloat()
        )
        // The canvas scale, pivoted at the bitmap center, shrinks the logo to the given fraction
        // of the QR width and height, and drawing the unscaled logo centered on that pivot keeps
        // it centered. Example: a 300x300 code, a 100x100 logo and 0.2 give a scale of 0.6, so the
        // logo covers a 60x60 square in the middle.
        canvas.drawBitmap(
            logoBitmap, (srcBitmapWidth / 2 - logoBitmapWidth / 2).toFloat(),
            (srcBitmapHeight / 2 - logoBitmapHeight / 2).toFloat(), null
        )
        // The result is a new bitmap; srcBitmap itself is only read.
        return newBitmap

    }

    /**
     * 按二维码的有效区域裁剪矩阵，并在四周添加指定宽度的外边框
     */
    private fun addMargin(matrix: BitMatrix, margin: Int): BitMatrix {
        // enclosingRectangle gives left, top, width and height of the set bits, and shl 1 doubles
        // the margin, so the output is the dark region plus margin on each side.
        val topLeft = matrix.enclosingRectangle
        val w = topLeft[2] + (margin shl 1)
        val h = topLeft[3] + (margin shl 1)
        val output = BitMatrix(w, h)
        output.clear()
        for (x in margin until w - margin) {
            for (y in margin until h - margin) {
                // Each output cell inside the border maps back to the source by removing the
                // border offset and adding the crop origin; cells in the border stay unset and are
                // drawn light.
                if (matrix.get(x - margin + topLeft[0], y - margin + topLeft[1])) output.set(x, y)
            }
        }
        return output
    }

}
