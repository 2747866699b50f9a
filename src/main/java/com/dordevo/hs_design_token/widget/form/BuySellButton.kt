/*
 * Draws a row of slanted, parallelogram-shaped cells described by a BaseCellAdapter and turns taps
 * into selections. Each onDraw first refreshes slant width and spacing from the adapter, then
 * rebuilds one Path per cell and fills it, strokes it, and draws text and a 16dp icon inside it.
 * Those paths are kept so onTouchEvent can hit-test a press against the shapes from the last draw.
 * A hit on an enabled cell updates the current index and calls the adapter's onItemClick.
 */
package com.dordevo.hs_design_token.widget.form

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.dordevo.hs_design_token.ext.dpToPx
import com.dordevo.hs_design_token.ext.dpToPxInt
import com.dordevo.hs_design_token.widget.DTMarker

class BuySellButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes), DTMarker{

    private var obliqueWidth: Float = 0f
    private var cellWidth: Float = 0f
    private var enabled: Boolean = true
    private var adapter: BaseCellAdapter? = null
    /**
     * One outline per cell from the most recent draw, indexed like the adapter; touch handling
     * reads it, so taps before the first draw hit nothing.
     */
    private var paths = mutableListOf<Path>()
    /**
     * Default seam spacing; updateLayoutMetrics replaces it only when the adapter returns a value.
     */
    private var spacing: Float = 6f.dpToPx(context)
    private var enableCheck: Boolean = true
    /**
     * Rounds the corners of the stroked borders with a 10dp radius.
     */
    private val cornerEffect = CornerPathEffect(10.dpToPxInt(context).toFloat())
    private val paint = Paint()
    /**
     * -1 means no cell is selected.
     */
    private var currentIndex:Int = -1

    @SuppressLint("ResourceAsColor")
    private fun drawButtons(canvas: Canvas?) {
        // 测量布局参数
        val adapter = this.adapter ?: return

        // Cleared each draw so path indices stay aligned with the adapter's current cells.
        paths.clear()

        val gap = 1f.dpToPx(context)
        val offset = gap/2
        val top = offset
        val bottom = height - offset
        // leftOff is the horizontal distance between neighbouring cells: cell i gives up i/count
        // of it on its left and (count-1-i)/count on its right.
        val leftOff = spacing + gap + 20
        val avaWidth = (width - gap)/ count
        val halfOblique = obliqueWidth / 2

        for (i in 0 until count) {
            val l = i.toFloat()
            val r = (i+1)

            val restWidth = l/count*leftOff

            val restRightWidth = -((count - r).toFloat()/count*leftOff)
            // Example: width 300px, count 2, gap 1, spacing 6 gives leftOff 27 and avaWidth 149.5;
            // cell 0 spans 0.5 to 136.5 and cell 1 spans 163.5 to 299.5, leaving a 27px seam.
            val left = avaWidth * l + offset + restWidth
            val right = avaWidth * r + offset + restRightWidth
            val isLast = (i == count-1)
            val isFirst = (i == 0)
            val current = this.currentIndex

            // Top corners shift right by halfOblique and bottom corners left by halfOblique+10,
            // which makes the slant; the first cell keeps a straight left edge and the last cell a
            // straight right edge.
            val bgPath = Path().apply {
                moveTo(left + if (isFirst) 0f else halfOblique, top)
                println("bgPath.moveTo(${left + if (isFirst) 0f else halfOblique}, $top)")
                lineTo(right + if (isLast) 0f else halfOblique, top)
                println("bgPath.lineTo(${right + if (isLast) 0f else halfOblique}, $top)")
                lineTo(right - (if (isLast) 0f else halfOblique + 10), bottom)
                println("bgPath.lineTo(${right - (if (isLast) 0f else halfOblique + 10)}, $bottom)")
                lineTo(left - (if (isFirst) 0f else halfOblique + 10), bottom)
                println("bgPath.lineTo(${left  - (if (isFirst) 0f else halfOblique + 10)}, $bottom)")
                lineTo(left + if (isFirst) 0f else halfOblique, top)
                println("bgPath.lineTo(${left + if (isFirst) 0f else halfOblique}, $top)")
                close()
            }

            paths.add(bgPath)

            val bgColor = adapter.getBackgroundColor(i)
            // The fill is the border colour at alpha 0.05, which is 12 of 255.
            val alpha = bgColor.withAlpha(0.05f)

            paint.reset()
            paint.apply {
                isAntiAlias = true
                color = alpha
                style = Paint.Style.FILL
            }
            canvas?.drawPath(bgPath, paint)

            // 绘制边框
            paint.reset()
            paint.apply {
                isAntiAlias = true
                pathEffect = cornerEffect
                color = bgColor
                style = Paint.Style.STROKE
                strokeWidth = gap
            }
            canvas?.drawPath(bgPath, paint)

            // 绘制文字
            paint.reset()
            paint.apply {
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
                style = Paint.Style.FILL
                textSize = 16f.dpToPx(context)
                val textColor = adapter.getTextColor(i)
                // Disabled cells draw text at the adapter's dim alpha, e.g. 0.5 becomes 127.
                color = if (adapter.isEnabled(i)) textColor else textColor.withAlpha(adapter.getDimAlpha(i))
            }
            // The last cell's text area starts halfOblique/2 further right and the first cell's
            // ends halfOblique/2 further right, moving those cells' centres by a quarter of the
            // oblique width.
            val cellRect = RectF(
                left + if (isLast) halfOblique / 2 else 0f,
                top.toFloat(),
                right + if (isFirst) halfOblique / 2 else 0f,
                bottom.toFloat()
            )

            val fontMetrics = paint.getFontMetrics()
            // Centres text vertically: top is negative, so centerY minus half the glyph height
            // minus top puts the glyph box midway in the cell.
            val baseLine =
                (cellRect.centerY() - (fontMetrics!!.bottom - fontMetrics.top) / 2 - fontMetrics.top)

            paint.getFontMetrics(fontMetrics)
            val textWidth = paint.measureText(adapter.getText(i))

            var textX = 0f
            var offsetX = 0f
            // With text on the left, the text ends 3dp left of centre and the icon starts 3dp
            // right of it; otherwise the text starts at the centre and the icon ends 5dp to its
            // left, and both move 4dp left on the first cell.
            if (adapter.isTextLeft(i)){
                textX = cellRect.centerX() - 3.dpToPxInt(context)
                offsetX = textWidth / 2
            }else{
                textX = cellRect.centerX() + textWidth / 2
                offsetX = if (isFirst) 4.dpToPxInt(context).toFloat() else 0f
            }
            textX = textX - offsetX

            canvas?.drawText(adapter.getText(i), textX, baseLine, paint)

            val iconDrawable = ContextCompat.getDrawable(context, adapter.getIconRes(i))
            iconDrawable?.setTint(adapter.getIconColor(i))

            // The icon is tinted and rendered into a fresh 16dp bitmap on each draw, then drawn
            // vertically centred with the text paint, whose alpha also applies to it.
            val iconBitmap: Bitmap = Bitmap.createBitmap(16.dpToPxInt(context), 16.dpToPxInt(context), Bitmap.Config.ARGB_8888)
            val iconCanvas = Canvas(iconBitmap)

            iconDrawable?.setBounds(0, 0, iconCanvas.width, iconCanvas.height)
            iconDrawable?.draw(iconCanvas)
            val x = if (adapter.isTextLeft(i))
                cellRect.centerX() + 3.dpToPxInt(context)
            else cellRect.centerX() - 21.dpToPxInt(context) - if (isFirst) 4.dpToPxInt(context) else 0
            canvas?.drawBitmap(
                iconBitmap,
                x,
                cellRect.centerY() - 8.dpToPxInt(context),
                paint
            )
        }
    }
    /**
     * Replaces the colour's alpha byte; alpha is clamped to 0..255 after scaling, so 1.2 gives
     * 255.
     */
    private fun Int.withAlpha(alpha: Float): Int {
        // 将alpha从0-1映射到0-255范围
        val alphaValue = (alpha * 255).toInt().coerceIn(0, 255)
        return (alphaValue shl 24) + (this and 0xffffff)
    }

