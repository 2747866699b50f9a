/*
 * A non-header row of item type 6 that passes its text in as the section header string.
 */
package orderlist

class DescriptionItem(text: String?) : SectionItem<String>(false, text, type = 6)
