/*
 * Builds DTHeaderNav in three ways and checks the text each one shows. The first has a title and a
 * text button in the first end slot, and the button's clicks reach the registered listener. The
 * second is built from attributes that declare a wrap_content height. The third has its
 * subtitle-type attribute set to 2 and gets a list item whose last entry is empty. Text is found
 * by searching the whole view tree rather than by view ids.
 */
package com.dordevo.hs_design_token.widget.headernav

import android.app.Application
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.marketstate.impl.MarketState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTHeaderNavTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)

    /**
     * Returns the first TextView in depth-first order whose text equals the argument exactly, or
     * null.
     */
    private fun View.findText(text: String): TextView? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
        else -> null
    }

    @Test
    fun navShowsTitleAndTextButtonAndTheButtonReportsClicks() {
        val nav = DTHeaderNav(context)
        nav.setupNavTitle(NavTitleType.NORMAL, "Orders")
        nav.setupNavBtn(DTHeaderNav.NavBtn.EndFirst, NavBtnType.TEXT, DataNavItem("Edit"))
        var clicks = 0
        // The listener is registered after the button is set up, and one performClick must raise
        // the counter to one.
        nav.setNavBtnClickListener(DTHeaderNav.NavBtn.EndFirst) { clicks++ }
        assertNotNull(nav.findText("Orders"))
        nav.findText("Edit")!!.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun navDeclaredWithAWrapContentHeightIsBuiltAndShowsItsTitle() {
        // android:layout_height is passed as an attribute of the view itself, as inflation would
        // pass it, and the view must still be built.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_height, "wrap_content").build()
        val nav = DTHeaderNav(context, attrs)
        nav.setupNavTitle(NavTitleType.NORMAL, "Orders")
        assertNotNull(nav.findText("Orders"))
    }

    @Test
    fun changeSubtitleWithAnEmptyLastItemShowsTheOtherItems() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dt_nav_subtitle_type, "2").build()
        val nav = DTHeaderNav(context, attrs)
        nav.setupNavSubtitle(object : ListNavItem {
            // Two values with a count of 2, the second empty; the test only expects the non-empty
            // "+1.2" to be found.
            override val value: List<String> = listOf("+1.2", "")
            override val count = 2
            override val subtitleColor = Color.RED
            override val marketState: MarketState? = null
        })
        assertNotNull(nav.findText("+1.2"))
    }
}