    private fun updateLayoutMetrics() {
        // Falls back to half the view height, e.g. 20px for a 40px view, or to 0 before layout.
        obliqueWidth = adapter?.geTobliqueWidth()?:if (height > 0) height / 2f else 0f
        spacing = adapter?.getSpacing()?:spacing
        cellWidth = ((width - spacing * (count - 1) - obliqueWidth * (count - 1)) / count)
    }

    /**
     * Rasterises the path into a Region clipped to its own bounds and tests the touch point
     * truncated to whole pixels.
     */
    private fun isPointInPath(x: Float, y: Float, path: Path): Boolean {
        val rectF = RectF()
        path.computeBounds(rectF, true)
        val region = Region()
        region.setPath(path, Region(Rect(rectF.left.toInt(), rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt())))
        return region.contains(x.toInt(), y.toInt())
    }
    override fun onDraw(canvas: Canvas) {
        // No cells means nothing to draw; metrics are refreshed first because drawButtons reads
        // obliqueWidth and spacing.
        if (count<1) return
        updateLayoutMetrics()
        drawButtons(canvas)
    }
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Redraws after every layout because the cell geometry depends on width and height.
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent?) :Boolean {
        if (event==null) return super.onTouchEvent(event)
        when (event.action) {
            // Only ACTION_DOWN is handled: the first enabled path that contains the point wins,
            // and the down is consumed even when nothing is hit.
            MotionEvent.ACTION_DOWN -> {
                // 遍历路径检查触摸事件
                paths.forEachIndexed { index, path ->
                    if (enabled && this.adapter?.isEnabled(index) == true && this.isPointInPath(event.x, event.y, path)) {
                        // 判断点击的是选择哪个路径区域
                        if(this.adapter?.isSelectionLocked() != true) setCurrentIndex(index)
                        adapter?.onItemClick(index)
                        return true
                    }
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Blocks or allows all taps; it does not redraw or change how the cells look.
     */
    fun setEnable(enable: Boolean) {
        enabled = enable
    }

    fun getCurrentIndex():Int = currentIndex

    /**
     * onIndexChanged receives the new value before it is stored, and only when it differs; the
     * view redraws in both cases.
     */
    fun setCurrentIndex(value: Int){

        if (currentIndex != value){
            adapter?.onIndexChanged(value)
        }
        currentIndex = value
        invalidate()
    }

    fun setEnableCheck(enableCheck: Boolean){
        this.enableCheck = enableCheck
    }

    /**
     * Does not redraw; call invalidate or setCurrentIndex afterwards so the new adapter is shown.
     */
    fun setAdapterBase(adapter: BaseCellAdapter?){
        this.adapter = adapter
    }

    /**
     * Read from the adapter on every access, so a change in the adapter's count takes effect at
     * the next draw.
     */
    private val count: Int
        get() = this.adapter?.getCount()?:0

    fun getAdapterBase(): BaseCellAdapter? = this.adapter
}
