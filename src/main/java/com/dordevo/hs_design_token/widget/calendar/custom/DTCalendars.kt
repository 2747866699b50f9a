/*
 * Shared helpers for the calendar widgets. They convert a nullable Date into a year/month/day
 * CalendarDate, turn dp into pixels, and derive radii from dimension resources. They also build
 * filled anti-aliased Paints from color resources and apply typography styles named by string
 * resources. Every Paint factory returns a new Paint on each call.
 */
package com.dordevo.hs_design_token.widget.calendar.custom

import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.setTypography
import com.dordevo.hs_design_token.widget.calendar.CalendarDate
import com.dordevo.hs_design_token.widget.calendar.ext.toResColor
import com.dordevo.hs_design_token.widget.calendar.ext.toResDimen
import com.dordevo.hs_design_token.widget.calendar.ext.toResStr
import java.util.Calendar
import java.util.Date

/**
 * Returns false for a null receiver. Otherwise the result comes from the isAvailable() call on the
 * smart-cast non-null CalendarDate.
 */
fun CalendarDate?.isAvailable(): Boolean {
    return this != null && isAvailable()
}

/**
 * 单个日期选中的标识 半径
 */
fun bgSelectRadius(context: Context): Float {
    // Half the date cell height gives the radius of a circle as tall as the cell. For example, a
    // 40px cell gives a 20px radius.
    return R.dimen.height_datepicker_date.toResDimen(context) / 2f
}

fun todayMarkRadius(context: Context): Float {
    // Half of the today-dot height dimension, used as that dot's radius.
    return R.dimen.height_datepicker_today_dot.toResDimen(context) / 2f
}

fun Date?.toHsCalendar(): CalendarDate {
    // A null Date produces a freshly constructed CalendarDate instead of null.
    if (this == null) {
        return CalendarDate()
    }

    // Uses the default time zone and locale, so the same instant can give a different day than a
    // conversion done in the calendar time zone.
    val calendar = Calendar.getInstance()
    calendar.time = this
    return CalendarDate().apply {
        year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March is 2 and is stored as 3.
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
    }
}

/**
 * 默认标识开始日期的文本
 */
fun defSelectedStartDateFlag(context: Context): String {
    return R.string.dt_2_1.toResStr(context)
}

/**
 * 默认标识结束日期的文本
 */
fun defSelectedEndDateFlag(context: Context): String {
    return R.string.dt_2_2.toResStr(context)
}

fun Float.dp(context: Context): Float {
    return dpToPx(context, this)
}

/**
 * 将dp转换成px
 */
fun dpToPx(context: Context, dp: Float): Float {
    // Uses the display density. For example, 16dp at density 2.0 gives 32.0px.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        context.resources.displayMetrics
    )
}

fun Int.dp(context: Context): Int {
    // The pixel result is truncated, not rounded. For example, 1.5px becomes 1.
    return dpToPx(context, this.toFloat()).toInt()
}

fun getGreenMarkPaint(context: Context): Paint {
    return Paint().apply {
        isAntiAlias = true
        color = R.color.hs_calendar_selected_bg_color.toResColor(context)
        style = Paint.Style.FILL
    }
}

fun getToDayMarkPaint(context: Context): Paint {
    return Paint().apply {
        isAntiAlias = true
        color = R.color.hs_calendar_today_mark_color.toResColor(context)
        style = Paint.Style.FILL
    }
}

fun getGrayMarkPaint(context: Context): Paint {
    return Paint().apply {
        isAntiAlias = true
        color = R.color.hs_calendar_today_mark_color.toResColor(context)
        style = Paint.Style.FILL
    }
}

fun getSelectRangePaint(context: Context): Paint {
    return Paint().apply {
        isAntiAlias = true
        color = R.color.hs_calendar_selected_range_bg_color.toResColor(context)
        style = Paint.Style.FILL
    }
}

fun getSelectStartEndMarkTextPaint(context: Context): Paint {

    return Paint().apply {
        isAntiAlias = true
        color =
            R.color.hs_calendar_selected_start_end_mark_text_color.toResColor(context)
        style = Paint.Style.FILL
        // The typography style is named by a string resource and applied after the color and fill
        // are set.
        setTypography(context, selectStartEndMarkTextFont(context))
    }
}

fun selectStartEndMarkTextFont(context: Context): String {
    return R.string.en_single_f_a_r.toResStr(context)
}

fun Paint.setSelectTextStyle(context: Context) {
    setTypography(context, selectTextFont(context))

}

fun Paint.setCannotSelectTextStyle(context: Context) {
    setTypography(context, cannotSelectTextFont(context))
}

fun Paint.setCurMonthTextStyle(context: Context) {
    setTypography(context, currMonthTextFont(context))


}

fun Paint.setOtherMonthTextStyle(context: Context) {
    setTypography(context, otherMonthTextFont(context))
}

fun Paint.setCurDayTextStyle(context: Context) {
    setTypography(context, todayTextFont(context))
}

/**
 * All five font helpers below read the same string resource, so every state currently renders with
 * one shared style.
 */
fun cannotSelectTextFont(context: Context): String =
    R.string.en_single_f_d_s.toResStr(context)

fun currMonthTextFont(context: Context): String =
    R.string.en_single_f_d_s.toResStr(context)

fun otherMonthTextFont(context: Context): String =
    R.string.en_single_f_d_s.toResStr(context)

fun selectTextFont(context: Context): String =
    R.string.en_single_f_d_s.toResStr(context)

fun todayTextFont(context: Context): String =
    R.string.en_single_f_d_s.toResStr(context)
