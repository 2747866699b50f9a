package com.hs.quotes.common.global

import android.os.Looper
import app.bus.event.FlagCount
import com.hs.quotes.common.bean.OverseaBean
import com.hs.quotes.common.exchange.OverseaRepo
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start runs the quotes module's Application (found through ServiceLoader), which subscribes its manager: a logout drops the oversea status it cached. */
@RunWith(RobolectricTestRunner::class)
class QuotesCommonStartTest {
    @Test
    fun aLogoutAfterTheStartDropsTheCachedOverseaStatus() {
        OverseaRepo.setCachedBean(OverseaBean())
        EventBus.getDefault().post(FlagCount(false))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(OverseaRepo.getCachedBean())
    }
}
