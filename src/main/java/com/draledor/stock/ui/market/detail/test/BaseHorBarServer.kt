/*
 * Renders bars stacked down the view, each group taking a row, as a subclass of BarChartRenderer.
 * drawBars walks groups, one per entry index, and inside each group every data set. It advances a
 * running position by bar thickness and spacing, draws one HorBarRect per y value, then calls
 * drawEntryLabel, which records the group's position in xPositions and draws text at the left
 * edge. highlightTouch maps offsetY to a row index, clamps it, draws background, line and marker
 * in that order, and then notifies touchListener. drawY spreads the data set's labels evenly
 * across volumeRect's width.
 */
package com.draledor.stock.ui.market.detail.test

import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import app.chart.dataset.BarDataSet
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ui.widget.chart.entity.BarEntity
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer
import app.elroto.PageNavigator
import kotlin.math.abs

/**
 * 基本的横柱子server
 */
open class BaseHorBarServer<T : BarDataSet<out BarEntity>, V : BarEntity>(
    whenIndexFirst0Callback: PageNavigator.EdgeListener?
) : BarChartRenderer<T, V>(whenIndexFirst0Callback) {

    /**
     * 记录每组label的绘制位置
     */
    private val xPositions = mutableMapOf<Int, Float>()

    /**
     * 绘制柱子
     */
    private fun drawBarRect(barRect: HorBarRect?, paint: Paint, verticalPosition: Int, yVals: Array<String>?) {
        // Delegates to HorBarRect.drawBar with the renderer's canvas; a null rect draws nothing.
        barRect?.drawBar(canvas)
    }

    /**
     * 判断是否有label
     */
    open fun hasLabel(entity: BarEntity?): Boolean {
        // True only when the label is neither null nor empty; a null entity counts as having no
        // label.
        return !(entity?.getLabel().isNullOrEmpty())
    }

    /**
     * 绘制label标签
     */
    override fun drawEntryLabel(t: T, startX: Float, i: Int, j: Int, entity: BarEntity?) {
        // Records the position on every call, even when no text is drawn. Each later data set
        // overwrites it, so after drawBars group i maps to the bar centre of the last set that had
        // an entry at i.
        xPositions[i] = startX

        //只有第一组数据且具有label时才绘制
        if (j == 0 && t.isDrawHighlight() && hasLabel(entity) && entity != null) {
            val label = entity.getLabel()
            if (null != label) {
                textPaint.textSize = t.getLabelSize()
                textPaint.color = t.getBorderColor()
                // When the set has no typeface, the paint keeps whatever typeface an earlier draw
                // left on it.
                if (null != t.getLabelTypeface()) {
                    textPaint.typeface = t.getLabelTypeface()
                }
                canvas.drawText(label, 0f, startX + dpToPx(4f), textPaint)
            }
        }
    }

    /**
     * 返回map
     */
    protected fun getMap(): MutableMap<Int, Float> = xPositions


    /**
     * 内部支持自动适配颜色数量的绘制
     */
    override fun drawBars(viewPortRect: RectF?) {
        //循环绘制BarEntry
        val list = dataProvider.getDataSets()  // barDataSets

        // Holds the start of the current group. It begins at the provider's centre X, and after
        // each group moves to that group's end plus the label gap.
        var groupSpace = dataProvider.getCenterX()

        for (i in 0 until groupCount) {

            // Holds the number of data sets, so j runs over sets and group i collects entry i from
            // each of them.
            val entryCount = list.size
            // Smallest bar edge seen in this group. It stays Float.MAX_VALUE when no rect is drawn
            // and reaches drawValue that way.
            var firstBarStartX = Float.MAX_VALUE

            var barStartX = groupSpace
            for (j in 0 until entryCount) {//循环BarDataSet
                val dataSet: T = list[j]

                val entryList = dataSet.getEntries()
                // A set without entry i adds only the spacing, not its thickness. With thickness
                // 20 and spacing 4, a missing first set makes the second start at 4 instead of 24.
                if (entryList.size <= i) { //该组数据不足时只累加间距
                    if (j != list.size - 1) {
                        barStartX += dataProvider.getSpacing()
                    }
                    continue
                }
                val entry: V = entryList[i] as V

                val isStacked = dataSet.isFixedMin()
                //bar圆角
                val isTopRound = dataSet.isInverted()
                val isBottomRound = dataSet.isStartAtZero()
                //bar宽度
                val barBorderWidth = dataSet.getValueOffset()

                // Half the thickness moves the label position to the bar's centre: start 100 with
                // thickness 20 gives 110.
                val barWidthHalf = barBorderWidth / 2


                val yVals = entry.getYVals()
                val ranges = entry.getRanges()
                var colors = entry.getmColors()
                // A missing part skips only this entry's bars; its label, value and advance
                // still run.
                //分组绘制
                if(yVals!=null && ranges!=null && colors!=null)
                // Draws one rect per y value. Color k falls back to gray when colors has fewer
                // than k+1 items, and the x and y of ranges[k] become HorBarRect's two bounds.
                for(k in yVals!!.indices) {
                    barPaint.color = colors.getOrNull(k)?.toInt()?: Color.parseColor("#7F7F7F")
                    val drawHeight = ranges!![k]
                    val barRect = HorBarRect(entry, isTopRound, isBottomRound, isStacked, drawHeight.x.toDouble(), drawHeight.y.toDouble(), viewPortRect,
                        barStartX, barBorderWidth, dataSet.getMaxValue(), dataSet.getMinValue(), barPaint)
                    drawBarRect(barRect, barPaint, k, yVals)
                    // Keeps the leftmost rect edge across all sets in the group for drawValue.
                    if(firstBarStartX > barRect.left) {
                        firstBarStartX = barRect.left
                    }
                }

                //绘制label
                drawEntryLabel(dataSet, barStartX + barWidthHalf, i, j, entry)

                //绘制值
                if (j == list.size - 1) {
                    // Value text is drawn once per group, on the last set, with the group start
                    // and the leftmost edge. It is skipped when the last set has no entry i.
                    drawValue(dataSet, groupSpace, entry, firstBarStartX)
                }

                //移动到下一个bar的位置
                barStartX += barBorderWidth

                // Spacing goes only between sets. Two sets of thickness 20 with spacing 4 starting
                // at 0 end at 44, and the next group starts at 44 plus the label gap.
                if (j != list.size - 1) {
                    barStartX += dataProvider.getSpacing()
                }
            }

            //偏移组bar的左边距
            groupSpace = barStartX + dataProvider.getLabelGap()
        }

    }

    /**
     * 绘制高亮相关的背景
     */
    override fun drawHighlightBackground(touchNum: Int) {
        // 绘制高亮矩形
        if (dataProvider.isShowTouchBackground()) {
            // A background color of 0 leaves the paint's current color in place.
            if (dataProvider.getTouchBackgroundColor() != 0) {
                highlightPaint.color = dataProvider.getTouchBackgroundColor()
            }
            val barHeight = dataProvider.getBarWidth()

            // The row top is centerOffset plus touchNum rows, using getBarWidth as the row height:
            // offset 10, height 30 and row 2 give a rect from 70 to 100.
            val currPositionY =
                dataProvider.getCenterOffset() + touchNum * barHeight
            val rect = RectF(
                indexRect!!.left, currPositionY,
                indexRect!!.right, currPositionY + barHeight
            )
            canvas.drawRect(rect, highlightPaint)
        }
    }

    /**
     * 高亮时,获取位置/值交互
     */
    override fun highlightTouch() {
        //计算touch相关
        val touchY = this.offsetY

        // Row height is the index area's height split evenly across the groups: 300 over 10 groups
        // gives 30.
        val barHeight = indexRect!!.height() / groupCount

        // Subtracts the offset from the absolute touch Y and truncates the quotient: touch 85,
        // offset 10 and height 30 give row 2.
        var touchIndex: Int = ((abs(touchY.toDouble()) - dataProvider.getCenterOffset()) / barHeight).toInt()

        // The first data set's entry count serves as the row count; nothing is highlighted when
        // that list is null or empty.
        val xValues: List<*>? = (dataProvider.getDataSets()[0] as BarDataSet<*>).getEntries()

        if (xValues.isNullOrEmpty()) return

        val xNum = xValues.size

        //值越界则选择第一个
        if (touchY < indexRect!!.top || touchIndex < 0) {
            touchIndex = 0
        } else if (touchIndex >= xNum) {
            touchIndex = xNum  - 1  //越界则选择最后一个
        }
        //高亮
        val touchList = getTouchList(touchIndex)
        // The background goes first so the line and marker paint over it; the listener then
        // receives the same list the marker used.
        drawHighlightBackground(touchIndex)
        //绘制原始位置线
        drawHighlightLine(touchIndex)
        drawMarker(touchList)
        //回调高亮值
        touchListener?.onValuesHighlighted(touchList)
    }

    /**
     * 绘制底部的刻度文字
     */
    override fun drawY(set: T) {
        textPaint4.color = set.getLabelColor()

        val prices = set.getLabels()
        val count = prices!!.size

        // Labels are spaced evenly from the left edge to the right edge: 5 labels on a width of
        // 400 give a step of 100. With one label the step is infinite, but that label is drawn at
        // the left edge before the step is added.
        val xPerLabel = volumeRect!!.width() / (count - 1).toFloat()

        var prevX = volumeRect!!.left

        val mHeight: Float = volumeRect!!.height()
        for (i in prices.indices) {
            val curVal = prices[i] as String
            // All three branches draw alike at prevX. Their y is volumeRect's height plus 10 dp,
            // measured from the canvas top rather than from the rect's top.
            when (i) {
                0 -> {
                    canvas.drawText(
                        curVal, prevX, mHeight + UiUtil.dipToPxInt(10),
                        textPaint4
                    )
                }
                (prices.size - 1) -> {
                    canvas.drawText(
                        curVal, prevX, mHeight + UiUtil.dipToPxInt(10),
                        textPaint4
                    )
                }
                else -> {
                    canvas.drawText(
                        curVal, prevX, mHeight + UiUtil.dipToPxInt(10),
                        textPaint4
                    )
                }
            }
            prevX += xPerLabel
        }
    }

}
