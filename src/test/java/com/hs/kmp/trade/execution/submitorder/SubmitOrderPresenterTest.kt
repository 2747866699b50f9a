/*
 * Calls SubmitOrderPresenter's modifyOrder and submitOrder with one argument null and expects a
 * Failure with code "-1" and fromServer false. That failure marks an error raised on the device
 * before any request, not one the server returned. Robolectric provides the Application that
 * AndroidConfig needs.
 */
package com.hs.kmp.trade.execution.submitorder

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.AndroidConfig
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** An order missing a required field is refused before any request is built. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubmitOrderPresenterTest {
    private val presenter = SubmitOrderPresenter()

    @Before
    fun setUp() {
        AndroidConfig.init(RuntimeEnvironment.getApplication())
    }

    /**
     * The cast fails the test with ClassCastException if the call succeeded.
     */
    private fun assertRefused(result: Result<*, HsNetworkException>) {
        val error = (result as Result.Failure).error
        assertEquals("-1", error.code)
        assertFalse(error.fromServer)
    }

    @Test
    fun orderWithoutCodeOrSideIsRefusedLocally() = runBlocking {
        // The first argument, which the next call passes as "E1", is null here and is refused.
        assertRefused(presenter.modifyOrder(null, "00700", "380", "300", 1, "K", "0", "0", "0"))
        // Here the Int argument given as 1 above is null, and that is refused too.
        assertRefused(presenter.modifyOrder("E1", "00700", "380", "300", null, "K", "0", "0", "0"))
        // submitOrder with a null first argument is refused the same way.
        assertRefused(
            presenter.submitOrder(
                null, "380", "300", 1, 0, "K", "0", "0", "0", null, null, null, false, 0, null, null, null,
                null, null, null, null, null,
            )
        )
    }
}
