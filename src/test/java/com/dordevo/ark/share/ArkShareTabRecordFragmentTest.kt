/*
 * Starts the ARK record share page with an empty screenshot path list and a model priced 412.50.
 * It then builds the started intent into SharePageActivity and checks that the price text appears.
 * Unlike the other helpers, hasText here skips the isShown check, so a matching TextView counts
 * even when it is not visible.
 */
package com.dordevo.ark.share

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dordevo.ark.bean.ArkShareModel
import com.draledor.stock.ui.share.base.SharePageActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The ARK holding record's share page, opened when taking the screenshot gave no picture (an empty path list). */
@RunWith(RobolectricTestRunner::class)
class ArkShareTabRecordFragmentTest {

    @Test
    fun thePageOpensWithItsCardWhenNoScreenshotWasMade() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val model = ArkShareModel().apply { stockCode = "TSLA"; stockName = "Tesla Inc"; dataType = 20000; price = "412.50" }
        // arrayListOf() is the empty path list, the case where no screenshot was produced.
        ArkShareTabRecordFragment.start(host, arrayListOf(), model)
        val started = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(SharePageActivity::class.java, started).setup().get()
        // A single idle is enough here, because no server or background reply is involved.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(hasText(page.window.decorView, "412.50"))
    }

    private fun hasText(view: View, text: String): Boolean {
        // Only an exact match of the whole text counts; visibility is not checked.
        if (view is TextView && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
