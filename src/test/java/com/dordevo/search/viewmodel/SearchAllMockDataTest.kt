package com.dordevo.search.viewmodel

import org.junit.Assert.assertEquals
import org.junit.Test

/** The search page's sample of all services: five tabs, feature codes made from the English names. */
class SearchAllMockDataTest {

    @Test
    fun tabsCarryFeaturesCodedFromTheirEnglishNames() {
        val tabs = SearchAllMockData.getMockData().tabList!!
        assertEquals(listOf("精选", "快捷操作", "行情", "分析工具", "其他"), tabs.map { it.name })
        val quick = tabs[1].featureList!!
        assertEquals("统一购买力", quick[4].name)
        assertEquals("unified_buying_power", quick[4].featureCode)
    }
}
