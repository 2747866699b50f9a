/*
 * Draws a horizontal price track with two draggable thumbs that select a sub-range of an ordered
 * list of price strings, plus a dashed tick and a label marking a separate current price. setData
 * replaces the list and the selected indices, and onLayout recomputes stepWidth from the width.
 * Every position comes from indexToPosition and positionToIndex, which map list indices to evenly
 * spaced x coordinates between the edge paddings. Touch events pick a thumb on ACTION_DOWN, move
 * it through moveThumb on ACTION_MOVE, and release it on ACTION_UP or ACTION_CANCEL, calling
 * priceChangedHandler with the left and right price strings. Three TextView children show the
 * selected prices above the thumbs and the current price below the tick, and layoutLabels
 * positions them by hand.
 */
package com.hs.quotes.detail.tab.option.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.hs.quotes.detail.R
import com.dordevo.lib.basekit.utils.ResUtils
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseFloatValue
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ext.getColor
import com.draledor.stock.ext.dpToPxInt

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class PriceSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Outer thumb circle radius is 3dp in pixels plus 30 pixels; the inner fill circle in
     * drawThumbs uses a fixed 30-pixel radius, so the accent ring left visible is 3dp wide.
     */
    private val thumbRadius = dpToPxInt(3) + 30f
    /**
     * Horizontal inset of the first and last price positions, and also the half-width of each
     * thumb's touch zone in onTouchEvent.
     */
    private val edgePadding = dpToPxInt(3) + 30f
    private val labelHeight = dpToPxInt(36)// 标签高度
    private val trackHeight = dpToPxInt(6).toFloat()
    private val trackCornerRadius = dpToPxInt(4).toFloat()
    private val tickHeight = dpToPxInt(38).toFloat()
    private var leftActive = true // true 时按下优先判断左滑块
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResUtils.getColor(context, R.color.hs_background)
        style = Paint.Style.FILL
    }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResUtils.getColor(context, R.color.hs_accent)
        style = Paint.Style.FILL
    }
    private val thumbFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResUtils.getColor(context, R.color.hs_foreground)
        style = Paint.Style.FILL
    }
    private val thumbStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResUtils.getColor(context, R.color.hs_accent)
        style = Paint.Style.FILL
        strokeWidth = 3f
    }
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResUtils.getColor(context, R.color.hs_text_primary)
        style = Paint.Style.STROKE
        strokeWidth = 1f
        pathEffect = DashPathEffect(floatArrayOf(4f, 4f), 0f)
    }
    val leftPriceLabel = TextView(context).apply {
        textSize = 20f
        setHeight(labelHeight)
        setTextColor(ResUtils.getColor(context, R.color.hs_text_primary))
        textAlignment = View.TEXT_ALIGNMENT_CENTER
    }
    val rightPriceLabel = TextView(context).apply {
        textSize = 20f
        setHeight(labelHeight)
        setTextColor(ResUtils.getColor(context, R.color.hs_text_primary))
        textAlignment = View.TEXT_ALIGNMENT_CENTER
    }

    val currentPriceLabel = TextView(context).apply {
        textSize = 14f
        typeface = Typeface.DEFAULT
        setTextColor(ResUtils.getColor(context, R.color.hs_text_primary))
        textAlignment = View.TEXT_ALIGNMENT_CENTER
    }

    /**
     * Values shown until setData replaces them; entries are parsed as numbers only in
     * findCurrentPriceX and setData.
     */
    private var priceList: List<String> = listOf("10", "20", "30", "40", "55", "60", "75", "80", "90", "100")
    private var currentPrice: String? = "30"  // 指针当前所在价格
    private var firstPrice = priceList.first()
    private var lastPrice = priceList.last()
    private var draggingLeft = false
    private var draggingRight = false
    /**
     * Indices into priceList for the two thumbs; moveThumb and setData keep leftIndex below
     * rightIndex whenever the list has at least two entries.
     */
    private var leftIndex = 0
    private var rightIndex = priceList.size - 1


    /**
     * Pixel distance between neighbouring price positions; it stays 0 until updateStepWidth runs
     * with a non-zero width.
     */
    private var stepWidth: Float = 0f

    /**
     * Receives the left and right price strings on each accepted move step and once more on
     * release.
     */
    var priceChangedHandler: ((String, String) -> Unit)? = null

    init {
        addView(leftPriceLabel)
        addView(rightPriceLabel)
        addView(currentPriceLabel)
        // Sets only the label text from the starting indices; width is still 0 here, so the labels
        // are positioned later by layoutLabels.
        updateLabels()
    }



    private fun updateStepWidth() {
        // Example: with 10 prices and width minus both paddings equal to 450 px, priceCount is 9
        // and stepWidth is 50. For a single price the division is by zero, and the branch below
        // replaces that result with width - 60.
        val priceCount = priceList.size.toFloat() - 1
        stepWidth = (width - edgePadding * 2) / priceCount
        if (priceCount == 0f) {
            stepWidth = width - 60f
        }
    }



    /**
     * Maps currentPrice to an x coordinate on the track, or returns null when currentPrice is null
     * or not numeric.
     */
    private fun findCurrentPriceX(): Float? {
        // 根据 currentPrice 在 priceList 中的位置反推对应的X
        val currentPriceDouble: Double = currentPrice?.toDoubleOrNull() ?: return null

        // lastLess ends as the last index with a smaller price and firstBig as the first index
        // with a larger one; the early break only yields true neighbours when priceList is
        // ascending.
        var lastLess = 0
        var firstBig = priceList.size - 1
        var matchIndex: Int? = null

        // 遍历所有价格
        for ((index, priceStr) in priceList.withIndex()) {
            // Non-numeric entries are skipped, so they never match and never bound the search.
            val priceDouble = priceStr.toDoubleOrNull() ?: continue  // 跳过无效的价格数据

            if (priceDouble == currentPriceDouble) {
                matchIndex = index
                break  // 找到，直接退出遍历
            } else if (priceDouble > currentPriceDouble) {
                firstBig = index
                break  // 找到后退出遍历
            } else {
                lastLess = index
                // 继续遍历，找一个更接近的较小值
            }
        }

        // With the default list and currentPrice 35, the entries 10, 20 and 30 set lastLess to 2,
        // and 40 sets firstBig to 3 and stops, so the tick sits midway between indices 2 and 3. A
        // price below every entry leaves both at 0, and one above every entry leaves both at the
        // last index.
        return if (matchIndex != null) {
            indexToPosition(matchIndex!!)
        } else {
            // 当找不到精确匹配时，返回两侧位置的中间值
            (indexToPosition(lastLess) + indexToPosition(firstBig)) / 2f
        }
    }


    /**
     * Draws a vertical dashed line of length tickHeight centred on the track at the current
     * price's x. Nothing is drawn when findCurrentPriceX returns null.
     */
    private fun drawCurrentPriceLine(canvas: Canvas) {
        val position = findCurrentPriceX() ?: return
        val tickPath = Path().apply {
            moveTo(position, height / 2f - tickHeight / 2f)
            lineTo(position, height / 2f + tickHeight / 2f)
        }
        canvas.drawPath(tickPath, tickPaint)
    }

    /**
     * Each thumb is an accent circle of thumbRadius with a smaller foreground circle on top.
     */
    private fun drawThumbs(canvas: Canvas) {
        val leftPos = indexToPosition(leftIndex)
        canvas.drawCircle(leftPos, height / 2f, thumbRadius, thumbStrokePaint)
        canvas.drawCircle(leftPos, height / 2f, 30f, thumbFillPaint)
        val rightPos = indexToPosition(rightIndex)
        canvas.drawCircle(rightPos, height / 2f, thumbRadius, thumbStrokePaint)
        canvas.drawCircle(rightPos, height / 2f, 30f, thumbFillPaint)
    }

    private fun drawTrack(canvas: Canvas) {
        // The background track spans the full view width, not only the padded range between the
        // first and last price positions.
        val trackRect = RectF(0f, height / 2f - trackHeight / 2f, width.toFloat(), height / 2f + trackHeight / 2f)
        canvas.drawRoundRect(trackRect, trackCornerRadius, trackCornerRadius, trackPaint)

        // 在主轨上绘制左右滑块的填充区域
        val leftPos = indexToPosition(leftIndex)
        val rightPos = indexToPosition(rightIndex)
        // The accent fill runs between the two thumb centres and marks the selected range.
        val rangeRect = RectF(leftPos, trackRect.top, rightPos, trackRect.bottom)
        canvas.drawRoundRect(rangeRect, trackCornerRadius, trackCornerRadius, rangePaint)
    }

    /**
     * Moves whichever thumb is being dragged to the list index nearest x. Other thumbs and indices
     * are left untouched.
     */
    private fun moveThumb(x: Float) {

        if (draggingLeft) {
            // The upper bound is one step left of the right thumb, so the rounded index is at most
            // rightIndex - 1. For example, rightIndex 9 and stepWidth 50 give a largest x of
            // edgePadding + 400, which is index 8.
            val boundedX = x.coerceIn(edgePadding, indexToPosition(rightIndex) - stepWidth)
            val newIndex = positionToIndex(boundedX)
            if (newIndex < rightIndex) {
                leftIndex = newIndex
                // Fires on each move that passes the check, even when newIndex equals the previous
                // leftIndex.
                priceChangedHandler?.invoke(priceList[leftIndex], priceList[rightIndex])
                layoutLabels()
            }
        } else if (draggingRight) {
            // Mirrors the left case: the lower bound is one step right of the left thumb, so the
            // right thumb cannot reach leftIndex.
            val boundedX = x.coerceIn(indexToPosition(leftIndex) + stepWidth, width - edgePadding)
            val newIndex = positionToIndex(boundedX)
            if (newIndex > leftIndex) {
                rightIndex = newIndex
                priceChangedHandler?.invoke(priceList[leftIndex], priceList[rightIndex])
                layoutLabels()

            }
        }
    }

    /**
     * Used on release to reposition the labels and then report the final pair of prices.
     */
    private fun notifyPriceChanged() {
        layoutLabels()
        priceChangedHandler?.invoke(priceList[leftIndex], priceList[rightIndex])
    }

    private fun positionToIndex(x: Float): Int {
        // Rounds to the nearest index: with stepWidth 50, an x of edgePadding + 120 gives 2.4,
        // which becomes 2. coerceIn keeps x values outside the track on the first or last index.
        val index = ((x - edgePadding) / stepWidth).roundToInt()
        return index.coerceIn(0, priceList.size - 1)
    }

    private fun indexToPosition(index: Int): Float {
        // A single-price list puts its one position at edgePadding regardless of stepWidth.
        val position = if (priceList.size > 1) {
            edgePadding + index * stepWidth
        } else {
            edgePadding

        }
        return position
    }

    /**
     * Only sets text; unlike layoutLabels, it neither measures nor positions the labels. The
     * current price text is a string resource followed by currentPrice.
     */
    private fun updateLabels() {
        leftPriceLabel.text = priceList[leftIndex]
        rightPriceLabel.text = priceList[rightIndex]
        currentPriceLabel.text = toResStr(R.string.trade_app_6_35) + currentPrice.getDefault()
    }

    /**
     * Measures each label at its natural size and places it by hand. The price labels are centred
     * over their thumbs and clamped to the view width, then pushed apart if they overlap. Both
     * share a fixed vertical band from edgePadding - labelHeight + 50 to edgePadding + 50,
     * independent of the view height.
     */
    private fun layoutLabels() {
        leftPriceLabel.text = priceList[leftIndex]
        leftPriceLabel.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // 计算左滑块标签的左边 X 坐标（以滑块为中心）
        var leftLabelCenterX = indexToPosition(leftIndex) - leftPriceLabel.measuredWidth / 2f
        // Clamping keeps the whole label inside the view, so a thumb near the left edge leaves its
        // label at x 0 instead of centred.
        leftLabelCenterX = leftLabelCenterX.coerceAtLeast(0f).coerceAtMost(width.toFloat() - leftPriceLabel.measuredWidth)
        // 放置左滑块标签
        leftPriceLabel.layout(
            leftLabelCenterX.toInt(), (edgePadding - labelHeight+50f).toInt(), (leftLabelCenterX + leftPriceLabel.measuredWidth).toInt(), (edgePadding+50f).toInt()
        )

        rightPriceLabel.text = priceList[rightIndex]
        rightPriceLabel.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // 计算右滑块标签的左边 X 坐标（以滑块为中心）
        var rightLabelCenterX = indexToPosition(rightIndex) - rightPriceLabel.measuredWidth / 2f
        rightLabelCenterX = rightLabelCenterX.coerceAtLeast(0f).coerceAtMost(width.toFloat() - rightPriceLabel.measuredWidth)

        // 放置右滑块标签
        rightPriceLabel.layout(
            rightLabelCenterX.toInt(), (edgePadding - labelHeight+50f).toInt(), (rightLabelCenterX + rightPriceLabel.measuredWidth).toInt(), (edgePadding+50f).toInt()
        )

        // 计算防止重叠的偏移值
        val minSpacing = 2f // 最小间距
        // Gap between the left label's right edge and the right label's left edge; it is negative
        // when they overlap.
        val currentSpacing =
                rightLabelCenterX - leftLabelCenterX - leftPriceLabel.measuredWidth

        if (currentSpacing < minSpacing) {
            // Each label moves by half the shortfall. A left label at 100 with width 60 and a
            // right label at 150 give spacing -10 and overlap 6, so they move to 94 and 156,
            // leaving a 2-pixel gap. Clamping runs after the shift, so next to an edge the gap can
            // stay smaller.
            val overlap = (minSpacing - currentSpacing) / 2f

            // 调整左右标签的位置，避免重叠
            leftLabelCenterX -= overlap
            leftLabelCenterX = leftLabelCenterX.coerceAtLeast(0f).coerceAtMost(width.toFloat() - leftPriceLabel.measuredWidth)

            rightLabelCenterX += overlap
            rightLabelCenterX = rightLabelCenterX.coerceAtLeast(0f).coerceAtMost(width.toFloat() - rightPriceLabel.measuredWidth)

            // 重新放置标签
            leftPriceLabel.layout(
                leftLabelCenterX.toInt(), leftPriceLabel.top, (leftLabelCenterX + leftPriceLabel.measuredWidth).toInt(), leftPriceLabel.bottom
            )

            // Only x changes here; top and bottom are reused from the first layout call.
            rightPriceLabel.layout(
                rightLabelCenterX.toInt(), rightPriceLabel.top, (rightLabelCenterX + rightPriceLabel.measuredWidth).toInt(), rightPriceLabel.bottom
            )
        }


        // 放置中心价格标签
        currentPriceLabel.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // Null when currentPrice is null or not numeric, and the label then centres on the view
        // instead.
        val currentX = findCurrentPriceX()
        // currentX 可能为空，使用默认值 width / 2
        val xPos = (currentX ?: (width / 2f))
            .minus(currentPriceLabel.measuredWidth / 2f)  // 使用 measuredWidth 确保标签的宽度计算准确
            .coerceAtLeast(0f)  // 确保不小于 0
            .coerceAtMost(width.toFloat() - currentPriceLabel.measuredWidth) // 确保不超过宽度


        // The label sits 10 pixels below the bottom end of the tick line.
        currentPriceLabel.layout(
            xPos.toInt(), (height / 2f + tickHeight / 2f + 10f).toInt(),
            (xPos + currentPriceLabel.measuredWidth.toFloat()).toInt(),
            (height / 2f + tickHeight / 2f + 10f + currentPriceLabel.measuredHeight).toInt()
        )

    }

    /**
     * Children (the labels) are drawn by super first, then the tick, track and thumbs in that
     * order. As a result, the track and thumbs cover the middle of the dashed tick.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        drawCurrentPriceLine(canvas)
        drawTrack(canvas)
        drawThumbs(canvas)
    }

    /**
     * Both getters return the strings stored in priceList as given to setData, not parsed numbers.
     */
    fun getCurrentLeftPrice(): String {
        return priceList[leftIndex]
    }

    fun getCurrentRightPrice(): String {
        return priceList[rightIndex]
    }

    /**
     * stepWidth is recomputed here when the bounds change, and in setData. Before the first layout
     * it does not match the final width; this recomputation corrects it.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // With changed false nothing is recomputed. In that case label positions change only
        // through moveThumb, release or setData.
        if (changed) {
            updateStepWidth()
            layoutLabels()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // w and h start from the spec sizes, so the EXACTLY branches below keep them. wrap_content
        // and unspecified fall back to at most 300 by 120 pixels.
        var w = widthSize
        var h = heightSize

        when (widthMode) {
            // Match_parent
            MeasureSpec.EXACTLY -> widthSize
            // Wrap_content
            MeasureSpec.AT_MOST -> w = min(300, widthSize)
            MeasureSpec.UNSPECIFIED -> w = 300
        }
        when (heightMode) {
            // Match_parent
            MeasureSpec.EXACTLY -> heightSize
            // Wrap_content
            MeasureSpec.AT_MOST -> h = min(120, heightSize)
            MeasureSpec.UNSPECIFIED -> h = 120
        }
        setMeasuredDimension(w, h)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // A press starts a drag only when its x lies within edgePadding of a thumb centre; y
            // is not checked. Returning true claims the gesture so later MOVE and UP events arrive
            // here, while a press outside both zones goes to super.onTouchEvent.
            MotionEvent.ACTION_DOWN -> {
                val eventX = event.x
                val eventY = event.y
                // 判断触摸的滑块是否是左滑块或右滑块
                if (leftActive) {
                    val leftThumbPos = indexToPosition(leftIndex)
                    // 判断是否触摸到左滑块（需要在滑块范围内）
                    if (eventX > (leftThumbPos - edgePadding) && eventX < (leftThumbPos + edgePadding)) {
                        draggingLeft = true
                        return true
                    }
                    val rightThumbPos = indexToPosition(rightIndex)
                    // 判断是否触摸到右滑块
                    if (eventX > (rightThumbPos - edgePadding) && eventX < (rightThumbPos + edgePadding)) {
                        draggingRight = true
                        return true
                    }
                } else {
                    val rightThumbPos = indexToPosition(rightIndex)
                    // 判断是否触摸到右滑块
                    if (eventX > (rightThumbPos - edgePadding) && eventX < (rightThumbPos + edgePadding)) {
                        draggingRight = true
                        return true
                    }

                    val leftThumbPos = indexToPosition(leftIndex)
                    // 判断是否触摸到左滑块（需要在滑块范围内）
                    if (eventX > (leftThumbPos - edgePadding) && eventX < (leftThumbPos + edgePadding)) {
                        draggingLeft = true
                        return true
                    }
                }
            }


            MotionEvent.ACTION_MOVE -> {
                // 如果在拖动状态下移动
                if (draggingLeft || draggingRight) {
                    moveThumb(event.x)  // 移动滑块
                    invalidate()  // 刷新视图
                    return true
                }
            }


            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 如果手指抬起或取消拖动，更新并重置拖动状态
                if (draggingLeft || draggingRight) {
                    // The thumb just released gets priority on the next press, which decides the
                    // winner when the thumbs sit close together.
                    leftActive = draggingLeft
                    notifyPriceChanged()  // 通知外部
                    draggingLeft = false
                    draggingRight = false
                    invalidate()  // 刷新视图
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }


    /**
     * Replaces the price list and current price, and resolves the thumb indices by comparing
     * parseFloatValue results. An unmatched or null initial price falls back to the first or last
     * index, and an empty list throws IllegalArgumentException from require.
     */
    fun setData(
        sortedPricePoints: List<String>,
        currentPrice: String?,
        initialLeftPrice: String? = null,  // 默认值为 null
        initialRightPrice: String? = null // 默认值为 null
    ) {
        // --- 1. 参数校验 ---
        require(sortedPricePoints.isNotEmpty()) { "价格列表不能为空" }

        // --- 2. 初始化基础状态 ---
        val half = sortedPricePoints.size / 2
        priceList = sortedPricePoints
        this.currentPrice = currentPrice
        firstPrice = sortedPricePoints.first()
        lastPrice = sortedPricePoints.last()

        // --- 3. 解析初始索引 ---
        // 左滑块
        leftIndex = initialLeftPrice?.let { targetStr ->
            // 找到第一个等于 initialLeftPrice 的元素的索引
            val index = sortedPricePoints.indexOfFirst { it.parseFloatValue() == targetStr.parseFloatValue() }
            // 如果找到了，就用它；如果没找到，就用默认值 0
            if (index != -1) index else 0
        } ?: 0

        // 右滑块
        rightIndex = initialRightPrice?.let { targetStr ->
            // 找到第一个等于 initialRightPrice 的元素的索引
            val index = sortedPricePoints.indexOfFirst { it.parseFloatValue() == targetStr.parseFloatValue() }
            // 如果找到了，就用它；如果没找到，就用默认值 size - 1
            if (index != -1) index else sortedPricePoints.size - 1
        } ?: (sortedPricePoints.size - 1)

        // --- 4. 处理边界情况 ---
        // 如果左滑块索引 >= 右滑块索引，强制让左滑块在右滑块的旁边
        if (leftIndex >= rightIndex) {
            // Example: with 10 prices, an initial left of 90 (index 8) and right of 40 (index 3),
            // leftIndex becomes 2. With one price both indices stay 0.
            leftIndex = max(0, rightIndex - 1)
        }


        // --- 5. 更新 UI 状态 ---
        leftActive = rightIndex > half
        updateLabels() // 使用最新的索引来更新界面上的文本

        // Recomputed for the new list size before layoutLabels, which needs stepWidth for every
        // position.
        updateStepWidth()
        layoutLabels() // 确保标签位置也根据最新的索引进行布局
        invalidate()
    }
}
