/*
 * A non-header row of item type 8, created without any header text or data.
 */
package orderlist

class StringItem : SectionItem<String>(false, type = 8)
