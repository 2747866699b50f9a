/*
 * Resolves several community route paths through ARouter completion and compares each destination
 * with its expected page class. It then checks that the provider interface and the weibo helper
 * path return the expected types. The second test runs in a landscape configuration and starts the
 * full-screen video page from a bare activity. It builds the CommonActivity from the captured
 * intent, drains the main looper and reads the player's state. The two tests share no state.
 */
package com.dordevo.community

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.community.global.CommunityProvider
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.dordevo.router.provider.ICommunityProvider
import com.dordevo.router.provider.IWeiboHelper
import com.draledor.activity.CommonActivity
import com.draledor.stock.weibo.circle.fragment.CommunityETFTabFragment
import com.draledor.stock.weibo.common.details.CommentDetailsUI
import com.draledor.stock.weibo.common.video.VideoFullPlayFrag
import com.draledor.stock.weibo.guess.ui.GuessUI
import com.draledor.stock.weibo.usercenter.message.EachMessageUI
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI
import com.draledor.stock.weibo.usercenter.vip.IntroVipUserUI
import com.tencent.liteav.demo.play.SuperPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The community module's route tables (root community: groups community, pathComment, pathCommunity, recommen, interactive) reach ARouter; the full-screen video page plays the video it is given. */
@RunWith(RobolectricTestRunner::class)
class CommunityRoutesTest {

    @Test
    fun communityPathsResolveAndTheProvidersAreFound() {
        // Each entry pairs a route with its expected destination, and the path is also the assert
        // message, so a failure names the route that resolved elsewhere.
        mapOf(
            "/community/guess_ups_downs" to GuessUI::class.java,
            "/community/hot_etf" to CommunityETFTabFragment::class.java,
            "/community/otherHomepage" to MyWeiboContentUI::class.java,
            "/pathComment/commentList" to CommentDetailsUI::class.java,
            "/recommen/recommendedFollowDetailPage" to IntroVipUserUI::class.java,
            "/interactive/myPost" to EachMessageUI::class.java,
        ).forEach { (path, cls) ->
            val postcard = ARouter.getInstance().build(path)
            LogisticsCenter.completion(postcard)
            assertEquals(path, cls, postcard.destination)
        }
        // Providers are fetched in two ways: by interface type, which must give CommunityProvider,
        // and by path, whose navigation() result need only implement IWeiboHelper.
        assertTrue(ARouter.getInstance().navigation(ICommunityProvider::class.java) is CommunityProvider)
        assertTrue(ARouter.getInstance().build("/community/weibo_helper").navigation() is IWeiboHelper)
    }

    @Test
    @Config(qualifiers = "land")
    fun theFullScreenVideoPagePlaysTheGivenVideo() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start takes the host, the video and a float, and must start an activity, because the
        // next line reads a started intent rather than a fragment on the host.
        VideoFullPlayFrag.start(host, VideoOriginBean(path = "https://video.example/a.mp4"), 12f)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(CommonActivity::class.java.name, intent.component!!.className)
        // Robolectric does not run the started intent, so the page is built from it here, and the
        // cast gives access to supportFragmentManager.
        val page = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get() as FragmentActivity
        // Idling the main looper lets posted fragment work finish before the fragment list is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<VideoFullPlayFrag>().single()
        // requireView throws if the fragment has no view yet, and the cast requires that the
        // fragment's root view is the SuperPlayerView itself.
        val player = fragment.requireView() as SuperPlayerView
        // The player's state is read right after setup and one looper drain, and the test expects
        // the value 1.
        assertEquals(1, player.playState)
    }
}
