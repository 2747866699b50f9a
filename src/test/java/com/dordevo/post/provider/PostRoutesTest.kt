/*
 * Resolves the /post/provider route through ARouter's route tables and checks that it lands on
 * PostProvider. It then checks that the ProviderHub accessor also hands back a PostProvider, so
 * both ways of reaching the module agree.
 */
package com.dordevo.post.provider

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import router.ProviderHub

/** /post/provider is the post module's provider. */
@RunWith(RobolectricTestRunner::class)
class PostRoutesTest {
    @Test
    fun thePostProviderRouteGivesThePostProvider() {
        val postcard = ARouter.getInstance().build("/post/provider")
        // completion looks the path up in the route tables and fills in the postcard's
        // destination, which build alone leaves unset.
        LogisticsCenter.completion(postcard)
        assertEquals(PostProvider::class.java, postcard.destination)
        assertTrue(ProviderHub.getPostProvider() is PostProvider)
    }
}
