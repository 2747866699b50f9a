/*
 * Drives FocusInfluentialBloggersAdapter the way a pager does: it instantiates page 0 in a bare
 * FrameLayout, destroys it and instantiates it again. In between, a blogger's selection is
 * changed. Ten bloggers fill the rows, and each row has an ivSelected image whose selected state
 * marks the blogger. The second page is built after the first was destroyed, so the check shows
 * whether the choice outlives the page's views.
 */
package com.draledor.stock.weibo.information.focus.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dordevo.community.R
import com.draledor.common.context.TestAcpApplication
import com.draledor.stock.weibo.api.bean.ForumUser
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestAcpApplication::class)
class FocusInfluentialBloggersAdapterTest {

    /** A blogger the user unchecked stays unchecked when the pager builds the page again, so the quick follow skips it. */
    @Test
    fun anUncheckedBloggerStaysUncheckedWhenThePageIsBuiltAgain() {
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        val bloggers = (1..10).map { ForumUser().apply { id = "$it"; screenName = "Blogger $it"; authInfo = "Writes on $it" } }
        val adapter = FocusInfluentialBloggersAdapter(bloggers.toMutableList(), null)
        var page = adapter.instantiateItem(container, 0) as LinearLayout
        // Rows start selected, as the check on row 1 shows, so this click unchecks the first
        // blogger.
        page.getChildAt(0).findViewById<ImageView>(R.ViewIds.ivSelected)!!.performClick()
        adapter.destroyItem(container, 0, page)

        page = adapter.instantiateItem(container, 0) as LinearLayout
        assertFalse(page.getChildAt(0).findViewById<ImageView>(R.ViewIds.ivSelected)!!.isSelected)
        assertTrue(page.getChildAt(1).findViewById<ImageView>(R.ViewIds.ivSelected)!!.isSelected)
    }
}
