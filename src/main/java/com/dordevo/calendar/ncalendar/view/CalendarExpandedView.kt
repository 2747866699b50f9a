/*
 * Month-grid calendar view that paints itself through a Drawer and turns taps into callbacks on an
 * IExpandedCalendar. Drawing fills drawer.positionMap with each cell's rectangle, and
 * onSingleTapUp hit-tests the tap against that map, so taps only resolve after at least one draw.
 * onDraw paints the grid, then paints the selected row again through layoutRow so that it follows
 * childViewTop and gets shaded while it sits above its normal place. selectedDateTime is the
 * selection shared with the drawer through getSelectDateTime, and reset replaces it before
 * re-expanding and redrawing.
 */
package com.dordevo.calendar.ncalendar.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import app.calendar.DateSelectionProvider
import app.log.Logger
import com.dordevo.calendar.CalendarUtils
import com.dordevo.calendar.ncalendar.calendar.NCalendar
import com.dordevo.calendar.ncalendar.common.CalendarAttrs
import com.dordevo.calendar.ncalendar.common.IExpandedCalendar
import com.dordevo.calendar.ncalendar.common.Model
import java.util.HashMap
import org.joda.time.DateTime
import skin.support.widget.SkinCompatView

/**
 * 展开视图（月视图）
 */
