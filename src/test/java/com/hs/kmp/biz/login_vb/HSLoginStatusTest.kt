package com.hs.kmp.biz.login_vb

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Login state as the request interceptors read it: token and sid of the user held in memory. */
class HSLoginStatusTest {

    @After
    fun clear() {
        HSUserManager.currentUser = null
    }

    @Test
    fun loggedInNeedsBothTokenAndSid() {
        HSUserManager.currentUser = HSUserBean(sid = "s1", autoLoginToken = "t1")
        assertTrue(HSLoginStatus.isLoggedIn())
        assertFalse(HSLoginStatus.isUserMissing())

        // switching member without a sid stores "": the token is kept, the session is lost
        HSUserManager.currentUser = HSUserBean(sid = "", autoLoginToken = "t1")
        assertFalse(HSLoginStatus.isLoggedIn())
        assertTrue(HSLoginStatus.isUserMissing())
        assertTrue(HSUserManager.hasTokenButNoSid())

        // no token: neither logged in nor waiting for an auto login
        HSUserManager.currentUser = HSUserBean(sid = "s1")
        assertFalse(HSLoginStatus.isLoggedIn())
        assertFalse(HSLoginStatus.isUserMissing())
        assertFalse(HSUserManager.hasTokenButNoSid())
    }

    @Test
    fun loginTypeSetsTheLoginHomePage() {
        val user = HSUserBean()
        user.setHSLoginType(HSLoginType.LOGIN_PHONE)
        assertEquals(HSLoginHomeType.MOBILE_CODE, user.getHSLoginHomeType())
        user.setHSLoginType(HSLoginType.LOGIN_HSNO_PWD)
        assertEquals(HSLoginHomeType.HSNO_PWD, user.getHSLoginHomeType())
        // an auto login keeps the page of the last manual login
        user.setHSLoginType(HSLoginType.LOGIN_AUTO)
        assertEquals(HSLoginType.LOGIN_AUTO, user.getLoginType())
        assertEquals(HSLoginHomeType.HSNO_PWD, user.getHSLoginHomeType())
    }
}
