package com.draledor.stock.ui.market.widget

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.dordevo.quotes.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A skin image view with no address shows its placeholder. */
@RunWith(RobolectricTestRunner::class)
class GlideImageViewTest {
    // A view request marks Glide's view tag as used for the whole JVM, after which the application's
    // ViewTarget.setTagId (GlideImageLoader.init) throws in later tests: the flag is put back.
    private val tagUsed = ViewTarget::class.java.getDeclaredField("isTagUsedAtLeastOnce").apply { isAccessible = true }
    private var tagUsedBefore = false

    @Before
    fun keep() {
        tagUsedBefore = tagUsed.getBoolean(null)
    }

    @After
    fun restore() {
        Glide.tearDown()
        tagUsed.setBoolean(null, tagUsedBefore)
    }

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
