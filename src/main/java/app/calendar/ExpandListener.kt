/*
 * Callback notified with a nullable date when the calendar's expanded state updates.
 */
package app.calendar

import org.joda.time.DateTime

interface ExpandListener {
    fun notifyExpandedUpdate(dateTime: DateTime?)
}
