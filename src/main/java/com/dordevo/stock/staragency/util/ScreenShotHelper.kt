/*
 * Renders a laid-out View into a new ARGB_8888 bitmap at a chosen scale, painting a background
 * color first so that areas the view leaves unpainted are not transparent.
 */
package com.dordevo.stock.staragency.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

import com.draledor.common.tools.ResourceUtils

import app.bitmap.BitmapUtils

/**
 * The bitmap is the view's current width and height times scale, cut to whole pixels by toInt; for
 * example, a 360x200 view at scale 2f gives a 720x400 image.
 */
object ScreenShotHelper {

    /** 按给定缩放倍数将 View 绘制为图片 */
    @JvmStatic
    fun createBitmapFromView(view: View, scale: Float, bgColor: Int): Bitmap {
        // 1. 创建一个拥有正确宽高和像素点阵的空白画布
        val bitmap = BitmapUtils.createBitmapWithRetry(
            (view.width * scale).toInt(),
            (view.height * scale).toInt(),
            Bitmap.Config.ARGB_8888, // 每像素4个字节，支持透明度
            1
        )

        // 2. 将画布设置到 Canvas 引擎上
        val canvas = Canvas(bitmap)
        canvas.setBitmap(bitmap)

        // 3. 填充背景色，否则截图的底色是透明的
        canvas.drawColor(ResourceUtils.getColor(bgColor))

        // 4. 按 scale 倍数缩放画布，生成对应倍数分辨率的图片
        canvas.scale(scale, scale)

        // 5. 将 View 绘制到画布上，绘制时应用上面的缩放
        view.draw(canvas)

        return bitmap
    }
}
