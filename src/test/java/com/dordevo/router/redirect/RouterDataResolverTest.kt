/*
 * Checks the redirect-code lookup after BaseApp is initialised on the Robolectric application: a
 * known code must give its Android page path, no title and one templated parameter, and an unknown
 * code must give null.
 */
package com.dordevo.router.redirect

import android.app.Application
import com.dordevo.lib.basekit.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouterDataResolverTest {

    /** A redirect code resolves to its page's path and launch parameters; an unknown code to nothing. */
    @Test
    fun redirectCodeResolvesToPageAndParams() {
        BaseApp.init(RuntimeEnvironment.getApplication(), false)

        // The !! fails the test with a NullPointerException if the code is unknown, before any
        // field is read.
        val bean = RouterDataResolver.resolver.findBean("TRFMoreList")!!

        assertEquals("/fund/fundList", bean.androidType)
        assertFalse(bean.hasTitle)
        assertEquals("modularId", bean.params!!.single().key)
        assertEquals("#{modularId}", bean.params!!.single().value)
        assertNull(RouterDataResolver.findBean("noSuchRedirect"))
    }
}
