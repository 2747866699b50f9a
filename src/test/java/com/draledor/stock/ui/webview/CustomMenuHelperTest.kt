/*
 * Builds WebPageInfo by hand with only a copy-link menu entry and its link, then asks
 * CustomMenuHelper for the common share menu with true and a null last argument; it passes if a
 * menu comes back without an exception.
 */
package com.draledor.stock.ui.webview

import android.app.Activity
import com.draledor.stock.bean.information.WebPageInfo
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A page menu with a copy-link entry but no share entry still builds. */
@RunWith(RobolectricTestRunner::class)
class CustomMenuHelperTest {
    @Test
    fun copyLinkWithoutShareBuildsTheMenu() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val info = WebPageInfo()
        info.menu = WebPageInfo.MenuBean()
        info.menu.copyLink = WebPageInfo.MenuBean.CopyLinkBean()
        info.menu.copyLink.link = "https://example.com/page"
        assertNotNull(CustomMenuHelper.createCommonShareMenu(activity, true, info, null))
    }
}
