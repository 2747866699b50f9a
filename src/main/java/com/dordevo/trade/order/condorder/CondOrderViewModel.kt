package com.dordevo.trade.order.condorder

import com.hs.kmp.trade.order.bean.StatusCountBean

/**
 * An empty list gives null, not 0; null counts add as zero, e.g. 3, null, 2 gives 5.
 */
fun resolveCondFinishedStatisticsCount(completedStatusCounts: List<StatusCountBean>): Int? {
    if (completedStatusCounts.isEmpty()) {
        return null
    }
    return completedStatusCounts.sumOf { bean ->
        bean.countNum ?: 0
    }
}
