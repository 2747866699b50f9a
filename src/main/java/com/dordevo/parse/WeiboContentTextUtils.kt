/*
 * Turns post text into a SpannableStringBuilder with clickable spans. getWeiboContent runs the
 * matchers in a fixed order on one shared builder. Each match's click goes to a private helper
 * that sends a GIO event through the adapter owner, and only when an owner exists.
 * appendReadMoreSpans then attaches this package's three span classes over the last two characters
 * of the source. parseStockCode is separate: it turns a stock token into an upper-case code with a
 * market suffix.
 */
package com.dordevo.parse

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.dordevo.parse.matcher.CircleMatcher
import com.dordevo.parse.matcher.EmotionMatcher
import com.dordevo.parse.matcher.MentionMatcher
import com.dordevo.parse.matcher.PicMatcher
import com.dordevo.parse.matcher.RealShareMatcher
import com.dordevo.parse.matcher.StockMatcher
import com.dordevo.parse.matcher.UrlMatcher
import com.dordevo.platformcomm.base.CircleDetailGIO
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.base.RealShareGIO
import com.dordevo.platformcomm.base.StockDetailGIO
import com.dordevo.platformcomm.base.UserPagerGIO
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.weibo.api.bean.ForumUser

import java.util.ArrayList
import java.util.Locale

import richtext.MovementMethodProvider

object WeiboContentTextUtils {

    /**
     * Builds a Status whose user carries only the screen name, so a UserPagerGIO can be made from
     * a name alone.
     */
    private fun openUserPage(owner: IBaseFeedAdapterOwner?, screenName: String?) {
        owner?.gio(
            UserPagerGIO(
                Status().apply {
                    user = ForumUser().apply { this.screenName = screenName }
                }
            )
        )
    }

    private fun openRealShare(owner: IBaseFeedAdapterOwner?, share: Status.TradingShare?) {
        // The share is asserted non-null only when an owner exists, because the safe call skips
        // evaluating the argument otherwise.
        owner?.gio(RealShareGIO(share!!))
    }

    private fun openStockDetail(owner: IBaseFeedAdapterOwner?, status: Status?, info: StockBaseInfo?) {
        if (owner != null) {
            // The info is asserted non-null whenever an owner exists, even when status is null and
            // no event is then sent.
            val stockInfo = info!!
            if (status != null) {
                owner.gio(StockDetailGIO(stockInfo, status))
            }
        }
    }

    private fun openCircleDetail(owner: IBaseFeedAdapterOwner?, circleId: String?) {
        // A null circle id is sent as an empty string rather than skipped.
        owner?.gio(CircleDetailGIO(circleId ?: ""))
    }

