/*
 * Draws a horizontal pill-shaped bar that splits its width among a set of rating counts. setData
 * stores the counts and calls invalidate, and onDraw then redraws. onDraw first sizes a shared
 * rectangle to the view height. When the data is null, empty or sums to zero, it paints a
 * full-width bar in the default color. Otherwise it paints one rounded rectangle per count, each
 * starting at the left edge and each shorter than the one before, so every rectangle covers the
 * left part of the previous one.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils

/**
 * @Description: 机构评级分布视图
 */
class RatingDistributionView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * One paint object is reused for every rectangle, and its color is set again before each draw
     * call.
     */
    private val paint = Paint()
    private val defaultColor = R.color.qt_rating_bar_default

    private var ratingData: Array<Float>? = null
    @ColorRes
    private var segmentColors: IntArray = intArrayOf(
        R.color.indicator_sell_out,
        R.color.indicator_lose_to_market,
        R.color.indicator_hold,
        R.color.indicator_increase_hold,
        R.color.indicator_highly_recommend
    )

    /**
     * Left and top stay at 0. onDraw sets bottom to the height, and each draw sets right, so this
     * one rectangle serves every segment.
     */
    private val barRect by lazy { RectF().apply {
        top = 0f
        left = 0f
    } }

    init {
        paint.run {
            isAntiAlias = true
            style = Paint.Style.FILL
        }

    }

    /**
     * 绘制分布图,按累积和从长到短依次绘制各段,颜色按分段颜色循环使用
     *
     * @param canvas Canvas to drawRec on
     * @param dataList 各评分数量
     * @param colorList 按评分对应的显示颜色
     */
    private fun drawSegments(canvas: Canvas?, dataList: Array<Float>?, @ColorRes colorList: IntArray?) {

        // Nothing is drawn when the canvas, the colors or the data are missing or empty.
        if(canvas == null || colorList == null || colorList.isEmpty() || dataList.isNullOrEmpty()) {
            return
        }

        // A corner radius of half the height gives both ends a round cap.
        val cornerValue = height.toFloat()
        val sumList = cumulativeSums(dataList)
        val totalCount = sum(dataList)
        // A zero total stops the method before the division below; drawDefaultBar has already
        // drawn the bar in this case.
        if (totalCount == 0f) {
            return
        }
        val colorListLen = colorList.size

        // For example, data [1,2,1] with width 200 gives sums [4,3,1] and right edges 200, 150 and
        // 50. Index 2's color shows on 0–50, index 1's on 50–150 and index 0's on 150–200, so the
        // first count ends up at the right.
        for (index in sumList.indices) {
            val item = sumList[index]
            val right = item / totalCount * width

            // The colors repeat by index, so with five colors index 5 uses the first color again.
            val colorId = colorList.get(index % colorListLen)

            paint.color = ResourceUtils.getColor(colorId)
            barRect.right = right

            canvas.drawRoundRect(barRect, cornerValue / 2, cornerValue / 2, paint)
        }
    }

    /**
     * 画一个默认背景,如果评分数据不为空则不显示
     *
     * @param canvas Canvas to drawRec on
     */
    private fun drawDefaultBar(canvas: Canvas?) {

        if(canvas == null) {
            return
        }
        // This checks the stored field, not the argument. A zero sum counts as no data, which
        // matches the cases where drawSegments draws nothing.
        if (ratingData.let { it.isNullOrEmpty() || sum(it) == 0f }) {

            val cornerValue = height.toFloat()
            paint.color = ResourceUtils.getColor(defaultColor)
            barRect.right = width.toFloat()

            canvas.drawRoundRect(barRect, cornerValue / 2, cornerValue / 2, paint)
        }
    }

    /**
     * 各段累积和
     * @param data 分段各评级数量
     * @return 分段各评级数量累积和
     */
    private fun cumulativeSums(data: Array<Float>): Array<Float> {

        // Each entry is the sum from its own index to the end, so the first entry equals the
        // total. For example, [1,2,1] becomes [4,3,1].
        var list = arrayListOf<Float>()

        data.forEachIndexed { index, item ->
            var sum = 0f
            for(i in index until data.size) {
                sum += data[i]
            }
            list.add(sum)
        }
        return list.toTypedArray()
    }

    private fun sum(data: Array<Float>): Float {

        var sum = 0f
        data.forEach {
            sum += it
        }
        return sum
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bottom edge is read from the current height on every draw, so a resize is picked up.
        barRect.bottom = height.toFloat()
        drawDefaultBar(canvas)
        drawSegments(canvas, ratingData, segmentColors)
    }

    public fun setData(data: Array<Float>?) {
        ratingData = data
        invalidate()
    }

}
