/*
 * Sort direction, where code holds the string form of each direction.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.model

enum class ExploreRankSortOrder(val code: String) {
    ASC("ASC"),
    DESC("DESC"),
}
