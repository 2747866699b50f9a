package com.draledor.stock.ui.remind

import app.quotes.ThemeMode
import com.draledor.common.tools.ResourceUtils
import com.hs.kmp.biz.constant.optionList
import com.dordevo.quotes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A price alert's type icon: the light theme's picture, the dark theme's variant, or one picture for every theme. The
 * alert list names each type as the type picker does, and each of the three frequencies.
 */
@RunWith(RobolectricTestRunner::class)
class RemindTypeUtilTest {

    @After
    fun lightAgain() = ThemeMode.setTheme("0")

    @Test
    fun iconFollowsTheTheme() {
        ThemeMode.setTheme("0")
        assertEquals(R.drawable.remind_img01, RemindTypeUtil.getRemindIconRes(1))
        assertEquals(R.drawable.remind_img12, RemindTypeUtil.getRemindIconRes(12))

        ThemeMode.setTheme("1")
        assertEquals(R.drawable.remind_img01_1, RemindTypeUtil.getRemindIconRes(1))
        assertEquals(R.drawable.remind_img12_1, RemindTypeUtil.getRemindIconRes(12))
        // Types with one picture, and unknown types (their fallback), don't change with the theme.
        assertEquals(R.drawable.remind_img05, RemindTypeUtil.getRemindIconRes(5))
        assertEquals(R.drawable.remind_img01, RemindTypeUtil.getRemindIconRes(9))
    }

    @Test
    fun listNamesTypesAndFrequencies() {
        for (code in listOf("10000", "20000", optionList.first())) {
            for (type in RemindTypeUtil.buildRemindTypeList(code, true)) {
                assertEquals("type ${type.type}", type.typeName, RemindTypeUtil.getRemindTypeName(type.type))
            }
        }
        assertEquals(listOf(R.string.remind_freq_once, R.string.remind_freq_once_a_day, R.string.remind_freq_every_time).map { ResourceUtils.getStringById(it) },
            (1..3).map { RemindTypeUtil.getRemindTimesName(it) })
    }
}
