package com.draledor.stock.tool

import java.util.Calendar
import java.util.Date

/**
 * Date range anchors of the history, profit and chart filters: days or calendar months counted
 * back (or forward) from an end date. A "month or N days" range takes calendar months when byMonth
 * is true, else the fixed day count (e.g. 29 days for the one-month option).
 */
object DateConstant {

    private fun shift(date: Date, field: Int, amount: Int): Date =
        Calendar.getInstance().apply { time = date; add(field, amount) }.time

    private fun daysAgo(date: Date, days: Int): Date = shift(date, Calendar.DAY_OF_MONTH, -days)

    @JvmStatic
    fun yesterday(): Date = daysAgo(Date(), 1)

    /** The default start of a history query ending at endDate: the one-month (29 days) range. */
    @JvmStatic
    fun startDateOf(endDate: Date): Date = getDate29DaysAgo(endDate)

    @JvmStatic
    fun getDate6DaysAgo(date: Date): Date = daysAgo(date, 6)

    @JvmStatic
    fun getDate29DaysAgo(date: Date): Date = daysAgo(date, 29)

    @JvmStatic
    fun getDate89DaysAgo(date: Date): Date = daysAgo(date, 89)

    @JvmStatic
    fun getDate89DaysLater(date: Date): Date = daysAgo(date, -89)

    @JvmStatic
    fun getPreviousMonthOr29DaysAgo(date: Date, byMonth: Boolean): Date =
        if (byMonth) shift(date, Calendar.MONTH, -1) else daysAgo(date, 29)

    @JvmStatic
    fun getPreviousThreeMonthsOr89Days(date: Date, byMonth: Boolean): Date =
        if (byMonth) shift(date, Calendar.MONTH, -3) else daysAgo(date, 89)

    @JvmStatic
    fun getPreviousSixMonthsOr179DaysAgo(date: Date, byMonth: Boolean): Date =
        if (byMonth) shift(date, Calendar.MONTH, -6) else daysAgo(date, 179)

    @JvmStatic
    fun oneMonthAgo(date: Date, byMonth: Boolean): Date = getPreviousMonthOr29DaysAgo(date, byMonth)

    @JvmStatic
    fun getOneMonthAgoDate(date: Date, byMonth: Boolean): Date = getPreviousMonthOr29DaysAgo(date, byMonth)

    @JvmStatic
    fun threeMonthsAgo(date: Date, byMonth: Boolean): Date = getPreviousThreeMonthsOr89Days(date, byMonth)

    @JvmStatic
    fun getThreeMonthsAgoDate(date: Date, byMonth: Boolean): Date = getPreviousThreeMonthsOr89Days(date, byMonth)

    @JvmStatic
    fun sixMonthsAgo(date: Date, byMonth: Boolean): Date = getPreviousSixMonthsOr179DaysAgo(date, byMonth)
}
