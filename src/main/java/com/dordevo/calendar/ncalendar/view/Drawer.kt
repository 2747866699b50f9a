/*
 * Holds the drawing state that the mode delegates share and forwards each CalendarDelegate call to
 * the delegate that matches CalendarAttrs.currentModel. setExpanded rebuilds the date list,
 * creates and configures a new delegate, and must run first: until then the delegate is null, so
 * drawing and layout do nothing and getSelectedRow returns 0. draw stores the canvas, cell width
 * and row height before forwarding, because delegates read them back from here. Delegates move the
 * shared rect to each cell, then call getTextCenter and recordPosition, which read that rect.
 */
package com.dordevo.calendar.ncalendar.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.SparseArray
import app.calendar.DateSelectionProvider
import com.dordevo.calendar.CalendarUtils
import com.dordevo.calendar.ncalendar.common.CalendarAttrs
import com.dordevo.calendar.ncalendar.common.Model
import com.draledor.stock.ext.dpToPx
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class Drawer(val view: DateSelectionProvider? = null, private var expanded: Boolean,private val defaultExpanded:Boolean = false, private val displayNotThisMonthData:Boolean = true, private val distinguishClickDates:Boolean = false, val canClickDataHashMap:HashMap<String,String> = HashMap()) :
    CalendarDelegate {
    /**
     * Set only by setExpanded and replaced on every call.
     */
    private var delegate: CalendarDelegate? = null
    var canvas: Canvas? = null
        private set
    var itemWidth: Int = 0
        private set
    var rowHeight: Float = 0f
        private set
    /**
     * Grid dimensions are written by the active delegate's setExpanded, not by this class.
     */
    var rowCount: Int = 0
    var columnCount: Int = 0
    /**
     * One mutable cell rectangle reused for every cell; delegates overwrite its bounds before each
     * cell is drawn.
     */
    var rect = Rect()
    /**
     * Cached cell bounds keyed by the cell's index in dateTimes.
     */
    var positionMap = SparseArray<Rect>()
    var textPaint: TextPaint = TextPaint()
            .apply {
                isAntiAlias = true
                textSize = 14f.dpToPx()
            }
    var circlePaint: Paint = Paint()
            .apply {
                isAntiAlias = true
            }
    var dateTimes = mutableListOf<DateTime>()

    private fun refreshDates() {
        // The selected time is moved to a fixed +08:00 offset before the grid is built, and it is
        // null when there is no view.
        val dateTime = view?.getSelectDateTime()?.toDateTime(DateTimeZone.forID("+08:00"))
        // Both expanded branches build a month grid, both collapsed branches build one week, and
        // the MONTH model passes expanded through to the utility.
        val month = when (CalendarAttrs.currentModel) {
            Model.DAY -> {
                if (expanded) {
                    CalendarUtils.getMonthGrid(dateTime)

                } else {
                    CalendarUtils.getWeekDays(dateTime)

                }
            }
            Model.WEEK -> {
                if (expanded) {
                    CalendarUtils.getMonthGrid(dateTime)

                } else {
                    CalendarUtils.getWeekDays(dateTime)
                }
            }
            Model.MONTH -> CalendarUtils.getMonthsOfYear(dateTime,expanded)
        }
        dateTimes.clear()
        // A null result leaves the list empty, so delegates find no index below its size and draw
        // no cells.
        dateTimes.addAll(month?.dates ?: mutableListOf())
        // Cached rects refer to indexes in the old list, and recordPosition never overwrites an
        // entry, so stale bounds would remain without this clear.
        positionMap.clear()
    }

    override fun getSelectedRow(): Int {
        return delegate?.getSelectedRow() ?: 0
    }

    override fun layoutRow(curRow: Int, yAxisBlock: ((Rect) -> Rect)?) {
        delegate?.layoutRow(curRow, yAxisBlock)
    }

    override fun setExpanded(isExpanded: Boolean) {
        expanded = isExpanded
        refreshDates()
        // Only the DAY model passes the constructor flags on, while WEEK and MONTH delegates get
        // just this drawer.
        val delegate = when (CalendarAttrs.currentModel) {
            Model.DAY -> DayWeekDelegate(this,defaultExpanded,displayNotThisMonthData,distinguishClickDates,canClickDataHashMap)
            Model.WEEK -> DayWeekDelegate(this)
            Model.MONTH -> MonthDelegate(this)
        }
        // The delegate sets its row and column counts here, before it is assigned and can be
        // drawn.
        delegate.setExpanded(isExpanded)
        this.delegate = delegate
    }

    /**
     * Canvas, width and row height must be stored before forwarding, since the delegate reads them
     * from this object rather than from the arguments.
     */
    override fun draw(canvas: Canvas?, itemWidth: Int) {
        this.canvas = canvas
        this.itemWidth = itemWidth
        this.rowHeight = CalendarAttrs.rowHeight
        delegate?.draw(canvas,itemWidth)
    }

    fun getDividerWidth(): Int {
        return CalendarAttrs.normalTextColorOtherMonth
    }

    /**
     * x centres the measured text width on the rect. y is the baseline that centres the font box:
     * with top 0, bottom 40, font top -15 and bottom 4, y = (40 + 0 - 4 + 15) / 2 = 25.5.
     */
    fun getTextCenter(text: String, paint: Paint, block: (x: Float, y: Float) -> Unit) {
        val fontMetricsInt = paint.fontMetricsInt
        val x = rect.centerX() - paint.measureText(text) / 2//文字x坐标
        val y = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2f//文字垂直居中
        block(x, y)
    }

    fun getCircleColor(): Int {
        return CalendarAttrs.selectedMaskColor
    }

    fun getTextColor(): Int {
        return CalendarAttrs.normalTextColorCurMonth
    }

    fun getCellSpacing(): Int {
        return CalendarAttrs.normalTextColorOtherMonth
    }

    fun getCircleRadius(): Float {
        return CalendarAttrs.selectedCircleRadius
    }

    fun getSelectedTextColor(): Int {
        return CalendarAttrs.selectedTextColor
    }

    fun isDefaultExpanded(): Boolean {
        return defaultExpanded
    }

    fun isDisplayNotThisMonthData(): Boolean {
        return displayNotThisMonthData
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    /**
     * Copies the current rect, so later changes to the shared rect do not alter it; the first rect
     * stored for a position is kept until refreshDates clears the map.
     */
    fun recordPosition(position: Int) {
        if (positionMap[position] == null) {
            positionMap.put(
                position,
                Rect(rect.left, rect.top, rect.right, rect.bottom)
            )
        }
    }
}
