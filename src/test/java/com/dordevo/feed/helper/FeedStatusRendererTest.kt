/*
 * Inflates the live-core retweet item into a FrameLayout and parses a Status with one video entry
 * and no image size. It binds the Status through `FeedStatusRenderer.bindVideoCard` and checks
 * that the entry's display name reaches the title view and that the card has a click listener.
 */
package com.dordevo.feed.helper

import adapter.ItemViewHolder
import android.app.Activity
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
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
 * The feed's video card: a video whose image size the server left out is still bound, title and
 * tap included.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedStatusRendererTest {

    @Test
    fun videoCardWithoutImageSizeIsBoundAndTappable() {
        AppConfig.appContext = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        // Attached to `parent` so that `tvTopic` and `layoutLiveCore` can be found there after
        // binding.
        LayoutInflater.from(activity).inflate(R.layout.wb_timeline_item_live_core_retweet, parent, true)
        // The video object carries only `displayName`, `type` and `videoUrl`; no size fields are
        // present.
        val status = JSON.parseObject(
            """{"id":"v1","videoUrlObjects":[{"displayName":"Clip","type":"weibovideo","videoUrl":"u"}]}""",
            Status::class.java
        )

        // ItemViewHolder wraps the same `parent` that the assertions search.
        FeedStatusRenderer.bindVideoCard(activity, status, ItemViewHolder(parent))

        assertEquals("Clip", parent.findViewById<TextView>(R.id.tvTopic).text.toString())
        // A listener on the card's root shows that binding went on past the missing size up to the
        // tap setup.
        assertTrue(parent.findViewById<View>(R.id.layoutLiveCore).hasOnClickListeners())
    }
}
