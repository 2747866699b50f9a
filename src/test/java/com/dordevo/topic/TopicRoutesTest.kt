/*
 * Resolves three route paths through ARouter and compares each destination class, then checks that
 * ProviderHub returns a TopicProvider. It calls openTopicWithParams on a bare Robolectric
 * activity, first with a payload that is not a TopicBean and then with a TopicBean. Only the
 * second starts TopicContentUI. It then builds that page from the captured intent to check its
 * content fragment.
 */
package com.dordevo.topic

import android.app.Activity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.router.provider.ITopicProvider
import com.dordevo.topic.topics.TopicBrowseFragment
import com.dordevo.topic.topics.TopicContentUI
import com.dordevo.topic.topics.TopicFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ProviderHub

/** The topic route tables reach ARouter, and the topic provider opens a topic's discussion page. */
@RunWith(RobolectricTestRunner::class)
class TopicRoutesTest {

    @Test
    fun topicPathsResolveAndTheProviderOpensTheTopicPage() {
        mapOf(
            "/topic/discussionDetailPage" to TopicContentUI::class.java,
            "/topic/provider" to TopicProvider::class.java,
            "/pathTopic/allTopic" to TopicBrowseFragment::class.java,
        ).forEach { (path, cls) ->
            val postcard = ARouter.getInstance().build(path)
            // completion fills the postcard's destination from the route tables. Without it the
            // destination stays null.
            LogisticsCenter.completion(postcard)
            // The path is the message, so a failure names its route.
            assertEquals(path, cls, postcard.destination)
        }
        assertTrue(ProviderHub.getTopicProvider() is TopicProvider)

        // A topic opens its discussion page with the topic and where it came from; other payloads open nothing.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A string payload, which is not a TopicBean.
        val params = ITopicProvider.TopicParamsBean().apply { data = "not a topic" }
        ProviderHub.getTopicProvider().openTopicWithParams(host, params)
        // Null means no activity was started.
        assertNull(shadowOf(host).nextStartedActivity)

        params.data = TopicBean().apply { title = "AI" }
        // With a null tag, the tracking extra checked below comes out as an empty string.
        params.tag = null
        ProviderHub.getTopicProvider().openTopicWithParams(host, params)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(TopicContentUI::class.java.name, intent.component?.className)
        assertEquals("AI", (intent.getSerializableExtra("topic") as TopicBean).title)
        assertEquals("", intent.getStringExtra("key_track_from"))

        // The page hosts the topic fragment on those extras (created only: its views need the community's weibo helper).
        val page = Robolectric.buildActivity(TopicContentUI::class.java, intent).create().get()
        // Runs any queued fragment transaction, so findFragmentById sees the fragment the page
        // added while it was created.
        page.supportFragmentManager.executePendingTransactions()
        val fragment = page.supportFragmentManager.findFragmentById(android.R.id.content)
        assertTrue(fragment is TopicFragment)
        // The fragment's arguments carry the intent's "topic" extra under the same key.
        assertEquals("AI", (fragment!!.requireArguments().getSerializable("topic") as TopicBean).title)
    }
}
