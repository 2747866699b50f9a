/*
 * Fallback layout that returns no pairs, giving empty label and tag arrays.
 */
package com.hs.kmp.biz.quote.biz.basic.base

class DefaultBasic : BasicAction {
    override fun getBasicInfo(): List<Pair<String, String>> = emptyList()
}
