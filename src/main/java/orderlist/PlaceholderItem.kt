/*
 * A row of item type 20 that leaves every other section argument at its default.
 */
package orderlist

class PlaceholderItem : SectionItem<Any>(type = 20)
