/*
 * Inflates the real-trading share card without a parent and parses a Status whose only module is
 * null. It runs `RealShareViewParse.deal` and checks that the screen name is still bound, that the
 * error group is visible and that the line view is hidden.
 */
package com.dordevo.feed.helper

import android.app.Activity
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import app.feed.binding.FirmOfferViewBinding
import app.quotes.AppConfig
import com.alibaba.fastjson.JSON
import com.dordevo.platformcomm.platform.bean.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A real-trading share card whose post carries no usable trend module shows the card's error state
 * in place of the chart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealShareViewParseTest {

    @Test
    fun cardWhoseFirstModuleIsMissingShowsTheErrorState() {
        AppConfig.appContext = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val binding = FirmOfferViewBinding.inflate(LayoutInflater.from(activity))
        // `"modules":[null]` gives a list whose first element is null, while `tradingShare` holds
        // the card's figures and name.
        val status = JSON.parseObject(
            """{"id":"s1","tradingShare":{"dayInc":"1.5","halfYearInc":"2.5","monthProfitInc":"3",""" +
                """"monthRetracementInc":"4","monthTradeCount":2,"screenName":"Ann"},"modules":[null]}""",
            Status::class.java
        )

        RealShareViewParse.deal(status, binding)

        // The name is bound even on the error path.
        assertEquals("Ann", binding.tvSpaceName.text.toString())
        assertEquals(View.VISIBLE, binding.groupErrorDefault.visibility)
        // INVISIBLE rather than GONE, so the line view keeps its space while the error group
        // shows.
        assertEquals(View.INVISIBLE, binding.lineView.visibility)
    }
}
