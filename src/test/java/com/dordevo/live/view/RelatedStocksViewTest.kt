package com.dordevo.live.view

import android.app.Activity
import com.dordevo.live.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Switching the related-stocks panel from landscape to portrait leaves only the portrait panel. */
@RunWith(RobolectricTestRunner::class)
class RelatedStocksViewTest {
    @Test
    fun switchingToPortraitReplacesTheLandscapeList() {
        val view = RelatedStocksView(Robolectric.buildActivity(Activity::class.java).setup().get())
        view.setOrientation(RelatedStocksView.ORIENTATION_LANDSCAPE)
        view.setOrientation(RelatedStocksView.ORIENTATION_PORTRAIT)

        // The portrait panel's title, close button and list, and no landscape list before them.
        assertEquals(3, view.childCount)
        assertEquals(R.id.tvTitle, view.getChildAt(0).id)
    }
}
