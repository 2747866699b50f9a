/*
 * A week-header bar that inflates its own label layout and relabels each child when the first day
 * of the week changes.
 */
package com.dordevo.hs_design_token.widget.calendar.custom

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.calendar.WeekBar
import viewbinding.CalendarWeekBarCustomBinding

class DTWeekBar : WeekBar {
    constructor(context: Context) : super(context) {
        CalendarWeekBarCustomBinding.inflate(LayoutInflater.from(context), this)
    }

    // 按每周起始日调整星期名称的顺序
    private fun getWeekName(index: Int, weekStart: Int): String {
        val weekArray = context.resources.getStringArray(R.array.week_string_array)
        // 1 keeps the array order, 2 shifts forward by one and any other value shifts back by one,
        // wrapping over seven entries: for index 0, weekStart 2 gives weekArray[1] and weekStart 7
        // gives weekArray[6].
        return if (weekStart == 1) {
            weekArray[index]
        } else if (weekStart == 2) {
            weekArray[if (index == 6) 0 else index + 1]
        } else {
            weekArray[if (index == 0) 6 else index - 1]
        }
    }

    override fun onWeekStartChange(weekStart: Int) {
        // Every child must be a TextView, or the cast throws.
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            // 改变文本
            (view as TextView).text = getWeekName(i, weekStart)
        }
    }
}
