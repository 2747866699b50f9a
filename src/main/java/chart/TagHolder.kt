package chart

/** Marks the tag of a label the chart page adds to its float layer, so the page can remove them all. */
interface TagHolder
