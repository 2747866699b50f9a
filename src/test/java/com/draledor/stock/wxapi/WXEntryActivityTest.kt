package com.draledor.stock.wxapi

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.dordevo.settings.AccountSecurityUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Back from a WeChat mini program with a page named in its data, the entry activity has the app open that page and closes. */
@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    @Test
    fun miniProgramDataOpensTheNamedPage() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup() // the app's screen that WeChat returns to
        val intent = Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java)
            .putExtra("_wxapi_command_type", 4)
            .putExtra("_wxobject_message_ext", "{\"redirectType\":\"/settings/accountSecurity\",\"redirectValue\":\"\"}")
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AccountSecurityUI::class.java.name, started.component?.className)
        assertTrue(entry.isFinishing)
    }
}
