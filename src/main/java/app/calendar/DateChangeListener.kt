/*
 * Callback that receives the calendar's newly changed date, which may be null.
 */
package app.calendar

import org.joda.time.DateTime

interface DateChangeListener {
    fun onDateChanged(dateTime: DateTime?)
}
