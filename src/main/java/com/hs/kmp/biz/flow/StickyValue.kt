/*
 * Pairs a result of any type with a flag marking it sticky.
 */
package com.hs.kmp.biz.flow

internal class StickyValue(
    var result: Any?,
    var isSticky: Boolean,
)
