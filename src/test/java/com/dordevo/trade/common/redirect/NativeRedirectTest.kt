package com.dordevo.trade.common.redirect

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.draledor.activity.CommonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import share2.ShareChecker

/** The trade module's web-to-native bridge opens its pages for the web page's messages and leaves other types alone. */
@RunWith(RobolectricTestRunner::class)
class NativeRedirectTest {

    private class Answer : ShareChecker.Listener {
        var taken = false
        var result: Boolean? = null
        override fun onSuccess() {
            taken = true
        }

        override fun onResult(result: Boolean, msg: Any?) {
            this.result = result
        }
    }

    @Test
    fun securitiesMessageOpensTheSecuritiesPageAndUnknownTypesPassOn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "web").commitNow()

        // A type the trade module does not know is left to the other modules' bridges.
        val unknown = Answer()
        assertFalse(NativeRedirect(fragment).check("{\"type\":\"NOT_A_TRADE_PAGE\",\"data\":{}}", unknown))
        assertFalse(unknown.taken)
        assertNull(unknown.result)

        // A known page is opened and the page's call is answered.
        val answer = Answer()
        assertTrue(NativeRedirect(fragment).check("{\"type\":\"SECURITIES_BUSINESS\",\"data\":{}}", answer))
        assertTrue(answer.taken)
        assertEquals(true, answer.result)
        val started = shadowOf(activity).nextStartedActivity
        assertTrue(CommonActivity::class.java.isAssignableFrom(Class.forName(started.component!!.className)))
    }
}
