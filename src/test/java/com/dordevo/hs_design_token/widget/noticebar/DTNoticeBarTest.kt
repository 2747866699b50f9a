/*
 * Puts one warning notice into a DTNoticeBar and checks that the marquee text is visible and shows
 * the notice's linkUrl. Clicking the bar's first child must call marqueeListener with the Marquee
 * notice type and the same notice object.
 */
package com.dordevo.hs_design_token.widget.noticebar

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import com.dordevo.hs_design_token.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTNoticeBarTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    /**
     * A minimal MarqueeData with only a type, title and linkUrl; subtitle and icon default to
     * null.
     */
    private data class Notice(
        override val type: MarqueeType,
        override val title: String?,
        override val subtitle: String? = null,
        override val iconUrl: String? = null,
        override val linkUrl: String?,
    ) : MarqueeData

    @Test
    fun marqueeBarShowsTheItemAndATapReportsIt() {
        val bar = DTNoticeBar(context)
        // The title and linkUrl differ, so the text assertion shows which field the marquee text
        // comes from.
        val notice = Notice(MarqueeType.WARNING, "Maintenance", linkUrl = "Trading pauses at 22:00")
        var tapped: TypedItem<MarqueeType>? = null
        bar.marqueeListener = DTNoticeBar.OnClickListener { type, _, data ->
            assertEquals(NoticeType.Marquee, type)
            tapped = data
        }
        bar.setMarquees(listOf(notice))
        val text = bar.findViewById<TextView>(R.id.tvMarquee)
        assertEquals(View.VISIBLE, text.visibility)
        assertEquals("Trading pauses at 22:00", text.text.toString())
        bar.getChildAt(0).performClick()
        assertSame(notice, tapped)
    }
}
