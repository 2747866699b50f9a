/*
 * Contract for an ordered list of string pairs, which BasicExt splits into an array of first
 * elements and an array of second elements.
 */
package com.hs.kmp.biz.quote.biz.basic.base

interface BasicAction {
    fun getBasicInfo(): List<Pair<String, String>>
}
