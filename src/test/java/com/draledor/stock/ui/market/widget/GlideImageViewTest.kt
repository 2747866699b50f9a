package com.draledor.stock.ui.market.widget

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import com.dordevo.quotes.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A skin image view with no address shows its placeholder. */
@RunWith(RobolectricTestRunner::class)
class GlideImageViewTest {
    @Test
    fun withoutAnAddressThePlaceholderShows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = GlideImageView(activity)
        activity.setContentView(view)
        view.setUrl(null, null, R.drawable.icon_news_down)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.drawable is GradientDrawable)
    }
}
