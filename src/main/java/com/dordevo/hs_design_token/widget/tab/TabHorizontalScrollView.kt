/*
 * Draws edge fades over a horizontally scrolling tab row when tabLayoutStyle.mode is 1: while more
 * content lies to one side, a solid band is painted there, followed by a gradient bitmap, which is
 * mirrored for the right edge. The drawing happens in onDrawForeground after the children and is
 * positioned from scrollX, so it stays fixed on screen while content scrolls. Clipping is turned
 * off so children can draw into the padding.
 */
package com.dordevo.hs_design_token.widget.tab

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import androidx.core.graphics.drawable.toBitmap
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.ext.dpToPxInt
import com.dordevo.hs_design_token.widget.calendar.ext.toResColor
import com.dordevo.hs_design_token.widget.calendar.ext.toResDrawable

internal class TabHorizontalScrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr, defStyleRes) {

    var tabLayoutStyle: TabLayoutStyle? = null
    private val shadowPaint by lazy { Paint() }
    private val solidPaint by lazy {
        val paint = Paint()
        paint.color = R.color.bg_color_1.toResColor(context)
        paint
    }
    /**
     * Loaded once in the constructor; a null drawable turns off the gradient while the solid bands
     * still draw.
     */
    private val shadowBitmap: Bitmap? = R.drawable.tab_layout_shadow
            .toResDrawable(context)?.toBitmap()
    private val mirrorShadowBitmap: Bitmap? by lazy {
        shadowBitmap?.let { bitmap ->
            val matrix = Matrix()
            matrix.preScale(-1f, 1f)
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    }
    /**
     * Scaled to the view height with the aspect ratio kept, for example a 20x40 bitmap at height
     * 120 becomes 60x120. Being lazy, the result is fixed at the first draw that needs it.
     */
    private val bitmapRect: Rect? by lazy {
        shadowBitmap?.let { bitmap ->
            if (bitmap.height > 0 && measuredHeight > 0) {
                val newWidth = bitmap.width * measuredHeight / bitmap.height
                Rect(0, 0, newWidth, measuredHeight)
            } else {
                null
            }
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        clipChildren = false
        clipToPadding = false
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)

        if (canScrollLeft()) {
            drawShadow(true, canvas)
        }

        if (canScrollRight()) {
            drawShadow(false, canvas)
        }
    }

    private fun drawShadow(startFlag: Boolean, canvas: Canvas) {
        var shadowWidth: Int
        var shadowStart: Float
        // Example: paddingStart 16 with paddingHorizontal 12 gives a 28 wide left band; the right
        // band uses 0.dpToPxInt(context) instead when a right icon is set.
        shadowWidth = if (startFlag) paddingStart else paddingEnd
        shadowWidth = if (tabLayoutStyle?.rightIcon != null && !startFlag) {
            0.dpToPxInt(context)
        } else {
            shadowWidth + (tabLayoutStyle?.itemStyle?.containerStyle?.paddingHorizontal ?: 0)
        }
        // Offsets are in content coordinates: with scrollX 300, measuredWidth 1080 and a 28 band,
        // the right band starts at 1352, which is the visible right edge minus the band.
        shadowStart = (if (startFlag) scrollX
        else scrollX + measuredWidth - shadowWidth) + 0f

        // 绘制纯色Item
        if (shadowWidth > 0) {
            val countSolid = canvas.save()
            canvas.translate(shadowStart, 0f)
            canvas.drawRect(0f, 0f, shadowWidth.toFloat(), measuredHeight.toFloat(), solidPaint)
            canvas.restoreToCount(countSolid)
        }

        val bitmap = if (startFlag) shadowBitmap else mirrorShadowBitmap
        // 渐变bit阴影
        bitmap?.let {
            bitmapRect?.let {
                // The left gradient starts just after its band; the right one ends where its band
                // begins.
                val bitmapStart = if (startFlag) shadowStart + shadowWidth
                else shadowStart - it.right
                val count = canvas.save()
                canvas.translate(bitmapStart, 0f)
                canvas.drawBitmap(bitmap, null, it, shadowPaint)
                canvas.restoreToCount(count)
            }
        }
    }

    private fun getTabContainer(): View? {
        return getChildAt(0)
    }

    /**
     * Content width includes both paddings; the left side only scrolls once the content is wider
     * than the view and scrollX is above 0.
     */
    private fun canScrollLeft(): Boolean {
        tabLayoutStyle?.mode?.let { mode ->
            // 1：可滚动模式
            if (mode == 1) {
                val tabContainer = getTabContainer()
                val width = paddingStart + (tabContainer?.measuredWidth ?: 0) + paddingEnd
                if (width <= measuredWidth) return false
                if (scrollX > 0) return true
            }
        }
        return false
    }

    private fun canScrollRight(): Boolean {
        tabLayoutStyle?.mode?.let { mode ->
            // 1：可滚动模式
            if  (mode == 1) {
                val tabContainer = getTabContainer()
                val width = paddingStart + (tabContainer?.measuredWidth ?: 0) + paddingEnd
                // Maximum scroll offset: a 2000 wide container with 16 padding on each side in a
                // 1080 view gives 2032 - 1080 = 952, so this is true while scrollX < 952.
                val visibleWidth = width - measuredWidth
                if (width <= measuredWidth) return false
                if (scrollX < visibleWidth) return true
            }
        }
        return false
    }
}
