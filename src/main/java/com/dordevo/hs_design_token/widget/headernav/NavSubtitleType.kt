/*
 * Subtitle behaviour is chosen by ordinal position, so the declaration order of the entries is the
 * mapping.
 */
package com.dordevo.hs_design_token.widget.headernav

enum class NavSubtitleType {
    Normal,
    Delay,
    Change,
    SingleAccount,
    MultiAccount
    ;

    companion object {
        fun find(value: Int?): NavSubtitleType {
            return values().let {
                // Null counts as 0 and in-range indices pick by position, so 3 gives
                // SingleAccount, while -1 or 7 fall back to Normal.
                return@let when (value ?: 0) {
                    in 0 until it.size -> {
                        it[value ?: 0]
                    }
                    else -> {
                        Normal
                    }
                }
            }
        }
    }
}
