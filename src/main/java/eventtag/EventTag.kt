package eventtag

/**
 * The tag of a company-event icon on the k-line's float layer, keyed by the event's date: equal
 * dates are equal tags, so the chart finds and reuses the icon of a date.
 */
data class EventTag(val date: String?)