class CalendarExpandedView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, def: Int = 0,
                                                     // 展开视图的选中日期
                                                     var selectedDateTime: DateTime? = null,
                                                     // 每一项的回调
                                                     val impl: IExpandedCalendar? = null,
                                                     // 日历默认展开或者收缩
                                                     val isDefaultExpanded: Boolean = false,
                                                     // 是否显示本月以外的日期数据
                                                     val isDisplayNotThisMonthData: Boolean = true,
                                                     // 是否区分可点击的日期
                                                     val isDistinguishClickDates: Boolean = false,
                                                     // 可点击的日期 20211209格式,不是固定的值
                                                     val canClickDataHashMap: HashMap<String, String> = HashMap()) :
    SkinCompatView(context, attributeSet, def), DateSelectionProvider {
    private var drawer: Drawer = Drawer(this, true, isDefaultExpanded, isDisplayNotThisMonthData, isDistinguishClickDates, canClickDataHashMap)
    private val selectedRect = Rect()
    private val rowRect = Rect()
    /**
     * Overlay colour is read once here, so applySkin has to copy it again after a skin change.
     */
    private val paint: Paint = Paint().apply { color = CalendarAttrs.selectedOverlayColor }
    /**
     * Bottom edge, set by setChildViewTop, that onDraw uses to place the selected row while the
     * content below moves.
     */
    private var childViewTop = 0

    override fun reset(selectedDateTime: DateTime?) {
        // Stored before resetModel so the redraw it requests uses the new selection.
        this.selectedDateTime = selectedDateTime
        resetModel()
    }

    override fun resetModel() {
        // Recomputes the row count from the current dates and clears the recorded cell positions;
        // the invalidate that follows rebuilds them on the next draw.
        drawer.setExpanded(true)
        invalidate()
    }

    init {
        drawer = Drawer(this, true, isDefaultExpanded, isDisplayNotThisMonthData, isDistinguishClickDates, canClickDataHashMap)
    }

    override fun setChildViewTop(childViewTop: Int) {
        this.childViewTop = childViewTop
        // Redraw so the selected row and its overlay move with the new edge.
        invalidate()
    }

    private val gestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                // Consuming the down event is what makes GestureDetector keep reporting the rest
                // of the gesture, including the tap.
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                with(drawer) {
                    // Scans every recorded cell; the first rectangle that contains the tap decides
                    // the result.
                    for (index in 0 until positionMap.size()) {
                        val curIndex = positionMap.keyAt(index)
                        val rect = positionMap.valueAt(index)
                        if (rect.contains(e.x.toInt(), e.y.toInt())) {
                            val date = dateTimes[curIndex]
                            when(CalendarAttrs.instance.currentModel) {
                                Model.DAY, Model.WEEK -> {
                                    // In day and week modes, a date before the selected month
                                    // opens the previous month only when such dates are shown;
                                    // otherwise the cell is skipped and the scan goes on.
                                    if (CalendarUtils.isPreviousMonth(
                                            date,
                                            selectedDateTime
                                        )
                                    ) {
                                        if (this@CalendarExpandedView.isDisplayNotThisMonthData) {
                                            impl?.onClickLastMonth(date)
                                            return true
                                        }
                                        continue
                                    }
                                    if (CalendarUtils.isNextMonth(
                                            date,
                                            selectedDateTime
                                        )
                                    ) {
                                        if (this@CalendarExpandedView.isDisplayNotThisMonthData) {
                                            impl?.onClickNextMonth(date)
                                            return true
                                        }
                                        continue
                                    }

                                    // With clickable dates set apart, a current-month date not
                                    // listed in the map is reported with today's start-of-day as
                                    // the first argument.
                                    if (this@CalendarExpandedView.isDistinguishClickDates) {
                                        if (canClickDate(date, this@CalendarExpandedView.canClickDataHashMap)) {
                                            impl?.onClickCurrentMonth(date)
                                        } else {
                                            impl?.onClickCannotClickDate(DateTime().withTimeAtStartOfDay(),date)
                                        }
                                        return true
                                    } else {
                                        impl?.onClickCurrentMonth(date)
                                        return true
                                    }
                                }
                                Model.MONTH -> {
                                    // In month mode every hit cell is passed on as a year-month
                                    // choice, whatever month it falls in.
                                    impl?.onClickYearMonth(date)
                                    return true
                                }
                            }
                        }
                    }
                }
                // No recorded cell contained the tap, so the event is left unconsumed.
                return false
            }
        })

    private fun canClickDate(date: DateTime, canClickDataHashMap: HashMap<String, String>): Boolean {
        // Only the key is checked and map values are ignored; 9 December 2021 becomes "20211209".
        val key = date.toString("yyyyMMdd")
        return canClickDataHashMap.containsKey(key)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // All touch handling is left to the gesture detector, whose listener sets what is
        // consumed.
        return gestureDetector.onTouchEvent(event)
    }

    override fun getSelectDateTime(): DateTime? {
        return selectedDateTime
    }

    override fun getSelectRowIndex(): Int {
        return drawer.getSelectedRow()
    }

    override fun getRow(): Int = drawer.rowCount

    override fun applySkin() {
        super.applySkin()
        // Reapplies the overlay colour that was captured when the paint was created.
        paint.color = CalendarAttrs.selectedOverlayColor
    }

    override fun onDraw(canvas: Canvas) {
        Logger.info(
            NCalendar::class.simpleName, "--ExpandedView onDraw()--"
        )
        // Column width in whole pixels; a 1080-pixel-wide view with 7 columns gives 154.
        val x = width / drawer.columnCount
        with(drawer) {
            draw(canvas, x)
            // Index of the selected row's first cell; row 2 of a 7-column grid gives 14, and its
            // last cell is 20.
            val firstIndex = getSelectRowIndex() * columnCount
            val firstRect = positionMap[firstIndex]
            val lastRect = positionMap[firstIndex + (columnCount - 1)]
            // Row-high band ending at childViewTop; with childViewTop 300 and 100-pixel rows it
            // spans 200 to 300.
            val top = childViewTop - firstRect.height()
            val bottom = childViewTop

            selectedRect.apply {
                left = firstRect.left
                this.top = firstRect.top
                right = lastRect.right
                this.bottom = lastRect.bottom
            }

            // The lambda sets the bounds the row is painted into, and it runs before the row's
            // cells are drawn, so the overlay lands beneath their text.
            layoutRow(getSelectRowIndex()) {
                // When the band lies above the row's own top, the row is moved up to the band and
                // a full-width overlay is painted behind it.
                if (top < selectedRect.top) {
                    it.top = top
                    it.bottom = bottom
                    rowRect.apply {
                        left = firstRect.left
                        right = lastRect.right
                        this.top = top
                        this.bottom = bottom
                    }
                    canvas.drawRect(rowRect, paint)
                } else {
                    // Otherwise the row stays at its recorded position with no overlay.
                    it.top = selectedRect.top
                    it.bottom = selectedRect.bottom
                }

                it
            }
        }
    }
}
