/*
 * Draws the month picker as a grid six columns wide, one row when collapsed and two when expanded,
 * and circles the month of the selected date. draw walks the rows. drawRow sets the vertical
 * bounds of the drawer's shared rect, and drawCell sets the horizontal bounds, maps the cell to an
 * entry of drawer.dateTimes, finds its label in monthNames, and paints the circle and text. draw
 * filters cells through shouldDrawCell, while layoutRow draws one row with an optional vertical
 * remap and no filter. setExpanded must run before drawing, because it sets the grid size and
 * loads the labels.
 */
package com.dordevo.calendar.ncalendar.view

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import com.dordevo.calendar.CalendarUtils
import com.draledor.common.tools.LanguageUtils
import com.draledor.stock.ui.utils.DateUtil
import org.joda.time.DateTime
import kotlin.math.min

class MonthDelegate(private val drawer: Drawer) : CalendarDelegate {
    /**
     * Display labels loaded in setExpanded and matched against each cell's month.
     */
    private var monthNames = mutableListOf<String>()

    /**
     * The position is recorded before the check, so even cells skipped in the selected row get
     * cached bounds.
     */
    private fun shouldDrawCell(drawer: Drawer, row: Int, position: Int): Boolean {
        drawer.recordPosition(position)

        // 展开时不绘制选中行
        if (drawer.isExpanded() && row == drawer.view?.getSelectRowIndex()) {
            return false
        }

        return true
    }

    private fun drawCell(
        curRow: Int,
        curCol: Int,
        monthOfYear: String,
        recordBlock: ((position: Int) -> Boolean)?
    ) {
        //重置rect
        drawer.rect.left = drawer.itemWidth * curCol
        drawer.rect.right = drawer.rect.left + drawer.itemWidth
        val columnCount = drawer.columnCount
        // Row-major index: with 6 columns, row 1 column 2 gives 2 + 1 * 6 = 8.
        val position = curCol + curRow * columnCount

        // Cells beyond the end of the date list stay blank.
        if (position < drawer.dateTimes.size) {
            val time = drawer.dateTimes[position]
            val allowContinue = recordBlock?.invoke(position) ?: true
            if (allowContinue) {
                var text = ""
                // A label matches when its trimmed form equals this cell's month name; the last
                // match wins, and the text stays empty if none matches.
                monthNames.forEach {
                    if(trimMonthSuffix(it) == getMonthName(time)) {
                        text = it
                    }
                }
                // The cell counts as selected when its trimmed label equals the selected date's
                // month name, so only the month number is compared, not the year.
                val isSelected = monthOfYear == trimMonthSuffix(text)
                if (isSelected) {
                    drawSelectionCircle(drawer)
                }
                drawer.getTextCenter(text, drawer.textPaint) { x: Float, y: Float ->
                    drawLabel(drawer,text,time,isSelected,x,y)
                }
            }
        }
    }

    private fun drawLabel(
        drawer: Drawer,
        text: String,
        time: DateTime,
        isSelected: Boolean,
        x: Float,
        y: Float
    ) {
        val canvas = drawer.canvas ?: return
        val textPaint = drawer.textPaint
        // Selected cells and cells for which CalendarUtils.isInCurrentMonth is true use the
        // selected text colour in bold; all others use the normal colour.
        if (isSelected || CalendarUtils.isInCurrentMonth(time)) {
            textPaint.color = drawer.getSelectedTextColor()
            textPaint.typeface = Typeface.DEFAULT_BOLD
        } else {
            textPaint.color = drawer.getTextColor()
            textPaint.typeface = Typeface.DEFAULT
        }
        canvas.drawText(
            text,
            x,
            y,
            textPaint
        )
    }

    private fun drawRow(
        curRow: Int,
        yAxisBlock: ((Rect) -> Rect)?,
        recordBlock: ((position: Int) -> Boolean)?
    ) {
        // Row height is truncated to whole pixels: with height 48.5, row 1 spans 48 to 96.
        drawer.rect.top = curRow * drawer.rowHeight.toInt()
        drawer.rect.bottom = drawer.rect.top + drawer.rowHeight.toInt()
        if (yAxisBlock != null) {
            // The block may return a different Rect, which then becomes the drawer's shared rect.
            drawer.rect = yAxisBlock(drawer.rect)
        }

        // Without a selected date, nothing in the row is drawn.
        val monthOfYear=drawer.view?.getSelectDateTime()?.let { getMonthName(it) } ?: return
        (0 until drawer.columnCount).forEach { curCol ->
            drawCell(
                curRow,
                curCol,
                monthOfYear,
                recordBlock
            )
        }
    }

    private fun drawSelectionCircle(drawer: Drawer) {
        var radius = drawer.getCircleRadius()
        // The radius is clamped to half of the cell's smaller side: in a 60 by 40 cell, a
        // configured radius of 25 becomes 20.
        val viewRadius = min(drawer.rect.width(), drawer.rect.height()).toFloat() / 2
        if (radius > viewRadius) {
            radius = viewRadius
        }
        val cx = drawer.rect.centerX().toFloat()
        val cy = drawer.rect.centerY().toFloat()
        val canvas = drawer.canvas?:return
         drawer.circlePaint.apply {
             color=drawer.getCircleColor()
         }.run {
              canvas.drawCircle(cx,cy,radius,this)
         }
    }

    /**
     * English gives the entry of DateUtil.getMonths() at monthOfYear - 1, other languages give the
     * month number as text, and an empty string results when the English list has too few entries.
     */
    private fun getMonthName(date: DateTime): String {
        val monthOfYear = date.monthOfYear;
        if (LanguageUtils.isEnglishSelected()) {
            val monthsUS = DateUtil.getMonths();
            monthsUS.forEachIndexed { index, s ->
                if (monthOfYear == index + 1) {//月份从1开始
                    return s
                }
            }
        } else {
            return monthOfYear.toString()
        }
        return ""
    }
    /**
     * For other languages this drops the last character of the label, so that it can be compared
     * with the numeric month name.
     */
    private fun trimMonthSuffix(date:String):String{
        return if (LanguageUtils.isEnglishSelected()) {
            date
        } else {
            date.substring(0,date.length-1)
        }
    }

    /**
     * Returns the row of the first date whose month equals the selected month: with index 7 and 6
     * columns this gives row 1. It returns 0 when no date matches or none is selected.
     */
    override fun getSelectedRow(): Int {
        return drawer.view?.getSelectDateTime()?.let {
            for (i in drawer.dateTimes.indices) {
                if (it.monthOfYear == drawer.dateTimes[i].monthOfYear) {
                    return i / drawer.columnCount
                }
            }
            return 0
        } ?:0
    }

    override fun layoutRow(curRow: Int, yAxisBlock: ((Rect) -> Rect)?) {
        drawRow(curRow, yAxisBlock, null)
    }

    override fun setExpanded(isExpanded: Boolean) {
        // Expanded gives 2 × 6 = 12 cells and collapsed gives 6.
        drawer.rowCount = if (isExpanded) 2 else 1
        drawer.columnCount = 6
        monthNames = CalendarUtils.getMonthNames()
    }

    override fun draw(canvas: Canvas?, itemWidth: Int) {
        (0 until drawer.rowCount).forEach { curRow ->
            drawRow(
                curRow,
                null
            ) { position -> shouldDrawCell(drawer, curRow, position) }
        }
    }
}
