package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.utils.StringParsers

class KeyComparator<T> : Comparator<String> {
    override fun compare(o1: String?, o2: String?): Int {
        // Keys compare as numbers rather than text, so "9" sorts before "10".
        return compareValues(StringParsers.toDouble(o1), StringParsers.toDouble(o2))
    }
}
