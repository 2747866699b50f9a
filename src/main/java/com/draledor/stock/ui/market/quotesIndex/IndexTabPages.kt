/*
 * Holds the ordered index types shown by the pager and picks which position to select. The base
 * order is 10001, 30001, 20001, with 90000 appended when the flag is true. refreshIndexTypes swaps
 * in the rebuilt list and reports whether it changed.
 */
package com.draledor.stock.ui.market.quotesIndex

class IndexTabPages(cryptoEnabled: Boolean) {
    var indexTypes: List<Int> = buildIndexTypes(cryptoEnabled)
        private set

    fun findPosition(indexType: Int, isCurrentUS: Boolean, currentType: Int? = null): Int {
        // currentType wins only if it is still listed. For example, if currentType is 90000 but
        // the list was rebuilt without it, indexType is used instead.
        val targetType = currentType?.takeIf { it in indexTypes } ?: indexType
        val position = indexTypes.indexOf(targetType)
        return if (position >= 0) {
            position
        } else {
            // buildIndexTypes always includes 10001 and 20001, so this fallback always finds a
            // position.
            indexTypes.indexOf(if (isCurrentUS) 20001 else 10001)
        }
    }

    fun refreshIndexTypes(cryptoEnabled: Boolean): Boolean {
        val nextIndexTypes = buildIndexTypes(cryptoEnabled)
        if (nextIndexTypes == indexTypes) {
            return false
        }
        indexTypes = nextIndexTypes
        return true
    }

    private fun buildIndexTypes(cryptoEnabled: Boolean): List<Int> {
        val types = listOf(10001, 30001, 20001)
        return if (cryptoEnabled) {
            types + 90000
        } else {
            types
        }
    }
}
