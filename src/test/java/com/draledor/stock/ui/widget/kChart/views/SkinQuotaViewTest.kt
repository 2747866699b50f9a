/*
 * Builds a SkinQuotaView in a Robolectric activity with a background attribute, clears that
 * background, and checks that applySkin sets one again from the attributes the view was built
 * with.
 */
package com.draledor.stock.ui.widget.kChart.views

import android.app.Activity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A skin-aware quota view sets its layout background again when the skin is applied. */
@RunWith(RobolectricTestRunner::class)
class SkinQuotaViewTest {
    @Test
    fun applyingTheSkinSetsTheLayoutBackgroundAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "@drawable/icon_news_down").build()
        val view = SkinQuotaView(activity, attrs, 0)
        // Clearing first makes the assertion depend on applySkin alone, not on any background set
        // while the view was constructed.
        view.background = null
        view.applySkin()
        assertNotNull(view.background)
    }
}
