/*
 * Paints the day and week modes of the calendar grid onto the Drawer's canvas, row by row and cell
 * by cell. It uses the drawer's rect, textPaint and circlePaint as shared scratch state, so each
 * step sets the fields it needs before drawing. draw walks every row, records each cell's position
 * and can skip the selected row, while layoutRow repaints a single row inside caller-adjusted
 * bounds without recording anything. Day mode marks the selected date with a circle, week mode
 * marks the selected week with a rounded band, and dates outside the selected month or missing
 * from the clickable set get their own colours. setExpanded fixes the grid size and has to run
 * before draw.
 */
package com.dordevo.calendar.ncalendar.view

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextPaint
import com.dordevo.calendar.CalendarUtils
import com.dordevo.calendar.ncalendar.common.CalendarAttrs
import com.dordevo.calendar.ncalendar.common.Model
import com.draledor.stock.ext.dpToPx
import java.util.HashMap
import org.joda.time.DateTime
import org.joda.time.Period

class DayWeekDelegate(private val drawer: Drawer, private val isDefaultExpanded: Boolean = false,
                      private val isDisplayNotThisMonthData: Boolean = true,
                      private val isDistinguishClickDates: Boolean = false,
                      val canClickDataHashMap: HashMap<String, String> = HashMap()) : CalendarDelegate {

    companion object {
        /**
         * Corner radius of the week band, passed to drawRoundRect in pixels without dp conversion.
         */
        const val DRAG_CORNER = 50f
    }

    private fun setCurrentRow(drawer: Drawer, curRow: Int) {
        drawer.recordPosition(curRow)
    }

    private fun shouldDrawRow(drawer: Drawer, curRow: Int): Boolean {
        // Default-expanded grids always paint every row.
        if (drawer.isDefaultExpanded()) {
            return true
        }
        return if (drawer.isExpanded()) {
            // While expanded, the selected row is left out here so the view's layoutRow call can
            // paint it at a moving position.
            drawer.view?.getSelectRowIndex() != curRow
        } else {
            true
        }
    }

    private fun drawDayCell(drawer: Drawer,
                            curRow: Int, col: Int,
                            weekStart: DateTime?,
                            weekEnd: DateTime?,
                            recordRow: ((Int) -> Unit)?,
                            shouldDrawRow: (() -> Boolean)?) {
        val currentModel = CalendarAttrs.instance.currentModel
        val selectedTime = drawer.view?.getSelectDateTime()
        with(drawer) {
            // Horizontal bounds of the cell; column 3 with 150-pixel items spans 450 to 600.
            rect.left = col * itemWidth
            rect.right = rect.left + itemWidth
            // Flat index into dateTimes; row 2, column 3 of a 7-column grid gives 17.
            val i = col + curRow * drawer.columnCount
            if (dateTimes.size > i) {
                val time = dateTimes[i]
                // The cell index, not the row, goes to the callback, which is how draw records
                // positions for hit-testing.
                recordRow?.invoke(i)
                // A null row check counts as "draw"; out-of-month dates are painted only when such
                // dates are displayed.
                if ((shouldDrawRow?.invoke() != false)
                        && (drawer.isDisplayNotThisMonthData() || !isSelectedOrAdjacent(time))) {
                    // 日
                    val day = time.dayOfMonth.toString()
                    getTextCenter(day, textPaint) { x, y ->
                        drawDayText(currentModel, time, selectedTime, this@DayWeekDelegate, drawer, day, weekStart, weekEnd, x, y)
                    }
                }
            }
        }
    }

    private fun drawDayText(model: Model, time: DateTime, selectedTime: DateTime?, it: DayWeekDelegate, drawer: Drawer,
                            day: String,
                            weekStart: DateTime?,
                            weekEnd: DateTime?, x: Float, y: Float) {
        // The circle goes down before the text so the number stays visible on top of it.
        if (model == Model.DAY && CalendarUtils.isSameDay(time, selectedTime)) {
            it.drawCircleBackground(drawer)
        }
        drawer.canvas?.drawText(day, x, y,
                it.applyTextColor(drawer.textPaint, time) {
                    isSelectedBlock(model, time, selectedTime, weekStart, weekEnd)
                })
        // 如果是今天，在显示的日期底部画个点
        if (CalendarUtils.isToday(time)) {
            // The dot sits halfway between the text baseline and the cell bottom, so a baseline at
            // 100 with a bottom at 140 puts it at 120.
            val cy = y + (drawer.rect.bottom - y) / 2
            drawer.canvas?.drawCircle(drawer.rect.centerX().toFloat(), cy, dpToPx(2f), drawer.circlePaint.apply {
                color = drawer.getSelectedTextColor()
            })
        }
    }

    private fun isSelectedBlock(model: Model, time: DateTime, selectedTime: DateTime?, weekStart: DateTime?, weekEnd: DateTime?) =
            when (model) {
                Model.DAY -> CalendarUtils.isSameDay(time, selectedTime)
                // With no selected week both bounds fall back to 0, so the range is 0..0 and the
                // week test fails for any later date.
                Model.WEEK -> time.millis in (weekStart?.millis ?: 0L)..(weekEnd?.millis ?: 0L)
                else -> false
            }

    private fun drawRow(curRow: Int, rect: ((Rect) -> Rect)?, recordRow: ((Int) -> Unit)?, shouldDrawRow: (() -> Boolean)?) {
        with(drawer) {
            val currentModel = CalendarAttrs.instance.currentModel
            val selectedTime = drawer.view?.getSelectDateTime()
            this.rect.apply {
                // Row heights are truncated to whole pixels; with a 48.6 rowHeight, row 3 spans
                // 144 to 192.
                top = rowHeight.toInt() * curRow
                bottom = top + rowHeight.toInt()
            }
            if (null != rect) {
                // A caller-supplied transform may move the row, and the cells drawn after it use
                // the result.
                this.rect = rect.invoke(this.rect)
            }
            var weekStart: DateTime? = null
            var weekEnd: DateTime? = null
            if (currentModel == Model.WEEK) {
                // A week row runs from its first cell's date to six days later.
                weekStart = drawer.dateTimes[drawer.columnCount * curRow]
                weekEnd = weekStart.plus(Period.days(6))
                if (null != selectedTime && selectedTime.millis in weekStart.millis..weekEnd.millis) {
                    if (shouldDrawRow == null || shouldDrawRow()) {
                        // 画背景
                        drawSelectedBackground(this)
                    }
                } else {
                    // Bounds are cleared for rows that don't hold the selection so none of their
                    // dates count as selected.
                    weekStart = null
                    weekEnd = null
                }
            }
            for (col in 0 until drawer.columnCount) {
                drawDayCell(drawer, curRow, col, weekStart, weekEnd, recordRow, shouldDrawRow)
            }
        }
    }

    private fun drawCircleBackground(drawer: Drawer) {
        var cr = drawer.getCircleRadius()
        // Radius is clamped to half the cell's shorter side; a 50 by 40 cell limits a 30 radius to
        // 20.
        val maxR = minOf(drawer.rect.width(), drawer.rect.height()) / 2f
        if (cr > maxR) {
            cr = maxR
        }
        drawer.canvas?.drawCircle(drawer.rect.centerX().toFloat(),
            drawer.rect.centerY().toFloat(), cr,
            drawer.circlePaint.apply {
                color = drawer.getCircleColor()
            })
    }

    private fun drawSelectedBackground(drawer: Drawer) {
        val drawRect = RectF().apply {
            left = 0f
            top = drawer.rect.top.toFloat()
            // The band covers the full grid width, not just the current cell.
            right = (drawer.columnCount * drawer.itemWidth).toFloat()
            bottom = drawer.rect.bottom.toFloat()
        }
        val shader = LinearGradient(drawRect.left, drawRect.top,
                drawRect.right, drawRect.bottom,
                drawer.getCircleColor(), drawer.getCircleColor(),
                Shader.TileMode.CLAMP)
        drawer.circlePaint.shader = shader
        drawer.canvas?.drawRoundRect(drawRect, DRAG_CORNER,
            DRAG_CORNER, drawer.circlePaint)
        // circlePaint is shared with the day circle and today dot, and a shader would override
        // their colour if it were left in place.
        drawer.circlePaint.shader = null
    }

    private fun getTextColor(day: DateTime): Int {
        val selectedTime = drawer.view?.getSelectDateTime()
        // Previous- and next-month dates take drawer.getCellSpacing() as their colour, ahead of
        // any clickability check.
        return if (CalendarUtils.isPreviousMonth(day, selectedTime) || CalendarUtils.isNextMonth(day, selectedTime)) {
            drawer.getCellSpacing()
        } else {
            if (isDistinguishClickDates) {
                if (canClickDate(day, canClickDataHashMap)) {
                    drawer.getTextColor()
                } else {
                    // Current-month dates that are missing from the clickable set take
                    // drawer.getDividerWidth() as their colour.
                    drawer.getDividerWidth()
                }
            } else {
                drawer.getTextColor()
            }
        }
    }

    private fun canClickDate(date: DateTime, canClickDataHashMap: HashMap<String, String>): Boolean {
        val key = date.toString("yyyyMMdd")
        return canClickDataHashMap.containsKey(key)
    }
    /**
     * True for dates in the month before or after the selection, which drawDayCell uses to hide
     * them when out-of-month dates are not displayed.
     */
    private fun isSelectedOrAdjacent(day: DateTime): Boolean {
        val selectedTime = drawer.view?.getSelectDateTime()
        return CalendarUtils.isPreviousMonth(day, selectedTime) || CalendarUtils.isNextMonth(day, selectedTime)
    }

    private fun applyTextColor(textPaint: TextPaint, day: DateTime, checkSelected: () -> Boolean): TextPaint {
        // textPaint is shared, so a colour is set on every call in both branches.
        if (checkSelected()) {
            textPaint.color = drawer.getSelectedTextColor()
        }  else {
            textPaint.color = getTextColor(day)
        }
        return textPaint
    }

    override fun getSelectedRow(): Int {
        drawer.view?.getSelectDateTime()?.also { selectedDay ->
            return drawer.dateTimes.indexOf(selectedDay) / drawer.columnCount
        }
        return 0
    }

    override fun layoutRow(curRow: Int, rect: ((Rect) -> Rect)?) {
        // No position recording and no row filter, so the requested row is always painted.
        drawRow(curRow, rect, null, null)
    }

    override fun setExpanded(isExpanded: Boolean) {
        drawer.columnCount = 7
        drawer.rowCount = if (isExpanded) {
            // Rows come from whole weeks of dates: 42 dates give 6 rows and 35 give 5.
            drawer.dateTimes.size / drawer.columnCount
        } else {
            1
        }
        // Stale cell rectangles are dropped so taps can't match the old layout before the next
        // draw records new ones.
        drawer.positionMap.clear()
    }

    override fun draw(canvas: Canvas?, x: Int) {
        with(drawer) {
            for (curRow in 0 until drawer.rowCount) {
                // The lambda's parameter is the cell index passed by drawDayCell, which shadows
                // the row variable.
                drawRow(curRow, null, { curRow ->
                    setCurrentRow(drawer, curRow)
                }, {
                    shouldDrawRow(drawer, curRow)
                })
            }
        }
    }
}
