/*
 * Builds a NoviceRecommendView holding one followed and one unfollowed user, then reports a failed
 * follow-all through dealFollowBatch(false). It checks that the followed user keeps
 * memberFollowedBy true, and that the view's uid holds only the other user's id.
 */
package com.dordevo.app_core.guide.novice.recommend

import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.bean.FirstRecommendItemBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A section of the new user's recommended accounts, after "follow all" fails. */
@RunWith(RobolectricTestRunner::class)
class NoviceRecommendViewTest {

    @Test
    fun aFailedFollowAllLeavesAlreadyFollowedUsersFollowed() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val followed = ForumUser().apply { id = "101"; screenName = "Ann"; memberFollowedBy = true }
        val other = ForumUser().apply { id = "202"; screenName = "Bob"; memberFollowedBy = false }
        val view = NoviceRecommendView(activity)
        // The listener's callbacks do nothing; only the user objects and the view's own uid are
        // checked.
        view.setData(FirstRecommendItemBean("Tech", listOf(followed, other)), object : INoviceRecommend {
            override fun clickFollow(user: ForumUser) {}
            override fun clickLocalFollow(tagName: String, uid: String) {}
        })

        // false reports the batch follow as failed.
        view.dealFollowBatch(false)

        // The same object passed to setData is checked, so the view must not clear its flag.
        assertTrue(followed.memberFollowedBy)
        // Follow-all sends only the user still not followed.
        assertEquals("202", view.uid)
    }
}
