/*
 * Logs a user in by setting HSUserManager.currentUser and opens a FragmentActivity whose intent
 * carries a PDF url and title. It then dispatches redirect 123 through ProviderHub with an empty
 * JSON object. After the main looper runs, the next started activity must be PDFUI with the same
 * url. The user is cleared after the test.
 */
package com.dordevo.me.extra

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dordevo.app_core.pdf.PDFUI
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.HSUserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.ProviderHub

/** The me module's redirects are found: its PDF redirect opens the PDF the current page was opened with on the PDF page. */
@RunWith(RobolectricTestRunner::class)
class MeRedirectTest {
    @After
    fun logOut() {
        HSUserManager.currentUser = null
    }

    @Test
    fun thePdfRedirectOpensThePagesPdf() {
        HSUserManager.currentUser = HSUserBean(sid = "sid1", autoLoginToken = "tok1")
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentActivity::class.java)
            .putExtra("url", "https://example.com/report.pdf").putExtra("title", "Report")
        val page = Robolectric.buildActivity(FragmentActivity::class.java, intent).setup().get()
        ProviderHub.dispatchRedirect(page, "123", "{}")
        // Drained so that a start the redirect posts to the looper is recorded before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(page).nextStartedActivity
        assertEquals(PDFUI::class.java.name, started?.component?.className)
        assertEquals("https://example.com/report.pdf", started.getStringExtra("url"))
    }
}
