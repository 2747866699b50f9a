/*
 * An empty row of item type 12 that uses every other default.
 */
package orderlist

class SpacerItem : SectionItem<Any>(type = 12)
