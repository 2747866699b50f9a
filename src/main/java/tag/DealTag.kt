package tag

import chart.TagHolder

/**
 * The tag of a deal label on the minute chart's float layer. Equal keys (entrust time + side) are
 * equal tags, so findViewWithTag finds the label already made for that deal.
 */
data class DealTag(val key: String?) : TagHolder
