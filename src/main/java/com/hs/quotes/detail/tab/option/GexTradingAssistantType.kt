/*
 * Maps the integer ids 0..2 to assistant tab kinds; fromId returns POPULAR for any unknown id,
 * e.g. 7.
 */
package com.hs.quotes.detail.tab.option

enum class GexTradingAssistantType(val id:Int) {
    /**
     * Popular
     */
    POPULAR(0),

    /**
     * Favorites
     */
    FAVORITES(1),

    /**
     * Earnings
     */
    EARNINGS(2);

    companion object {
        fun fromId(id: Int): GexTradingAssistantType {
            return entries.find { it.id == id } ?: POPULAR
        }
    }

}
