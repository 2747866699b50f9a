package ui.section

/**
 * Tracks whether a section has a header, a footer, and how many children it currently renders.
 */
class SectionState(
    val hasHeader: Boolean,
    val hasFooter: Boolean,
    var childrenCount: Int
)
