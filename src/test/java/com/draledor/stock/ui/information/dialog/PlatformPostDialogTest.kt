/*
 * Drives the post sheet inside a Robolectric host activity, with a logged-in user and every
 * service URL of the current environment pointed at a local BrokerServer. It clicks the sheet's
 * post button, waits for the started intent, then builds the editor activity from that intent. The
 * server is started once for the class and answers the agreement check with a signed agreement and
 * the upload with a post id. Post results come back through EventBus into a list this instance
 * subscribes to. Registration therefore precedes the send clicks and is undone in @After, together
 * with the user and the URL map.
 */
package com.draledor.stock.ui.information.dialog

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import brokerserver.BrokerServer
import com.dordevo.config.AppConfigInitializer
import com.dordevo.community.R
import com.dordevo.post.post.PostIdeaFragment
import com.dordevo.router.provider.post.PostCallbackBean
import com.draledor.activity.CommonActivity
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.net.HSAppUrl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** The post sheet's post button opens the idea editor, which refuses an empty post and publishes text to the server. */
@RunWith(RobolectricTestRunner::class)
class PlatformPostDialogTest {

    /**
     * The whole list is compared at the end, so the test fails on a missing callback, on one from
     * the empty send, and on a duplicate from the real one.
     */
    private val posted = mutableListOf<PostCallbackBean>()

    @Subscribe
    fun onPosted(result: PostCallbackBean) {
        posted.add(result)
    }

    /**
     * Read when JUnit builds the test instance, before the test body replaces the map, so logOut
     * can put back the value other tests run with.
     */
    private val domains = HSAppUrl.urlMap

    @After
    fun logOut() {
        EventBus.getDefault().unregister(this)
        HSUserManager.currentUser = null
        HSAppUrl.urlMap = domains
    }

    @Test
    fun thePostButtonOpensTheEditorWhichPublishesText() {
        AppConfigInitializer.applyBuildConfig()
        // Global state that outlives this test in the same JVM, which is why logOut sets it back
        // to null.
        HSUserManager.currentUser = HSUserBean(sid = "s1", autoLoginToken = "t1")
        // the shared layer's domains are fixed by the first start in a test JVM (an earlier test may have left one
        // service only): point every service of the current environment at this stand-in
        HSAppUrl.urlMap = mapOf(ApplicationConfig.env.name() to listOf("Gateway", "Main", "Quotation", "GlobalQuotation",
            "Trade", "Finance", "Fintools", "ExtNews", "UBA", "ExtPlatform").associateWith { server!!.httpUrl() })
        // Registered before any click so the result event of the send cannot arrive unobserved.
        EventBus.getDefault().register(this)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppConfigInitializer.init(host)

        val sheet = PlatformPostDialog("社区关注页")
        sheet.show(host.supportFragmentManager, "platform")
        // Runs the pending fragment transaction so requireView below finds the sheet's views.
        shadowOf(Looper.getMainLooper()).idle()
        sheet.requireView().findViewById<View>(R.id.ivPost).performClick()
        // the community agreement is checked with the server before the editor opens
        var intent = shadowOf(host).nextStartedActivity
        // Polls up to 200 times at 50 ms, about 10 seconds, for the intent; nextStartedActivity
        // removes what it returns, so the loop stops on the first non-null one.
        for (i in 0 until 200) {
            if (intent != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(host).nextStartedActivity
        }
        // The editor opens through a generic host activity that carries the fragment class name in
        // target_name, so the test builds that same activity from the same intent.
        assertEquals(PostIdeaFragment::class.java.name, intent?.getStringExtra("target_name"))
        val editor = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        val send = editor.findViewById<View>(R.id.idea_send)

        send.performClick() // nothing written: refused
        // About 50 idle passes, so any reaction to the empty send, such as a result event, would
        // already be in posted before text is typed.
        waitMain(1000)
        editor.findViewById<EditText>(R.id.emoji_edit_text).setText("Acme looks strong today")
        send.performClick()
        // Up to 200 waits of 50 ms for the upload's result event.
        for (i in 0 until 200) {
            if (posted.isNotEmpty()) break
            waitMain(50)
        }
        // Half a second more, so a second result event would still reach the list before the
        // comparison.
        waitMain(500)
        assertEquals(listOf(PostCallbackBean(true, "post_idea")), posted)
    }

    /**
     * Keeps idling the main looper every 20 ms for the given wall-clock time, so work finished on
     * background threads can post back and run; waitMain(50) makes about three passes.
     */
    private fun waitMain(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    companion object {
        /**
         * Started once in startServer and closed in stopServer; the test reads its URL for every
         * service.
         */
        private var server: BrokerServer? = null

        /** The stand-in starts before the Application, as in the start runner. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Reply files sit under the temp directory as method, then request path with .json.
            // The agreement reply marks the agreement signed so the editor opens, and the upload
            // reply returns an id for the post.
            val data = Files.createTempDirectory("broker-data").toFile()
            answer(data, "POST/std-passport/agreement/multipleCheckSigned.json",
                """{"ro":{"ok":true,"respCode":"0000"},"data":[{"agreementId":"2026051100001","signed":true,"agreementVersion":"1"}]}""")
            answer(data, "POST/forum-v2/status/upload.json", """{"ro":{"ok":true,"respCode":"0000"},"data":{"id":"9001"}}""")
            server = BrokerServer(data.toPath(), 0, 0).pointApp()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.close()
            // Cleared after close so later test classes in the JVM start without these properties.
            System.clearProperty("broker.http")
            System.clearProperty("broker.socket")
        }

        /**
         * Creates missing parent folders first, so nested request paths can be written.
         */
        private fun answer(root: File, path: String, body: String) {
            val file = File(root, path)
            file.parentFile.mkdirs()
            file.writeText(body)
        }
    }
}
