package com.draledor.stock.weibo.live

import android.app.Application
import com.dordevo.platformcomm.platform.bean.LiveListBean
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveListCallbackTest {

    /** An answer without lives (no "videoLives", or a null "data" the observer turns into an empty bean) ends the load. */
    @Test
    fun anAnswerWithoutLivesEndsTheLoad() {
        val fragment = LiveDataBaseFragment()
        fragment.LiveListCallback().onResult(LiveListBean())
        assertNull(fragment.cursor)
    }
}
