/*
 * Opens the must-reads page on CommonActivity against a local BrokerServer that answers the list
 * endpoint from a file. Each test writes its own reply and starts its own server. It reloads the
 * domain settings and pumps the main looper until the entry's title shows. The first test also
 * checks the entry's time and date header, and the second shows that an entry without redirect
 * fields still renders. `stop` closes each server and clears the broker properties.
 */
package com.dordevo.headlines

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.app.domain.DomainManager
import com.draledor.activity.CommonActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The must-reads page lists the entries the server gives, under their date's header. */
@RunWith(RobolectricTestRunner::class)
class InvestmentMustReadPageTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    @Test
    fun theMustReadsShowTheServersEntries() {
        // One entry with relatedType 7, its date and time, and a redirect value that is itself a
        // JSON string holding the escaped contentId.
        File(data.root, "POST/cms/invest/required/list.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"ro":{"ok":true,"respCode":"0000","respMsg":""},"data":{"dataList":[{"id":"n1","title":"Rate decision ahead",
                "relatedType":7,"dateStr":"03-05","timeStr":"09:30","redirectType":"1","redirectValue":"{\"contentId\":\"n1\"}"}]}}"""
        )
        // Started after the reply exists; the domain calls below follow, in the same order as the
        // featured page test.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        DomainManager.updateBaseUrls()
        DomainManager.applyNetworkDomains()

        // CommonActivity hosts the fragment named in this intent.
        val intent = CommonActivity.ActivityBuilder().setTargetClass(InvestmentMustReadFragment::class.java)
            .createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Up to 300 rounds of 50 ms of looper time plus a 50 ms sleep, ending early once the title
        // shows.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (hasText(root, "Rate decision ahead")) break
            Thread.sleep(50)
        }
        assertTrue(hasText(root, "Rate decision ahead"))
        // The time comes from `timeStr` on the entry's row.
        assertTrue(hasText(root, "09:30"))
        // The date comes from `dateStr`, shown as the header the entry sits under.
        assertTrue(hasText(root, "03-05"))
    }

    @Test
    fun anEntryWithoutARedirectStillShows() {
        // The same endpoint, but the entry has neither `redirectType` nor `redirectValue`.
        File(data.root, "POST/cms/invest/required/list.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"ro":{"ok":true,"respCode":"0000","respMsg":""},"data":{"dataList":[{"id":"n2","title":"Market close review",
                "relatedType":7,"dateStr":"03-05","timeStr":"16:10"}]}}"""
        )
        // A new server for this test; `stop` closed the previous one.
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        DomainManager.updateBaseUrls()
        DomainManager.applyNetworkDomains()

        val intent = CommonActivity.ActivityBuilder().setTargetClass(InvestmentMustReadFragment::class.java)
            .createIntent(RuntimeEnvironment.getApplication())
        val root = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get().window.decorView
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (hasText(root, "Market close review")) break
            Thread.sleep(50)
        }
        // The title shows even without redirect data.
        assertTrue(hasText(root, "Market close review"))
    }

    /**
     * Matches only a shown TextView whose text equals exactly, searched depth first.
     */
    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
