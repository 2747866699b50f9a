/*
 * Launches a coroutine with lifecycleScopeLaunch on a FragmentActivity, destroys the activity
 * while the coroutine is suspended in delay, then advances the looper past the delay to check that
 * the body never resumes.
 */
package com.draledor.stock.coroutine

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.delay
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Work a screen starts with lifecycleScopeLaunch ends with the screen. */
@RunWith(RobolectricTestRunner::class)
class ScopeConfigTest {

    @Test
    fun workStillWaitingWhenTheScreenIsClosedNeverCompletes() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        var completed = false
        screen.get().lifecycleScopeLaunch {
            delay(1000)
            completed = true
        }
        // Idling lets the coroutine start and suspend in its 1000ms delay.
        shadowOf(Looper.getMainLooper()).idle()

        screen.pause().stop().destroy()
        // Two seconds of looper time pass the 1000ms delay, so only cancellation by destroy() can
        // keep completed false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertFalse(completed)
    }
}
