package app.calendar

import org.joda.time.DateTime

interface DateSelectionProvider {
    /**
     * The selected date is nullable, so callers must handle null.
     */
    fun getSelectDateTime(): DateTime?
    fun getSelectRowIndex(): Int
}
