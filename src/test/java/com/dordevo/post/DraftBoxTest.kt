/*
 * Exercises the draft box through DraftTabActivity and PostDraftListUI. Tab titles are read from
 * the SmartTabLayout strip for a user without and with a special column; AppSession.forumUser
 * holds that user and @After restores it. Two tests write long-post drafts through PostDraftCache,
 * open the tab page and check what shows. Their finally blocks remove those drafts by tag key,
 * since the drafts file survives between tests. The texts helper gathers only visible, laid-out
 * text, so assertions see what is on screen.
 */
package com.dordevo.post

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dordevo.platformcomm.platform.bean.PostDraftBean
import com.dordevo.post.post.DraftTabActivity
import com.dordevo.post.post.PostDraftListUI
import com.dordevo.post.utils.PostDraftCache
import com.draledor.stock.config.AppSession
import com.draledor.stock.weibo.api.bean.ForumUser
import com.ogaclejapan.smarttablayout.SmartTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The draft box: one tab per draft type, the columns tab only for a user with a special column, each listing the
 * drafts of its type; the draft list page's title bar and its empty note.
 */
@RunWith(RobolectricTestRunner::class)
class DraftBoxTest {

    /**
     * Captured per test instance, before the test changes the user.
     */
    private val userBefore = AppSession.forumUser

    @After
    fun restoreUser() {
        AppSession.forumUser = userBefore
    }

    /**
     * Builds a fresh activity on each call, so a change to AppSession.forumUser between calls
     * shows in the next tabs. The strip's first child holds the tab views, and each is cast to
     * TextView.
     */
    private fun tabTitles(): List<String> {
        val page = Robolectric.buildActivity(DraftTabActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = (page.findViewById<SmartTabLayout>(R.id.smartTabLayout).getChildAt(0) as ViewGroup)
        return (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun draftTabsFollowTheUsersColumnRight() {
        val notes = RuntimeEnvironment.getApplication().getString(R.string.draft_tab_notes)
        // With the default user there are two tabs: "动态", then the draft_tab_notes string.
        assertEquals(listOf("动态", notes), tabTitles())

        AppSession.forumUser = ForumUser().apply { hasSpecialColumn = true }
        // hasSpecialColumn true adds a third tab, "专栏", after them.
        assertEquals(listOf("动态", notes, "专栏"), tabTitles())
    }

    /** A long post saved as a draft, as the long text editor saves it (type 7, a post of the Dynamic tab). */
    private fun saveLongPostDraft(title: String) {
        PostDraftCache(RuntimeEnvironment.getApplication()).updateDraft(null, PostDraftBean.DraftContent().apply {
            ideaType = 7
            longTextEdit = arrayOf(title, "Margins held up better than the street thought.")
            realTitle = title
            realContent = "Margins held up better than the street thought."
            saveTime = "2026-12-16 10:05"
            // detailSaveTime is the current milliseconds divided by 100; the delete test uses now
            // and now + 1 to make one draft newer.
            detailSaveTime = System.currentTimeMillis() / 100
        })
    }

    @Test
    fun theDynamicTabListsASavedLongPost() {
        saveLongPostDraft("Why I trimmed the chip names")
        try {
            val page = Robolectric.buildActivity(DraftTabActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // The failure message lists every shown text, so a failure reports what the page had
            // instead.
            assertTrue(texts(page.window.decorView).toString(), "Why I trimmed the chip names" in texts(page.window.decorView))
        } finally {
            // BaseApp keeps the first test's context, so the drafts file outlives this test: take the draft out again.
            PostDraftCache(RuntimeEnvironment.getApplication()).run {
                // computeTagKey gets the same title-and-body array and type 7 used in saving, so
                // it finds that draft to remove.
                removeAndGetDrafts(computeTagKey(arrayOf("Why I trimmed the chip names", "Margins held up better than the street thought."), 7))
            }
        }
    }

    @Test
    fun afterDeletingATitleOnlyDraftTheNextDraftStillShowsItsText() {
        val cache = PostDraftCache(RuntimeEnvironment.getApplication())
        val body = "Margins held up better than the street thought."
        fun save(title: String, text: String, at: Long) = cache.updateDraft(null, PostDraftBean.DraftContent().apply {
            ideaType = 7
            longTextEdit = arrayOf(title, text)
            realTitle = title
            realContent = text
            saveTime = "2026-12-16 10:05"
            detailSaveTime = at
        })
        // The title-only draft gets now + 1, which makes it the newer of the two.
        val now = System.currentTimeMillis() / 100
        save("Why I trimmed the chip names", body, now)
        save("Friday notes", "", now + 1)
        try {
            val page = Robolectric.buildActivity(DraftTabActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // The first row is the newer, title-only draft: delete it.
            page.findViewById<View>(R.id.tv_draft_delete).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val shown = texts(page.window.decorView)
            // Passes only if the deleted title is gone and the remaining draft's body text still
            // shows.
            assertTrue(shown.toString(), "Friday notes" !in shown && body in shown)
        } finally {
            cache.removeAndGetDrafts(cache.computeTagKey(arrayOf("Why I trimmed the chip names", body), 7))
            // Each draft is removed by its own key; the title-only one uses an empty body.
            cache.removeAndGetDrafts(cache.computeTagKey(arrayOf("Friday notes", ""), 7))
        }
    }

    @Test
    fun theDraftListPageHasItsTitleBarAndEmptyNote() {
        val page = Robolectric.buildActivity(PostDraftListUI::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = page.window.decorView
        val app = RuntimeEnvironment.getApplication()
        val shown = texts(root)
        assertTrue(shown.toString(), app.getString(R.string.draft_box_title) in shown && app.getString(R.string.txt_no_data) in shown)
        val back = page.findViewById<View>(R.id.back)
        // The back button must be visible and have a size, not just exist; clicking it must finish
        // the page.
        assertTrue(back.isShown && back.width > 0 && back.height > 0)
        back.performClick()
        assertTrue(page.isFinishing)
    }

    /** The texts of the text views that show, with room on screen. */
    private fun texts(view: View): List<String> {
        // An unshown or zero-sized view yields nothing, and its children are skipped with it.
        if (!view.isShown || view.width == 0 || view.height == 0) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        return own + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())
    }
}
