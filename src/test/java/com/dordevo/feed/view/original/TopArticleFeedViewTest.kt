/*
 * Builds a TopArticleFeedView, parses a Status with one pinned article that has a title and an
 * author but no picture size, and binds it through `setOriginalData`. It checks that the title
 * reaches the article title view and that the root has a click listener.
 */
package com.dordevo.feed.view.original

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import app.quotes.AppConfig
import com.alibaba.fastjson.JSON
import com.dordevo.feed.R
import com.dordevo.platformcomm.platform.bean.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A post's pinned-article card whose picture size the server left out is still bound, title and
 * tap included, instead of ending the feed's bind.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TopArticleFeedViewTest {

    @Test
    fun articleWithoutImageSizeIsBoundAndTappable() {
        // Set before the view is built, as the binding reads the context from AppConfig.
        AppConfig.appContext = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = TopArticleFeedView(activity)
        // The article object has no size fields at all.
        val status = JSON.parseObject(
            """{"id":"t1","topArticleUrlObjects":[{"title":"Headline","authorName":"Bo"}]}""",
            Status::class.java
        )

        view.setOriginalData(activity, status, 0, 0)

        // The view id is spelled `arcticle_title` in the resources and is used as it stands.
        assertEquals("Headline", view.contentView.findViewById<TextView>(R.id.arcticle_title).text.toString())
        // A listener on the root shows that binding got past the missing size to the tap setup.
        assertTrue(view.contentView.findViewById<View>(R.id.rl_top_article_root).hasOnClickListeners())
    }
}
