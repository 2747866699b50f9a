package com.dordevo.ark.view

import app.quotes.AppConfig
import com.dordevo.ark.bean.HotBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ARK heat map's tile sizes: each block's amount, sign dropped, plus half the three largest amounts' sum. */
@RunWith(RobolectricTestRunner::class)
class ArkTreemapUtilsTest {
    private val language = AppConfig.language

    @After
    fun restoreLanguage() {
        AppConfig.language = language
    }

    @Test
    fun tilesWeighTheirAmountPlusHalfTheTopThree() {
        val blocks = listOf("300", "-200", "100", "50").map { m ->
            HotBean.Content().apply { money = m; stockName = "S$m"; times = "2"; closePercent = "1.5" }
        }
        val weights = ArkTreemapUtils.createTreeMapProviders(null, blocks, lastDay = "5").map { it.weight }
        assertEquals(listOf(600f, 500f, 400f, 350f), weights)
        // An amount that does not parse weighs 0 plus the same half sum.
        val industries = ArkTreemapUtils.createIndustryTreeMapProviders(null, blocks + HotBean.Content().apply { money = "x"; industry = "Tech"; closePercent = "0" }, lastDay = "5")
        assertEquals(300f, industries.last().weight)
    }

    @Test
    fun inEnglishTheFirstTileReadsItsChangeInTheDays() {
        AppConfig.language = "en_US"
        val block = HotBean.Content().apply { money = "300"; stockName = "TSLA"; times = "2"; closePercent = "1.5" }
        val first = ArkTreemapUtils.createTreeMapProviders(null, listOf(block), lastDay = "5").first() as HotTextInfo
        // Same order as the industry map's first tile.
        val industry = ArkTreemapUtils.createIndustryTreeMapProviders(null, listOf(block), lastDay = "5").first() as HotTextInfo
        assertEquals(industry.changeString, first.changeString)
        assertTrue(first.changeString.endsWith(" in 5 days"))
    }
}
