/*
 * Supplies ordered pairs of a display title and a tag string.
 */
package com.hs.quotes.detail.basic.diff

interface BasicAction {

    fun getBasicInfo(): List<Pair<String, String>>


}
