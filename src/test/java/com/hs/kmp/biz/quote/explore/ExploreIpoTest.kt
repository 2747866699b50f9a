package com.hs.kmp.biz.quote.explore

import com.hs.kmp.biz.quote.explore.ipo.data.mapper.toDomain
import com.hs.kmp.biz.quote.explore.ipo.data.remote.dto.ExploreIpoDto
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarket
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoStatus
import com.hs.kmp.biz.quote.explore.ipo.domain.usecase.SplitExploreIpoByStatusUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ExploreIpoTest {
    @Test
    fun mappedItemsSplitByStatusWithListingStatusFallback() {
        val items = listOf(
            ExploreIpoDto(securityCode = "01", name = "A", ipoStatus = "APPLYING"),
            ExploreIpoDto(securityCode = "02", securityName = "B", dataType = "20000", listingStatus = 4),
            ExploreIpoDto(securityCode = "03", name = "C", ipoStatus = "OTHER"),
        ).map { it.toDomain(ExploreIpoMarket.HK) }
        assertEquals(ExploreIpoMarket.HK, items[0].market)
        // With no dataType, the HK code 10000 is filled in. Item 2's 20000 makes it US, its
        // securityName supplies the name, and listingStatus 4 gives WAIT_LISTING when ipoStatus is
        // absent.
        assertEquals("10000", items[0].dataType)
        assertEquals(ExploreIpoMarket.US, items[1].market)
        assertEquals("B", items[1].name)
        assertEquals(ExploreIpoStatus.WAIT_LISTING, items[1].ipoStatus)

        val data = SplitExploreIpoByStatusUseCase()(ExploreIpoMarket.HK, items)
        assertEquals(listOf("01"), data.applyingItems.map { it.securityCode })
        assertEquals(listOf("02"), data.waitListingItems.map { it.securityCode })
        assertEquals(listOf("03"), data.ignoredItems.map { it.securityCode })
    }

    @Test
    fun unknownDataTypeEmptiesListWithoutRequest() = runBlocking {
        val logic = ExploreIPOLogic()
        assertFalse(logic.fetchIPOList("99999", false))
        assertTrue(logic.iposFlow.value.isEmpty())
    }
}
