package app.calendar

import org.joda.time.DateTime

interface DateSelectionProvider {
    /**
     * The selected date is nullable, so callers must handle null.
     */
    fun getSelectDateTime(): DateTime?
    fun getSelectRowIndex(): Int

    /** Row count of the page. */
    fun getRow(): Int

    /** Selects the date and redraws. */
    fun reset(selectedDateTime: DateTime?)

    /** Redraws for the current display model. */
    fun resetModel()

    /** Top of the content below the calendar, which the selected row follows. */
    fun setChildViewTop(childViewTop: Int)
}
