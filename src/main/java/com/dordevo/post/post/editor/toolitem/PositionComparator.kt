/*
 * Orders Position values by start, ascending; when either value or its start is null, the pair
 * counts as equal.
 */
package com.dordevo.post.post.editor.toolitem

import java.util.Comparator

class PositionComparator: Comparator<HsToolQuote.Position> {

    override fun compare(o1: HsToolQuote.Position?, o2: HsToolQuote.Position?): Int {
        val a: Int? = o1?.start
        val b: Int? = o2?.start
        if (a != null && b != null) {
            return a - b
        }
        return 0
    }
}
