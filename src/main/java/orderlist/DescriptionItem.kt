package orderlist

/**
 * Type 6. The text goes into the header field, not data, though the item is not a header.
 */
class DescriptionItem(desc: String?) : SectionItem<String>(false, desc, type = 6)
