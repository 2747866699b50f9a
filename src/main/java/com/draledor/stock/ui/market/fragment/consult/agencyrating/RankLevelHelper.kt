/*
 * Converts a ranking string into a distribution slot index clamped to the range 0 to 4.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating

import com.draledor.common.tools.TextFormatUtils
import kotlin.jvm.JvmStatic
import kotlin.math.ceil

object RankLevelHelper {

    /*
     * ranking 向上取整后减 1 得到索引，小于 0 时为 0，大于 4 时为 4
     */
    @JvmStatic
    fun rankToIndex(rank: String?): Int {

        // A null or empty ranking skips parsing and maps to the first slot.
        if (rank.isNullOrEmpty()) {
            return 0
        }

        val it = TextFormatUtils.parseFloatOrZero(rank)
        // Rounds up, then subtracts one: "1.2" gives 2 - 1 = 1, and "5" gives 4.
        val up = ceil(it).toInt() - 1

        // The clamps keep results within five slots, the same length as getRankingDistribute's
        // array.
        if (up < 0) {
            return 0
        }
        if (up > 4) {
            return 4
        }
        return up
    }
}
