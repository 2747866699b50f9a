/*
 * Checks the feed's text helpers: mention spans, the label shown for a comment with only pictures,
 * and the conversion of a tagged stock into a code with a market suffix.
 */
package com.dordevo.parse

import android.app.Activity
import android.widget.TextView
import com.dordevo.parse.span.MentionSpan
import com.dordevo.platformcomm.platform.bean.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A post's text as the feed shows it: "@name" becomes a clickable mention (a full-width colon after
 * it joins the mention), and a stock tag's code reads as CODE.MARKET.
 */
@RunWith(RobolectricTestRunner::class)
class WeiboContentTextUtilsTest {

    @Test
    fun mentionsBecomeSpans() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val text = WeiboContentTextUtils.getWeiboContent("@老王：看好 @lee_1 明天", activity)

        // Spans are mapped to the text they cover and sorted, since getSpans promises no order;
        // "@lee_1" sorts first because "l" is below the Chinese character.
        val spans = text.getSpans(0, text.length, MentionSpan::class.java)
            .map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() }
            .sorted()
        assertEquals(listOf("@lee_1", "@老王："), spans)
    }

    @Test
    fun aPictureOnlyCommentShowsTheBrowseLink() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pic = Status.PicUrlsBean().apply { thumbnail_pic = "https://img.example/1.jpg" }
        // With a null third argument and one picture, the result is expected to be only the
        // browse-picture label.
        val text = WeiBoContentTextUtil.buildPicContentSpannable("7", "lee", null, activity, TextView(activity), null, arrayListOf(pic))

        assertEquals(activity.getString(R.string.wb_browse_pic), text.toString())
    }

    @Test
    fun stockCodeTakesItsMarketSuffix() {
        // The market letters before the digits, in either case, become an upper-case suffix after
        // a dot: hk00700 gives 00700.HK.
        assertEquals("00700.HK", WeiboContentTextUtils.parseStockCode("\$腾讯控股 hk00700$"))
        assertEquals("600000.SH", WeiboContentTextUtils.parseStockCode("\$浦发银行 SH600000$"))
        // null yields an empty string rather than throwing.
        assertEquals("", WeiboContentTextUtils.parseStockCode(null))
    }
}
