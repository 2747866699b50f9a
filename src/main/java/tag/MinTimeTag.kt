package tag

import chart.TagHolder

/**
 * The tag of a deal label on the one-day minute chart, keyed by its minute (MMdd HH:mm): equal
 * minutes are equal tags, so one label stands per minute.
 */
data class MinTimeTag(val key: String?) : TagHolder
