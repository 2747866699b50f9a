/*
 * A non-header footer row of item type 13, carrying no header or data.
 */
package orderlist

class FooterItem : SectionItem<Any>(false, type = 13)
