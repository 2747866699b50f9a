/*
 * Shows the calendar in its collapsed state. A Drawer with expanded set to false lays out and
 * paints the dates, and taps are mapped back to dates through the drawer's positionMap and
 * dateTimes. Touch events go to a GestureDetector; a single tap that lands in a cell is reported
 * to the optional listener, and the callback depends on CalendarAttrs.currentModel. reset stores
 * the selected date and then resetModel puts the drawer back into collapsed mode and schedules a
 * redraw.
 */
package com.dordevo.calendar.ncalendar.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.util.forEach
import app.calendar.CalendarClickListener
import app.calendar.DateSelectionProvider
import com.dordevo.calendar.ncalendar.calendar.NCalendar
import com.dordevo.calendar.ncalendar.common.CalendarAttrs
import com.dordevo.calendar.ncalendar.common.Model
import app.log.Logger
import org.joda.time.DateTime
import skin.support.widget.SkinCompatView

/**
 * 收缩状态下的日历视图
 */
class CalendarCollapseView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    def: Int = 0,

    var selectedDateTime: DateTime? = null,
    val impl: CalendarClickListener? = null) :
    SkinCompatView(context, attr, def), DateSelectionProvider {

    /**
     * resetModel calls setExpanded(false) on the drawer again, so the drawer is back in collapsed
     * mode after each reset.
     */
    private var drawer: Drawer = Drawer(this, false)

    private val gestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true here claims ACTION_DOWN. Without it the view would get no further events
        // for the gesture, and onSingleTapUp would never fire.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            this@CalendarCollapseView.drawer.apply {
                // The first cell whose rect holds the tap wins. Because forEach and apply are
                // inline, return true leaves onSingleTapUp at once.
                positionMap.forEach { index, rect ->
                    if (rect.contains(e.x.toInt(), e.y.toInt())) {
                        // The key of positionMap is used as the index into dateTimes, so the two
                        // must stay in step.
                        val dateTime = dateTimes[index]

                        when (CalendarAttrs.currentModel) {
                            // DAY and WEEK both report through onClickCurrentWeek; only MONTH uses
                            // onClickYearMonth.
                            Model.DAY, Model.WEEK -> {
                                impl?.onClickCurrentWeek(dateTime)
                            }
                            Model.MONTH -> {
                                impl?.onClickYearMonth(dateTime)
                            }
                        }
                        return true
                    }
                }
                // A tap outside every cell is not consumed and calls no listener.
                return false
            }
        }
    })

    override fun getSelectDateTime(): DateTime? {
        return selectedDateTime
    }

    override fun getSelectRowIndex(): Int {
        return drawer.getSelectedRow()
    }

    /**
     * 获取日历所占行数
     */
    override fun getRow(): Int {
        return drawer.rowCount
    }

    /**
     * 是否包含某天
     *
     * @param dateTime DateTime
     * @return Boolean
     */
    operator fun contains(dateTime: DateTime?): Boolean {
        // This relies on DateTime equality, which compares instant and chronology, so the time of
        // day and zone must match too.
        return drawer.dateTimes.contains(dateTime)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector's result decides whether this view keeps receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        Logger.info(NCalendar::class.simpleName, "--CollapseView onDraw()--")
        drawer.apply {
            // The width of one column is the view width divided by columnCount.
            draw(canvas, width / columnCount)
        }
    }

    /**
     * 设置选中日期并重置CollapseView
     *
     * @param dateTime DateTime
     */
    override fun reset(dateTime: DateTime?) {
        // The date is stored before the redraw, so getSelectDateTime returns the new value from
        // then on.
        selectedDateTime = dateTime
        resetModel()
    }

    /**
     * 重置CollapseView
     */
    override fun resetModel() {
        drawer.setExpanded(false)
        // invalidate only schedules onDraw; the drawer paints on the next frame.
        invalidate()
    }

    /**
     * 收缩视图无需处理子视图顶部位置
     *
     * @param childViewTop
     */
    override fun setChildViewTop(childViewTop: Int) {
    }
}
