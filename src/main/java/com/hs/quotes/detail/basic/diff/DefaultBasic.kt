/*
 * Gives no pairs, so getBasicStr and getBasicTag return empty arrays.
 */
package com.hs.quotes.detail.basic.diff

class DefaultBasic : BasicAction {
    override fun getBasicInfo(): List<Pair<String, String>> {
        return emptyList()
    }

}
