package com.dordevo.post

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.dordevo.post.post.DraftTabActivity
import com.draledor.stock.config.AppSession
import com.draledor.stock.weibo.api.bean.ForumUser
import com.ogaclejapan.smarttablayout.SmartTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The draft box: one tab per draft type, the columns tab only for a user with a special column. */
@RunWith(RobolectricTestRunner::class)
class DraftBoxTest {

    private val userBefore = AppSession.forumUser

    @After
    fun restoreUser() {
        AppSession.forumUser = userBefore
    }

    private fun tabTitles(): List<String> {
        val page = Robolectric.buildActivity(DraftTabActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = (page.findViewById<SmartTabLayout>(R.id.smartTabLayout).getChildAt(0) as ViewGroup)
        return (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun draftTabsFollowTheUsersColumnRight() {
        val notes = RuntimeEnvironment.getApplication().getString(R.string.draft_tab_notes)
        assertEquals(listOf("动态", notes), tabTitles())

        AppSession.forumUser = ForumUser().apply { hasSpecialColumn = true }
        assertEquals(listOf("动态", notes, "专栏"), tabTitles())
    }
}
