/*
 * Checks UrlUtils on Robolectric with a plain Application, so android.net.Uri parses real strings.
 * Each test builds a link with UrlUtils, then reads it back through Uri to check which query keys
 * remain and what they decode to. Two tests cover deleting keys, by list or by a single key, and
 * two cover the query builder together with the add and get helpers.
 */
package com.dordevo.share_business.utils

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The query rules a shared link is built with (ShareLinkHelper strips its tracking keys, pages add theirs). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UrlUtilsTest {

    @Test
    fun shareLinkDropsOldTrackingKeysAndKeepsTheRest() {
        // Of the four keys to drop, only appuid, utm_source and lang occur; utm_medium is absent
        // and must change nothing, so only id=7 survives.
        val link = UrlUtils.deleteQueryParameter(
            "https://m.example.test/news/1?id=7&appuid=u1&utm_source=wx&lang=en",
            mutableListOf("appuid", "utm_medium", "utm_source", "lang")
        )
        val uri = Uri.parse(link)
        // The text before "?" must match the input's, so deleting keys leaves scheme, host and
        // path as they were.
        assertEquals("https://m.example.test/news/1", link.substringBefore("?"))
        assertEquals(setOf("id"), uri.queryParameterNames)
        assertEquals("7", uri.getQueryParameter("id"))
        // Nothing left to keep still gives the base with its "?".
        assertEquals("https://m.example.test/a?", UrlUtils.deleteQueryParameter("https://m.example.test/a?lang=en", "lang"))
    }

    @Test
    fun shareLinkKeepsAnEncodedValueWhole() {
        val link = UrlUtils.deleteQueryParameter(
            "https://m.example.test/news/1?id=7&back=https%3A%2F%2Fm.example.test%2Fa%3Fx%3D1%26y%3D2&lang=en",
            "lang"
        )
        val uri = Uri.parse(link)
        // The back value carries an encoded "?", "&" and "=", and no extra keys such as x or y may
        // split off from it.
        assertEquals(setOf("id", "back"), uri.queryParameterNames)
        assertEquals("https://m.example.test/a?x=1&y=2", uri.getQueryParameter("back"))
    }

    @Test
    fun builderReplacesAKeySkipsNullAndLeavesOpaqueLinksAlone() {
        // type=1 is already present, so add replaces it with 2 rather than appending a second
        // type, and add with a null value adds no from key.
        val url = UrlUtils.queryParameterBuilder("https://m.example.test/p?code=00700&type=1")
            .add("type", "2").add("from", null).build()
        val uri = Uri.parse(url)
        assertEquals("2", uri.getQueryParameter("type"))
        assertEquals("00700", uri.getQueryParameter("code"))
        assertNull(uri.getQueryParameter("from"))
        // mailto: is an opaque URI with no query part, so adding returns the input unchanged and
        // reading a key gives an empty string, not null.
        assertEquals("mailto:a@example.test", UrlUtils.addQueryParameterValue("mailto:a@example.test", "k", "v"))
        assertEquals("", UrlUtils.getQueryParameterValue("mailto:a@example.test", "k"))
    }

    @Test
    fun builderKeepsAValueWithAnAmpersandWhole() {
        val url = UrlUtils.queryParameterBuilder("https://m.example.test/p?type=1")
            .add("stockName", "Johnson & Johnson").add("stockCode", "JNJ").build()
        val uri = Uri.parse(url)
        // Uri decodes the value, so getting it back whole shows the builder encoded the "&" and
        // the spaces.
        assertEquals("Johnson & Johnson", uri.getQueryParameter("stockName"))
        assertEquals(setOf("type", "stockName", "stockCode"), uri.queryParameterNames)
    }
}