    /**
     * Adds up to three click spans, all on the range from source.length - 2 to source.length. It
     * does nothing without a text view.
     */
    private fun appendReadMoreSpans(
        status: Status?,
        context: Activity,
        source: String,
        position: Int,
        weiboMode: Int,
        stringBuilder: SpannableStringBuilder,
        fullText: String?,
        textView: TextView?
    ) {
        textView ?: return

        // Example: a long-text status whose 100-character source ends with the full-text string
        // gets an OpenStatusSpan over characters 98 to 100.
        if (status != null && status.isLongText && source.endsWith(context.getString(R.string.tp_weibo_full_text_str))) {
            stringBuilder.setSpan(
                OpenStatusSpan(context, status, position, weiboMode), source.length - 2, source.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // This check tests only whether fullText is non-null, not isLongText, so this span and the
        // one above can cover the same range.
        if (fullText != null && source.endsWith(context.getString(R.string.tp_weibo_full_text_str))) {
            stringBuilder.setSpan(
                SpecialColumnSpan(context, status),
                source.length - 2, source.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Only sources longer than 80 characters that end with the open-text string get the
        // toggle, which parses the source again on click.
        if (source.length > 80 && source.endsWith(context.getString(R.string.weibo_open_text_str))) {
            stringBuilder.setSpan(
                FullTextToggleSpan(context, textView, source),
                source.length - 2, source.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 解析微博 ,特殊链接专栏
     * 识别 @ xx 表情:[幽灵] 股票:($baba) 实盘晒单 url 圈子 图片
     * isIgnoreUrl:忽略Url解析
     * isSearch 是否是搜索的
     */
    fun getWeiboContent(
        source: String, context: Activity, textView: TextView? = null,
        status: Status? = null, isIgnoreUrl: Boolean = false,
        position: Int = -1, weiboMode: Int = -1, fullText: String? = null,
        spanned: Spanned? = null, isSearch: Boolean = false,
        picUrls: ArrayList<Status.PicUrlsBean>? = null,
        adapterOwner: IBaseFeedAdapterOwner? = null
    ): SpannableStringBuilder {
        // A given spanned seeds the builder and keeps its existing spans. Source is still used for
        // the end-of-text checks and for picture matching.
        var stringBuilder = SpannableStringBuilder(spanned ?: source)
        // 无内容时返回空
        if (spanned == null && TextUtils.isEmpty(source)) {
            // The early return happens only when spanned is null and source is empty. A non-null
            // spanned with an empty source continues through the matchers.
            return SpannableStringBuilder("")
        }
        //1.解析@
        MentionMatcher.matcher(context, stringBuilder) { name -> openUserPage(adapterOwner, name) }
        //2.解析表情
        EmotionMatcher.matcher(textView, context, stringBuilder)
        //3.解析真实交易晒单
        RealShareMatcher.matcher(context, stringBuilder, status) { tradingShare ->
            openRealShare(adapterOwner, tradingShare)
        }
        //4.解析股票
        StockMatcher.matcher(context, stringBuilder, status) { bean ->
            openStockDetail(adapterOwner, status, bean)
        }
        //5.解析url
        if (!isSearch) {
            // 搜索不解析url
            UrlMatcher.matcher(status, context, stringBuilder, isIgnoreUrl)
        }
        //6.解析圈子
        CircleMatcher.matcher(textView, context, stringBuilder, status) { circleId ->
            openCircleDetail(adapterOwner, circleId)
        }
        // 增加点击项
        appendReadMoreSpans(
            status, context, source, position, weiboMode,
            stringBuilder, fullText, textView
        )

        // An EditText is left untouched. Other views get the shared movement method, with focus,
        // click and long-click turned off.
        if (textView != null && textView !is EditText) {
            textView.movementMethod = MovementMethodProvider.getInstance()
            textView.isFocusable = false
            textView.isClickable = false
            textView.isLongClickable = false
        }
        //7.图片url
        if (picUrls != null && picUrls.isNotEmpty()) {
            // Runs after the click spans are set, and receives the raw source and fullText along
            // with the builder.
            PicMatcher.matcher(context, source, stringBuilder, fullText, picUrls)
        }
        return stringBuilder
    }

    /**
     * 解析股票代码：取最后一个空格之后、去掉末字符的部分，
     * 把 hk/sz/sh 前缀换成 .HK/.SZ/.SH 后缀，并转为大写
     */
    fun parseStockCode(text: String?): String {
        // Example: "Hk0700)" becomes "Hk0700", matches no prefix check, and only its case changes,
        // giving "HK0700" with no suffix.
        if (TextUtils.isEmpty(text)) return ""
        var code = ""
        try {
            val t = text!!.trim()
            // Keeps the text after the last space and drops its final character. An all-space
            // input trims to empty, giving an end index of -1, which throws and returns empty.
            code = t.substring((t.lastIndexOf(" ") + 1), t.length - 1)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        // Example: "buy sz000001)" yields "sz000001", then "000001.SZ". The checks run in
        // sequence, so a remainder that itself starts with sz or sh gets a second suffix.
        if (code.startsWith("hk") || code.startsWith("HK")) {
            code = code.substring(2)
            code += ".HK"
        }
        if (code.startsWith("sz") || code.startsWith("SZ")) {
            code = code.substring(2)
            code += ".SZ"
        }
        if (code.startsWith("sh") || code.startsWith("SH")) {
            code = code.substring(2)
            code += ".SH"
        }
        // The ROOT locale keeps the result independent of the device's language settings.
        code = code.uppercase(Locale.ROOT)
        return code
    }
}
