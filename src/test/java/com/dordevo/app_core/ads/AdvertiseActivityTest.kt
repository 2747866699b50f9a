package com.dordevo.app_core.ads

import android.content.Intent
import com.draledor.stock.bean.StartADBean
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start-up advertisement screen with a video ad whose cached file is missing. */
@RunWith(RobolectricTestRunner::class)
class AdvertiseActivityTest {

    @Test
    fun missingVideoFileSurvivesPause() {
        val ad = StartADBean().apply {
            imageType = 1
            imageUrl = "ads/not-cached.mp4"
            waitTime = 3
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), AdvertiseActivity::class.java)
            .putExtra("start_ad_bean", ad)
        // Pausing, e.g. the user pressing home, must not touch a video view that was never made.
        Robolectric.buildActivity(AdvertiseActivity::class.java, intent).setup().pause()
    }
}
