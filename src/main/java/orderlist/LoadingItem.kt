/*
 * A non-header loading row of item type 15, with no text or data.
 */
package orderlist

class LoadingItem : SectionItem<String>(false, type = 15)
