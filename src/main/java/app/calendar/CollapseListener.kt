/*
 * Receives the calendar's collapse updates and requests to update the expanded height.
 */
package app.calendar

import org.joda.time.DateTime

interface CollapseListener {
    fun notifyCollapseUpdate(dateTime: DateTime?)
    fun notifyUpdateExpandedHeight()
}
