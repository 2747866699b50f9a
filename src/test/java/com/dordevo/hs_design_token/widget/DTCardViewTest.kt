/*
 * Checks that a DTCardView ends up with a StateListDrawable as its background when built under
 * Robolectric with an AppCompat light theme and an attribute set holding a normal background
 * colour.
 */
package com.dordevo.hs_design_token.widget

import android.app.Application
import android.graphics.drawable.StateListDrawable
import android.view.ContextThemeWrapper
import com.dordevo.hs_design_token.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DTCardViewTest {

    @Test
    fun shapeAttributesFromTheLayoutBecomeTheBackground() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light)
        // The attribute set is built in code and passed to the two-argument constructor, which is
        // the path layout inflation also takes, so the view reads the colour as it would from XML.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dt_normalBackgroundColor, "#FF0000").build()
        assertTrue(DTCardView(context, attrs).background is StateListDrawable)
    }
}
