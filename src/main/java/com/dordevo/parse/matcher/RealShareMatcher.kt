/*
 * Makes every dollar-delimited share phrase in stringBuilder clickable, with one span per match.
 * All spans share status, so a click leads to the same place whichever match was tapped. That
 * place is the "url" field of the JSON in status.tradingShare.redirectValue with "&from=community"
 * appended.
 */
package com.dordevo.parse.matcher

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import callback.ResultCallback
import com.alibaba.fastjson.JSONObject
import com.dordevo.parse.span.WeiBoContentClickableSpan
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.UiUtil
import common.json.JsonParser
import router.ProviderHub
import java.util.regex.Pattern

/**
 * 晒仓网址解析
 */
object RealShareMatcher {
    fun matcher(
        context: Activity,
        stringBuilder: SpannableStringBuilder,
        status: Status?,
        clickCallback: ResultCallback<Status.TradingShare>?
    ) {
        val zhenshuPattern =
            Pattern.compile("(\\\$([^\\\$\\\\\\n]+)([^\\s\\\$])(\u7684(\u5b9e\u76d8\u7a7a\u95f4|\u5be6\u76e4\u7a7a\u9593|\u5b9e\u76d8\u6218\u7ee9|\u5be6\u76e4\u6230\u7e3e))\\\$)")
        val zhenshuMatcher = zhenshuPattern.matcher(stringBuilder)
        while (zhenshuMatcher.find()) {
            val zhenshuText = zhenshuMatcher.group()
            val start = zhenshuMatcher.start()
            val end = start + zhenshuText.length
            val zhenShuSpan = object : WeiBoContentClickableSpan(context) {
                override fun onClick(widget: View) {
                    // Clicks within 500 ms of the last one, a null status or a null tradingShare
                    // do nothing.
                    if (UiUtil.isFastClick(500)) {
                        return
                    }
                    if (status == null) {
                        return
                    }
                    if (status.tradingShare != null) {
                        val jsonObject: JSONObject? =
                            JsonParser.parseObject(status.tradingShare.redirectValue)
                        jsonObject?.let { dataObject ->
                            clickCallback?.onResult(status.tradingShare)
                            ProviderHub.getCommunityProvider().openUserPage(
                                context,
                                "${dataObject.getString("url")}&from=community"
                            )
                        }
                    }
                }
            }
            stringBuilder.setSpan(zhenShuSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
