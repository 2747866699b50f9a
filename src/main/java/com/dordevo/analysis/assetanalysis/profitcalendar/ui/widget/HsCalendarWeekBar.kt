/*
 * Renders a row of weekday labels inflated from hs_calendar_week_bar, whose children must all be
 * TextViews. onWeekStartChange relabels each child in order from week_string_array, rotated by the
 * chosen first day. setTextColor and setTextSize restyle every child the same way, and
 * getWeekSpaceByCalendar turns the same first-day setting into an offset based on dayOffset.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.dordevo.analysis.R
import com.draledor.stock.ext.toResStrArray

import java.util.Calendar

class HsCalendarWeekBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        // 周日为第⼀天
        const val WEEK_START_WITH_SUN = Calendar.SUNDAY

        // 周六为第⼀天
        const val WEEK_START_WITH_SAT = Calendar.SATURDAY

        // 周⼀为第⼀天
        const val WEEK_START_WITH_MON = Calendar.MONDAY
    }

    private var dayOffset: Int = 0

    /**
     * Rotates the label array by the first day. With Monday, slot i takes entry i + 1 and slot 6
     * wraps to entry 0. With Saturday or any other value, slot 0 takes entry 6 and slot i takes
     * entry i - 1. Index must be 0 to 6, and the array needs at least seven entries.
     */
    private fun getWeekLabel(index: Int, weekStart: Int): String {
        val weekArray = R.array.week_string_array.toResStrArray()
        val result = when (weekStart) {
            WEEK_START_WITH_SUN -> {
                weekArray[index]
            }
            WEEK_START_WITH_MON -> {
                if (index == 6) {
                    weekArray[0]
                } else {
                    weekArray[index + 1]
                }
            }
            else -> {
                if (index == 0) {
                    weekArray[6]
                } else {
                    weekArray[index - 1]
                }
            }
        }
        return result

    }

    /**
     * When dayOffset is 0, a Sunday start gives 0 and a Monday start gives 6, because dayOffset +
     * 1 equals 1. Any other start gives 1, since only a sum of 7 resets to 0.
     */
    fun getWeekSpaceByCalendar(weekStart: Int): Int {
        var dayOffset = 0
        dayOffset = this.dayOffset + 1
        when (weekStart) {
            WEEK_START_WITH_SUN -> {
                dayOffset = this.dayOffset
            }
            WEEK_START_WITH_MON -> {
                if (dayOffset == 1) {
                    dayOffset = 6
                } else {
                    dayOffset = this.dayOffset - 1
                }
            }
            else -> {
                if (dayOffset == 7) {
                    dayOffset = 0
                }
            }
        }
        return dayOffset
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.hs_calendar_week_bar, this, true)
    }

    fun onWeekStartChange(weekStart: Int) {
        for (index in 0 until childCount) {
            (getChildAt(index) as TextView).text = getWeekLabel(index, weekStart)
        }
    }

    fun setTextColor(color: Int) {
        for (index in 0 until childCount) {
            (getChildAt(index) as TextView).setTextColor(color)
        }
    }

    fun setTextSize(size: Int) {
        for (index in 0 until childCount) {
            (getChildAt(index) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
        }
    }
}
