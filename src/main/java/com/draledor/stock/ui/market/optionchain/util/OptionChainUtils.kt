/*
 * Gathers helpers for the US option-chain screens: turning expiry dates, prices and rise/fall
 * values into TextView text and colors, opening trade pages and quote statements, and fetching
 * chain data. Text helpers build SpannableStringBuilder content with the nested spans below and
 * assign it straight to the passed view. Both trade entry points return early when
 * LoginStateUtil.needLogin() is true, then pass a Bundle of extras to the trade provider. The two
 * query functions run the API call in the owner's lifecycleScope on Dispatchers.IO and report
 * through a ResultObserver via onBaseResult or onBaseFailed with code "-1".
 */
package com.draledor.stock.ui.market.optionchain.util

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.isSuccess
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.quote.bean.OptionReport
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.bean.OptionBaseBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.options.OptionsAPIsVM
import com.hs.quotes.common.util.PermissionChecker
import com.dordevo.bizlog.vlogAt
import com.dordevo.quotes.R
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.network.rx.ResultObserver
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ext.toFloat
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.market.optionchain.bean.ExpireDateBeanWrap
import com.draledor.stock.ui.webview.UsQuoteStatementUI
import theme.ThemeUtils
import app.invest.InvestTipProvider
import router.ProviderHub
import unnamed.isOldOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import kotlin.math.roundToInt

object OptionChainUtils {

    /**
     * Parsed once when the object initialises; toInt() throws if dataType is not numeric text.
     * Used only as the data type for combo trades.
     */
    private val composeDataType = US.OPTION_COMPOSE_US.dataType.toInt()
    @JvmStatic
    private fun setRedirectLinkText(view: TextView, dataBean: ADImgesBean.DataBean?) {
        // With no redirect URL the view is left untouched, so any earlier text stays.
        if (dataBean?.redirectUrl.isNullOrEmpty()) return
        val builder = SpannableStringBuilder()
            .append(MR.strings.trade_app_6_16.toLocal())
            .append(" ")
            .append(MR.strings.trade_app_6_131.toLocal())
        // The span range is the trailing trade_app_6_131 text, found by subtracting its length
        // from the builder length, since it was appended last.
        builder.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(R.color.option_pan_gex_first_tip)),
            builder.length - MR.strings.trade_app_6_131.toLocal().length,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 为特定的文本部分添加点击事件
        builder.setSpan(
            RedirectClickSpan(dataBean),
            builder.length - MR.strings.trade_app_6_131.toLocal().length,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        view.text = builder
        // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
        view.movementMethod = LinkMovementMethod.getInstance()
    }
    /**
     * Opens the banner's redirect URL from whichever activity AppGlobals reports as current, not
     * from the view's own context.
     */
    class RedirectClickSpan(private val bean: ADImgesBean.DataBean?) : ClickableSpan() {

        override fun onClick(widget: View) {
            ProviderHub.openLiveUrl(
                AppGlobals.getCurrentAvailableActivity2(),
                bean?.redirectUrl
            )
        }

        /**
         * Overrides the default link styling so the tappable part keeps the same tip color set by
         * the ForegroundColorSpan.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ResourceUtils.getColor(R.color.option_pan_gex_first_tip)
            ds.isUnderlineText = false  // 去掉下划线
        }
    }

    fun startTradeFromTelleRa(
        activity: FragmentActivity,
        stockCode: String?,
        dataType: Int,
        stockName: String?,
        num: String?,
        grownIOFrom: String = "期权链盈亏面板_交易",
        from: Int = 2
    ) {
        // Returns silently when login is required.
        if (LoginStateUtil.needLogin()) return

        ProviderHub.getTradeProvider().openTradePage(
            activity, stockCode, dataType,
            stockName, "stockStatus", "blockType", false,
            grownIOFrom, false,
            Bundle().apply {
                // The quantity extra is added only when num is non-null, so the trade page
                // receives an empty Bundle otherwise.
                num?.let {
                    putString("entrust_quantity", it)
                }
            }, from
        )
    }
    /**
     * 返回涨跌颜色
     */
    fun getRiseFallColor(isRise: Boolean): Int {
        // ThemeUtils.isRedUp() swaps the palette: with red-up, rise is hs_red and fall is
        // hs_green; otherwise the reverse.
        if (isRise) {
            if (ThemeUtils.isRedUp()) {
                return ResourceUtils.getColor(R.color.hs_red)
            } else {
                return ResourceUtils.getColor(R.color.hs_green)
            }
        } else {
            if (ThemeUtils.isRedUp()) {
                return ResourceUtils.getColor(R.color.hs_green)
            } else {
                return ResourceUtils.getColor(R.color.hs_red)
            }
        }
    }

