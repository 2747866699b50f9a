/*
 * Holds one page of ranking rows with a load status, a has-more flag and an optional error text,
 * and builds the success and failure cases.
 */
package com.hs.kmp.biz.quote.explore

data class ExploreRankingPageResult(
    val status: ExploreRankingLoadStatus,
    val rows: List<ExploreRankingRow>,
    val hasMore: Boolean,
    val errorMessage: String? = null
) {
    companion object {
        fun success(rows: List<ExploreRankingRow>, hasMore: Boolean): ExploreRankingPageResult {
            return ExploreRankingPageResult(
                status = ExploreRankingLoadStatus.SUCCESS,
                rows = rows,
                hasMore = hasMore
            )
        }

        /**
         * Reports more pages only when a full page arrived: with limit 20, 20 rows gives true and
         * 19 gives false. A limit of zero or below always gives false.
         */
        fun successByPage(rows: List<ExploreRankingRow>, limit: Int): ExploreRankingPageResult {
            return success(
                rows = rows,
                hasMore = limit > 0 && rows.size >= limit
            )
        }

        /**
         * Sets empty rows and hasMore false, so paging stops on an error.
         */
        fun failure(errorMessage: String? = null): ExploreRankingPageResult {
            return ExploreRankingPageResult(
                status = ExploreRankingLoadStatus.FAILURE,
                rows = emptyList(),
                hasMore = false,
                errorMessage = errorMessage
            )
        }
    }
}
