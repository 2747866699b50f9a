package com.dordevo.post.post.ds

import com.dordevo.platformview.deep.bean.PositionCountBean
import com.dordevo.post.post.ds.provider.DeepShareDataProvider
import org.junit.Assert.assertEquals
import org.junit.Test

/** The position statistics share lists the holdings by their income ratio, lowest first. */
class PositionCountOrderTest {

    @Test
    fun holdingsAreRankedByTheirIncomeRatioAsNumbers() {
        val rows = listOf("9.00%", "12.34%", "-3.50%", "-10.00%").map { PositionCountBean(it, null) }
        val ranked = rows.sortedWith(DeepShareDataProvider.IncomeRatioComparator()).map { it.incomeRatio }
        assertEquals(listOf("-10.00%", "-3.50%", "9.00%", "12.34%"), ranked)
    }
}