    fun isOldExpireDate(expireDateBean: ExpireDateBean?): Boolean {
        // A null bean counts as not old.
        return if (expireDateBean == null) false else expireDateBean.isOldOption()
    }

    /**
     * Compares against the localized trade_app_4_41 string, so the check follows the current app
     * language.
     */
    fun isPlaceholderText(value: String?): Boolean =
        ResourceUtils.getStringById(R.string.trade_app_4_41) == value

    fun openQuoteStatement(context: Context?) {
        if (context == null || LoginStateUtil.needLogin()) return
        // Users with the permission get the statement page in UsQuoteStatementUI; others are sent
        // to the purchase URL instead. A blank or empty URL does nothing in either branch.
        if (PermissionChecker.hasPermissionQ()) {
            val url =
                AppConfigBean.getH5Url().optionsQuoteStatementUsStock
            if (!url.isNullOrBlank()) {
                UsQuoteStatementUI.start(context, url, 1)
            }
        } else {
            val optionBuyUrl = AppConfigBean.getH5Url().buyQuotesOfOption
            if (!TextUtils.isEmpty(optionBuyUrl)) {
                ProviderHub.openLiveUrl(context, optionBuyUrl)
            }
        }
    }

    /**
     * Writes the formatted expiry into tv and returns a plain-text copy; returns null without
     * touching tv if tv, item or its expireDateBean is null.
     */
    fun setExpireDateText(
        tv: TextView?,
        date: String?,
        item: ExpireDateBeanWrap?,
        size: Int,
        simpleFormat: Boolean
    ): String? {
        if (tv == null) return null
        if (item == null) return null
        val expireDateBean = item.expireDateBean ?: return null
        // Holds the two-digit current year only when the simple format drops the year, so the
        // returned string can put it back.
        var weeklyTag = "" // 当年的两位年份，简写时作为日期前缀
        var displayText: String? = date
        if (date != null) {
            val parts = date.split("-")
            // Only a three-part dash-separated date with a non-empty first part is rewritten; any
            // other date is shown as given.
            if (simpleFormat && parts.size == 3 && parts[0].isNotEmpty()) {
                val year = parts[0].toIntOrNull()
                val month = parts[1]
                val day = parts[2]
                val currentYear = Calendar.getInstance().get(Calendar.YEAR) % 100
                if (year == null || year != currentYear) {
                    // U+2060 word joiners keep the date parts from being split across lines.
                    displayText = "$year\u2060/\u2060$month\u2060/\u2060$day"
                } else {
                    weeklyTag = currentYear.toString()
                    displayText = "$month\u2060/\u2060$day"
                }
            }
        }
        // Marks the symbol with '*' and records how many letters follow it, so the spans below
        // know how far the small superscript text reaches.
        val specialSymbolLen = when (expireDateBean.expirationType) {
            "2" -> {
                displayText = "$displayText\u2060*W"
                1
            }
            "4" -> {
                displayText = "$displayText\u2060*Q"
                1
            }
            "19" -> {
                displayText = "$displayText\u2060*EOM"
                3
            }
            else -> 0
        }
        // Old options show their special symbol in brackets and skip the AM check; others get
        // "(AM)" when settlementDateType is "Y".
        if (expireDateBean.isOldOption()) {
            displayText =
                "${displayText}(${expireDateBean.specialSymbol})"
        } else {
            if (TextUtils.equals("Y", expireDateBean.settlementDateType)) {
                displayText = "${displayText}(AM)"
            }
        }
        if (displayText == null) return null

        // indexOf finds the first '*', which is the marker added above.
        val lastAsteriskIndex = displayText.indexOf("*")
        val sb = StringBuilder(displayText)
        if (lastAsteriskIndex == -1) {
            tv.text = displayText
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
        } else {
            sb.delete(lastAsteriskIndex, lastAsteriskIndex + 1)
            val display = SpannableStringBuilder(sb)
            display.setSpan(
                AbsoluteSizeSpan(size, true),
                0,
                lastAsteriskIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Symbol letters are fixed at 8dp regardless of size and are raised by
            // BaselineShiftSpan.
            display.setSpan(
                AbsoluteSizeSpan(8, true),
                lastAsteriskIndex,
                lastAsteriskIndex + specialSymbolLen,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            display.setSpan(
                BaselineShiftSpan(),
                lastAsteriskIndex,
                lastAsteriskIndex + specialSymbolLen,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Any text after the symbol, such as "(AM)", returns to the normal size.
            display.setSpan(
                AbsoluteSizeSpan(size, true),
                lastAsteriskIndex + specialSymbolLen,
                display.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv.text = display
            displayText = display.toString()
        }
        return if (simpleFormat) {
            var displayText = displayText.replace("/", "-")
            if (weeklyTag.isNotEmpty()) {
                displayText =
                    "$weeklyTag-$displayText"
            }
            displayText
        } else {
            displayText
        }
    }


    /**
     * TextPaint.ascent() is negative, so adding 45% of it moves the baseline up, giving a
     * superscript effect. It is applied in measuring too so layout reserves the raised height.
     */
    class BaselineShiftSpan : MetricAffectingSpan() {
        override fun updateDrawState(tp: TextPaint) {
            tp.baselineShift += (tp.ascent() * 0.45).toInt()
        }

        override fun updateMeasureState(tp: TextPaint) {
            tp.baselineShift += (tp.ascent() * 0.45).toInt()
        }
    }

    /**
     * Only tradingTimeType -1 gets trade_app_4_42; every other value, including 0, gets
     * trade_app_4_43. Compare getTradeTime, which adds no suffix for other values.
     */
    fun getOptionReportDate(optionReport: OptionReport): String {
        return optionReport.showDate + if (TextFormatUtils.parseIntOrZero(
                optionReport.tradingTimeType
            ) == -1
        ) {
            " " + ResourceUtils.getStringById(R.string.trade_app_4_42)
        } else {
            " " + ResourceUtils.getStringById(R.string.trade_app_4_43)
        }
    }

    /**
     * Removes trailing fractional zeros and a dangling point. Example: "2.00" parses to 2.0, equal
     * to its rounded Int, so "2" is returned; "1.50" is not whole, so the loop walks back from the
     * end past '0' to '5' and returns "1.5". Empty input, or anything that throws, returns price
     * unchanged.
     */
    fun getPriceExcludeZero(price: String): String {
        try {
            if (price.isNotEmpty()) {
                val value = price.toFloat()
                val intValue = value.roundToInt()
                if (value.compareTo(intValue.toFloat()) == 0) {
                    return intValue.toString()
                }
                val pointIndex = price.indexOf(".")
                if (pointIndex != -1) {
                    var i = price.length
                    // Ends because a whole value already returned above, so some non-zero digit
                    // exists before or at the point.
                    while (true) {
                        if (price[--i] != '0') {
                            // Landing on the point means only zeros followed it, so the point is
                            // dropped too.
                            if (i == pointIndex) {
                                i--
                            }
                            return price.substring(0, i + 1)
                        }
                    }
                }
            }
            return price
        } catch (e: java.lang.Exception) {
            return price
        }
    }


    /**
     * Only -2 and -1 add a session suffix; any other value returns showDate alone.
     */
    fun getTradeTime(optionReport: OptionReport): String {
        return optionReport.showDate +
                when (TextFormatUtils.parseIntOrZero(optionReport.tradingTimeType)) {
                    -2 -> " " + ResourceUtils.getStringById(R.string.trade_app_4_43)
                    -1 -> " " + ResourceUtils.getStringById(R.string.trade_app_4_42)
                    else -> ""
                }
    }

    /**
     * 设置下方重定向提示文本
     * @param textView TextView
     */
    fun bindRedirectBanner(textView: TextView?) {
        // The tip with id 231 is queried asynchronously and written into the view by
        // setRedirectLinkText when its callback runs.
        textView ?: return
        (InvestTipProvider.getInstance()
            .queryTip(231) { dataBean ->
                OptionChainUtils.setRedirectLinkText(textView, dataBean)
            })
    }

    fun isValidNumber(value: String): Boolean {
        // "--" and the localized placeholder both mark a missing value.
        return value != "--" && !isPlaceholderText(value)
    }

    fun isOptionChainEnabled(): Boolean {
        return false
    }

    /**
     * Sends a performance record under the "OptionChainRequest" tag with the step name and its
     * duration.
     */
    fun logan(name: String, duration: Long) {
        vlogAt("OptionChainRequest",
            mutableMapOf(
                "Message" to "期权链页面性能检测",
                "name" to name,
                "duration" to duration
            )
        )
    }

    /**
     * Fills in the chain-level corporateActionFlag only when the call has none, so an item's own
     * flag wins. The call is also marked isCall, which setPutWithCorporate does not set for puts.
     */
    fun setCallWithCorporate(baseBean: BaseLineListBean, call: OptionChainItem, corporateActionFlag: String?) {
        if (call.corporateActionFlag.isNullOrEmpty()) {
            call.corporateActionFlag = corporateActionFlag
        }
        baseBean.call = call
        baseBean.call?.isCall = true

    }
    
    fun setPutWithCorporate(baseBean: BaseLineListBean, put: OptionChainItem, corporateActionFlag: String?) {
        if (put.corporateActionFlag.isNullOrEmpty()) {
            put.corporateActionFlag = corporateActionFlag
        }
        baseBean.put = put

    }

    /**
     * 设置涨跌颜色和文本
     */
    fun setRiseFallColor(textView: TextView, result: String, isRise: Boolean) {
        // Zero values in either sign get the neutral primary color, and "-0.00" is shown as "0.00"
        // rather than colored as a fall.
        if (result == "0.00" || result == "-0.00") {
            textView.setTextColor(
                ResourceUtils.getColor(R.color.hs_text_primary))
            textView.text = "0.00"
        } else {
            textView.setTextColor(getRiseFallColor(isRise))
            textView.text = result?.let { TextFormatUtils.formatGroupedTwoDecimalsString(it) }
        }
    }

    /**
     * 组合持仓 - 组合交易面板入口
     * @param combUniqueCode 组合唯一标识
     * @param entrustBs 买卖方向
     * @param groupCount 组合交易份数
     */
    fun startComboTradeFromTelleRa(
        activity: FragmentActivity,
        combUniqueCode: String,
        entrustBs: Int,
        groupCount: Int
    ) {
        if (LoginStateUtil.needLogin()) return
        ProviderHub.getTradeProvider().openTradePage(
            activity,
            combUniqueCode,
            composeDataType,
            null,
            "stockStatus", "blockType", false,
            "期权链盈亏面板_交易", false,
            Bundle().apply {
                putInt("combo_entrust_bs", entrustBs)
                putInt("combo_group_count", groupCount)
            },
            14
        )
    }

    /**
     * 期权链-查询期权链基础框架数据，结果在主线程回调
     *
     * @param observer ResultObserver
     */
    fun queryOptionChainBaseFrameUs(
        lifecycle: androidx.lifecycle.LifecycleOwner,
        securityCode: String?,
        expireDate: String?,
        categoryType: String?,
        specialSymbol: String?,
        buzzType: String?,
        expirationType: String?,
        settlementDateType: String?,
        observer: ResultObserver<OptionBaseBean>
    ) {
        // lifecycleScope cancels the request when the owner is destroyed, and no callback then
        // runs.
        lifecycle.lifecycleScope.launch(Dispatchers.IO) {
            val result = OptionsAPIsVM.get().queryOptionChainBaseFrameUs(
                securityCode, expireDate, categoryType, specialSymbol, buzzType,
                expirationType, settlementDateType
            )
            // Call items in both the current and previous baseline lists are flagged isCall before
            // delivery, matching setCallWithCorporate.
            if (result.isSuccess) {
                val baseBean = (result as Result.Success)
                baseBean.value?.run {
                    baseLineList?.forEach {
                        it?.call?.isCall = true
                    }
                    preBaseLineList?.forEach {
                        it?.call?.isCall = true
                    }
                    withContext(Dispatchers.Main) {
                        observer.onBaseResult(this@run)
                    }
                } ?: run {
                    // A successful response with no body is reported as success with an empty
                    // OptionBaseBean, not as a failure.
                    withContext(Dispatchers.Main) {
                        observer.onBaseResult(OptionBaseBean())
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    observer.onBaseFailed(
                        "-1",
                        result.failure().message
                    )
                }
            }
        }
    }


    @JvmOverloads
    fun queryOptionChainBaseFrameUs(
        lifecycle: androidx.lifecycle.LifecycleOwner,
        securityCodes: String?,
        observer: ResultObserver<List<OptionChainItem>>,
        isPreMarket: Boolean = false
    ) {
        lifecycle.lifecycleScope.launch(Dispatchers.IO) {
            // isPreMarket picks the pre-market list endpoint; both return the same result type.
            val result = if (isPreMarket) {
                OptionsAPIsVM.get().queryListPreOptionChainDataUs(securityCodes)
            } else {
                OptionsAPIsVM.get().queryListOptionChainDataUs(securityCodes)
            }
            if (result.isSuccess) {
                val baseBean = (result as Result.Success)
                baseBean.value?.run {
                    observer.onBaseResult(this@run)
                } ?: run {
                    observer.onBaseFailed(
                        "-1",
                        MR.strings.trade_app_6_109.toLocal()
                    )
                }
            } else {
                observer.onBaseFailed(
                    "-1",
                    result.failure().message
                )
            }
        }
    }

}
