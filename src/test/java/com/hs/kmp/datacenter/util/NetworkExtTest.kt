/*
 * Checks how dcConvert and dcStringConvert turn an Either from the network layer into a
 * DcServerResult. For typed envelopes, respCode 10000000 counts as success even when ok is false.
 * For raw strings, the body is kept whole when ro.ok is true and a refused ro gives its code and
 * message. Text that cannot be parsed gives a fixed 404 error.
 */
package com.hs.kmp.datacenter.util

import arrow.core.Either
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.datacenter.HsNetworkException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NetworkExtTest {
    /**
     * Only ok, code and message vary; the other three Ro fields are null.
     */
    private fun ro(ok: Boolean, code: String?, msg: String? = null) = RespData.Ro(ok, code, msg, null, null, null)

    @Test
    fun envelopeDecidesSuccessByOkFlagOrSuccessCode() {
        val byCode = Either.Right(RespData(ro(false, "10000000"), "v")).dcConvert()
        assertTrue(byCode.isSuccess())
        assertEquals("v", byCode.getValue())
        val refused = Either.Right(RespData<String>(ro(false, "E1", "bad"), null)).dcConvert()
        assertFalse(refused.isSuccess())
        assertEquals("E1" to "bad", refused.error)
        val network = Either.Left(HttpError.Unknown(HsNetworkException("401", "expired"))).dcConvert<String>()
        assertEquals("401" to "expired", network.error)
    }

    @Test
    fun rawBodyIsKeptOnlyWhenRoSaysOk() {
        val body = """{"ro":{"ok":true},"data":[1]}"""
        assertEquals(body, Either.Right(body).dcStringConvert().getValue())
        val refused = Either.Right("""{"ro":{"ok":false,"respCode":"E2","respMsg":"m"}}""").dcStringConvert()
        assertEquals("E2" to "m", refused.error)
        assertEquals("404" to "解析错误", Either.Right("oops").dcStringConvert().error)
    }
}
