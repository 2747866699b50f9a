/*
 * Decides which held stock positions should trigger a one-time reminder dialog about derivatives
 * nearing expiry, a US option's last trading day, or stocks no longer eligible for the Stock
 * Connect scheme, depending on the market this instance was built for. On construction it fetches
 * a cutoff trading date for that market into a map shared by all instances; refreshReminders does
 * nothing until that date exists, and the fetch calls refreshReminders again once it lands. Each
 * check filters the positions, builds a newline-separated list, and compares the entries against a
 * persisted set of entries already shown. Only unseen entries reach a dialog, and every current
 * entry is then added to that set.
 */
package com.dordevo.trade.account.security.asset.positions.stock.vm

import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.ArrayMap
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.OptionUtils.OptionCode
import com.dordevo.trade.common.utils.isHkExchange
import com.dordevo.trade.common.utils.isUsExchange
import com.dordevo.trade.common.utils.isUsTypeCode
import com.dordevo.trade.common.widget.dialog.CommonDialogFragment
import com.dordevo.trade.common.widget.dialog.CommonMsgDialogFragment
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.DateUtil2
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.config.getCommonConfigs
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setSpannable
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.getDayDate
import com.draledor.stock.ext.parseDate as parseToDate
import com.draledor.stock.tool.UserPrefStore
import kotlinx.coroutines.async
import api2.TradeApiFactory
import app.invest.InvestTipProvider
import router.ProviderHub
import user.settings.UserSettings
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.TreeSet

/**
 * 持仓到期提醒检查工具类
 */
class PositionDueRemindUtil(
    val fragmentManager: FragmentManager,
    val exchangeType: String
) {

    /**
     * Key under which the fetched cutoff date is stored in expireDates.
     */
    val exchangeCode: Int = StockCodeUtils.marketCodeOf(exchangeType)

    /**
     * Last list given to refreshReminders, kept so the async date query can re-run the checks once
     * the cutoff date arrives.
     */
    private var holds: List<StockPositionUiModel>? = null

    init {
        queryTradeDate()
    }

    /** 本地偏好存储，按需创建 */
    private val cacheLazy: Lazy<PreferenceStore> = lazy { createCache() }
    /**
     * Backing store for the seen-entry sets read by loadSet and written by persistSet; created on
     * first access.
     */
    private val cache: PreferenceStore
        get() = cacheLazy.value

    private fun createCache(): PreferenceStore  {
        return UserSettings.getInstance().fallbackStore
    }

    /**
     * Adapts an optional lambda to the dialog lifecycle listener, ignoring show and forwarding
     * only dismissal.
     */
    class DismissCallback(private val onDismiss: (() -> Unit)? = null) : CommonDialogFragment.DialogLifecycleListener {
        override fun onShow() {}
        override fun onDismiss() {
            onDismiss?.invoke()
        }
    }

    /**
     * 展示单条弹窗
     * @param title 主标题
     * @param message 内容文本
     * @param rightBtnText 右侧(或唯一)按钮文案
     * @param leftBtnText 左侧按钮文案
     * @param showSingleBtn 是否显示单个按钮
     * @param onConfirm 确认按钮点击
     * @param onCancel 取消按钮点击
     */
    private fun showMessageDialog(
        title: String,
        message: CharSequence,
        rightBtnText: String,
        leftBtnText: String? = null,
        showSingleBtn: Boolean = true,
        onConfirm: ((View) -> Unit)? = null,
        onCancel: ((View) -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        // Both buttons run their callback first and then dismiss the dialog themselves, so callers
        // never need to close it.
        val fragment = CommonMsgDialogFragment()
        fragment.apply {
            setTitle(title, true)
            setMessage(message, Gravity.CENTER)
            // Needed so clickable spans in the message, such as the customer-service link added by
            // showDueReminder, respond to taps.
            setMovementMethod(
                LinkMovementMethod.getInstance())
            setConfirmButton(rightBtnText, false) { _, v ->
                onConfirm?.invoke(v)
                fragment.dismiss()
            }
            // A cancel button is only wired up in two-button mode; in single-button mode
            // leftBtnText and onCancel are ignored.
            if (!showSingleBtn) {
                setCancelButton(leftBtnText, false) { v ->
                    onCancel?.invoke(v)
                    fragment.dismiss()
                }
            }
            setLifecycleListener(DismissCallback(onDismiss))
            hideButtons(showSingleBtn)
            // Touching outside does not close the dialog, so it only closes through a button.
            setCancelOnTouchOutside(false)
            show(this@PositionDueRemindUtil.fragmentManager)
        }
    }

    //-- 衍生品到期提醒
    private fun showExpiryReminder(derivativesNames: String) {
        // The run block ignores its receiver, so the title is the same fixed string whatever names
        // are passed.
        val customTitle = derivativesNames.run {
            ResourceUtils.getStringById(R.string.ts_derivatives_expiry_reminder)
        }
        val customMsg =
            ResourceUtils.getStringById(R.string.ts_the_following_derivatives_that_are_about_to_expire) + derivativesNames
        // The list of names is bolded and given the primary text colour so it stands out from the
        // surrounding fixed text.
        val csString = SpannableString(customMsg)
            .setSpannable(StyleSpan(Typeface.BOLD), derivativesNames)
            .setSpannable(ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), derivativesNames)
        val customBtnTxt = ResourceUtils.getStringById(R.string.hs_kbd_enter)
        showMessageDialog(customTitle, csString, customBtnTxt)
    }

    //-- 转出沪港通标的提示
    private fun showHsgtRemovalNotice(derivativesNames: String) {
        val customTitle = ResourceUtils.getStringById(R.string.ts_transaction_tips)
        val customMsg =
            ResourceUtils.getStringById(R.string.ts_the_following_removed_from_the_list_of_hsgt) + derivativesNames
        val csString = SpannableString(customMsg)
            .setSpannable(StyleSpan(Typeface.BOLD), derivativesNames)
            .setSpannable(ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), derivativesNames)
        val customBtnTxt = ResourceUtils.getStringById(R.string.i_got_ti)
        showMessageDialog(customTitle, csString, customBtnTxt)
    }
    //-- 美股衍生品到期提醒
    private fun showDueReminder(showName: String, typeList: List<Int>) {

        val customTitle = showName.run {
            ResourceUtils.getStringById(R.string.ts_derivatives_expiry_reminder)
        }
        // The type codes come from notifyUsDerivativeDue: 8192 adds the option tip and 256 adds
        // the warrant tip, each at most once.
        var customMsg =
            ResourceUtils.getStringById(R.string.ts_the_following_derivatives_that_are_about_to_expire) + showName
        if (typeList.contains(8192)) {
            customMsg += ResourceUtils.getStringById(R.string.ts_option_due_tips) + "\n"
        }
        if (typeList.contains(256)) {
            customMsg += ResourceUtils.getStringById(R.string.ts_warrant_due_tips) + "\n"
        }
        val linkText = ResourceUtils.getStringById(R.string.ts_online_customer_service)
        // trim removes the trailing newlines left by the caller and by the tip strings.
        val csStr = customMsg.trim()
        val csString = SpannableString(csStr).setSpannable(StyleSpan(Typeface.BOLD), showName)
        val enableUnderline = false
        val clickSpan: (View) -> Unit = { openLearnMore(it) }
        // The link is styled and made clickable only if the localized message actually contains
        // the link text; otherwise the text stays plain.
        if (csString.contains(linkText)) {
            csString.setSpannable(
                linkText,
                ResourceUtils.getColor(R.color.hs_accent),
                enableUnderline,
                clickSpan
            )
        }
        val customBtnTxt = ResourceUtils.getStringById(R.string.txt_i_know)

        showMessageDialog(customTitle, csString, customBtnTxt, null, true)
    }

    //最后一交易日提醒
    private fun showLastTradeDayReminder(showName: String) {
        // The right button opens the last-trade-day explanation, and the left button only
        // dismisses.
        val customTitle = ResourceUtils.getStringById(R.string.ts_last_trade_day_remind_title)
        val customMsg = ResourceUtils.getStringById(R.string.ts_last_trade_day_remind_header) + showName +
                ResourceUtils.getStringById(R.string.ts_last_trade_day_remind_notice) + "\n"
        val customHTML = customMsg.trim()
        val csString = SpannableString(customHTML).setSpannable(StyleSpan(Typeface.BOLD), showName)
        showMessageDialog(customTitle, csString, ResourceToolExt.toResStr(R.string.ts_last_trade_day_remind_learn_more),
            ResourceToolExt.toResStr(R.string.ts_last_trade_day_remind_known), false, { openLastTradeDayTip(it) })
    }

    // 打开在线客服
    private fun openLearnMore(view: View) {
        // The URL is looked up from remote H5 config at tap time and may be null if that key is
        // absent.
        ProviderHub.openLiveUrl(
            view.context,
            getH5UrlConfigs()["onlineCustomerService"] as String?
        )
    }

    // 拉取最后交易日说明的广告位并跳转
    private fun openLastTradeDayTip(view: View) {
        // The lookup is asynchronous, so the view's context is read inside the callback.
        // Navigation is skipped if no tip comes back or the context is gone.
        InvestTipProvider.getInstance().queryTip(InvestTipProvider.LAST_TRADE_DAY_TIP_CODE) { bean ->
            val context = view.context
            if (bean != null && context != null) {
                ProviderHub.openLiveUrl(context, bean.redirectUrl)
            }
        }
    }

    // --- Position reminder evaluation ---
    fun refreshReminders(holdsList: List<StockPositionUiModel>?) {
        // The list is stored before the early return so a later queryTradeDate completion can use
        // it.
        this.holds = holdsList
        // An empty map means no cutoff date has loaded yet; the checks run again from
        // queryTradeDate once it is set.
        if (expireDates.isEmpty() || holdsList.isNullOrEmpty()) return

        // Only the first matching branch runs, so a type that satisfied more than one predicate
        // would take only the earliest branch.
        when {
            exchangeType.isHkExchange() -> {
                notifyOptionDue(holdsList) { list ->
                    showExpiryReminder(list)
                }
            }

            exchangeType.isUsExchange() -> {
                notifyUsDerivativeDue(holdsList)
            }

            exchangeType.isUsTypeCode() -> {
                notifyHsgtUnsupported(holdsList) { list ->
                    showHsgtRemovalNotice(list)
                }
            }
        }
    }

    /**
     * Both toggles default to enabled when the user has never set them.
     */
    private fun isOptionReminderEnabled(): Boolean = UserPrefStore.getInstance().getBooleanOrDefault(71, true)
    private fun isWarrantReminderEnabled(): Boolean = UserPrefStore.getInstance().getBooleanOrDefault(72, true)

    // 判断给定日期（yyyyMMdd）是否为对应市场的今天
    private fun isTodayTradeDate(time: String?, isUsStock: Boolean): Boolean {
        // The current instant is formatted as yyyyMMdd in the market's own zone, New York or
        // Shanghai, and compared as a string. A null or differently formatted input is therefore
        // never a match.
        return TextUtils.equals(
            time,
            DateUtil2.formatMillisWithZone(
                if (isUsStock) DateUtil2.getNewYorkTimeZone() else DateUtil2.getShanghaiTimeZone(),
                System.currentTimeMillis(),
                "yyyyMMdd"
            )
        )
    }

    // 证券类型中包含窝轮/牛熊证标志位
    private fun isWarrantType(securityType: Int): Boolean = (securityType and 0x100) > 0

    // 查询提醒截止交易日，返回后若已有持仓则刷新提醒
    private fun queryTradeDate() {
        // Runs asynchronously; until it finishes, expireDates has no entry for this market and
        // isDue returns false for its positions.
        ScopeConfig.launchInScope {
            // The configured number of trading days, passed through as a string and possibly null.
            val dayLimit = getCommonConfigs()["OptionExpiryReminderDays"] as String?
            val tomorrow = DateUtil2.formatDate(
                Date().getDayDate(
                    1
                ), "yyyy-MM-dd"
            )
            // The async result is awaited at once, so this is effectively a sequential call inside
            // the launched coroutine.
            val rsp = async {
                val response = TradeApiFactory.orderApi().queryTradeDateListV2(
                    exchangeCode.toString(), tomorrow, dayLimit,
                    "0", ""
                )
                return@async response.convertOf()
            }.await()
            // The last trading day in the window starting tomorrow becomes the cutoff; an empty or
            // failed response leaves any earlier value untouched.
            val items = rsp?.tradeDayDataVoList?.takeIf { it.isNotEmpty() }
            items?.let {
                expireDates[exchangeCode] = it.last().date
            }
            // Re-runs the checks for positions that arrived before the cutoff date was known.
            if (!holds.isNullOrEmpty()) refreshReminders(holds)
        }
    }

    /**
     * Seen-entry set for the US due reminder, kept in user settings rather than in the shared
     * preference store.
     */
    private fun loadOptionReminderSet(): Set<String> {
        val st = UserSettings.getInstance().positionOptionDueList
        // Absent or empty stored sets become a fresh mutable HashSet, so callers always get a
        // non-null set.
        return if (st.isNullOrEmpty()) HashSet() else st
    }

    private fun saveNotifiedCodes(codes: Set<String>) {
        UserSettings.getInstance().setPositionOptionDueList(codes)
    }

    private fun persistSet(key: String, set: Set<String>) {
        cache.putStringSet2(key, set)
    }

    private fun loadSet(key: String): Set<String> {
        // A missing key yields an empty set, which makes every current entry count as unseen.
        return cache.getStringSet(key) ?: LinkedHashSet()
    }

    /**
     * 港股衍生品到期提醒
     */
    private fun notifyOptionDue(
        holds: Collection<StockPositionUiModel>,
        dialog: (String) -> Unit
    ) {
        if (holds.isEmpty()) return
        // Sorted by data type, then by expiry. Since compareDueDates never returns 0, distinct
        // positions with the same type and expiry all stay in the set.
        val dueList = TreeSet(typeAndExpiryComparator)
        val optionReminderOn = isOptionReminderEnabled()
        for (bean in holds) {
            // A position qualifies only when the option toggle is on, it is due within the cutoff
            // and not already expired, its quantity is non-zero and its status is 0.
            if (optionReminderOn
                && isDue(bean, true)
                && bean.positionQuantityRaw.toInt() != 0
                && bean.status.toInt() == 0
            ) dueList.add(bean)
        }
        if (dueList.isNotEmpty()) {
            val appearSet = loadSet("DerivativesDueSet")
            val newAppearSet = HashSet<String>()
            val builder = StringBuilder()
            for (bean in dueList) {
                val stockCode = bean.stockCode
                // Positions without a code are neither shown nor recorded.
                if (stockCode.isNullOrEmpty()) continue
                newAppearSet.add(stockCode)
                // Only codes not already stored produce a dialog line, so each code is announced
                // at most once.
                if (!appearSet.contains(stockCode)) {
                    builder.append(formatNameAndCodeExpiry(bean)).append("\n")
                }
            }
            // The leading blank lines separate the list from the fixed message text the dialog
            // puts in front of it.
            if (builder.isNotBlank()) {
                builder.insert(0, "\n\n")
                val customMsg = builder.toString()
                dialog(customMsg)
            }
            // The union of old and current codes is saved, so codes are never removed from the
            // stored set here.
            newAppearSet.addAll(appearSet)
            persistSet("DerivativesDueSet", newAppearSet)
        }
    }

    /**
     * Lists positions flagged as unsupported for Stock Connect, showing each stock code only once
     * across calls by way of the "hsgt_flag" set.
     */
    private fun notifyHsgtUnsupported(
        holds: Collection<StockPositionUiModel>,
        dialog: (String) -> Unit
    ) {
        val appearSet = loadSet("hsgt_flag")
        val hsgtList: MutableSet<StockPositionUiModel> = HashSet()
        // Becomes true as soon as one flagged position is not in the stored set. Without such a
        // position the method exits before persisting anything.
        var validate = false
        if (holds.isNotEmpty()) {
            for (bean in holds) {
                if (bean.isNotSupportHSGT) {
                    hsgtList.add(bean)
                    if (!validate && !(appearSet.isNotEmpty() && appearSet.contains(bean.stockCode))) validate =
                        true
                }
            }
        }
        if (!validate || hsgtList.isEmpty()) return
        val newAppearSet = HashSet<String>()
        val subAppearSet = HashSet<String>()
        val appearEmpty = CollectionUtils2.isEmptyCollection(appearSet)
        val builder = StringBuilder()
        for (bean in hsgtList) {
            bean.stockCode?.let { newAppearSet.add(it) }
            // Positions already announced are skipped for the dialog but are still recorded in
            // newAppearSet above.
            if (!appearEmpty && appearSet.contains(bean.stockCode)) continue
            bean.stockCode?.let { subAppearSet.add(it) }
            builder.append(formatStockLine(bean)).append("\n")
        }
        if (builder.isNotEmpty()) {
            builder.insert(0, "\n\n")
            val customMsg = builder.toString()
            dialog(customMsg)
        }
        newAppearSet.addAll(appearSet)
        persistSet("hsgt_flag", newAppearSet)
    }

    private fun notifyUsDerivativeDue(holds: Collection<StockPositionUiModel>) {
        if (holds.isEmpty()) return
        //期权or认购证
        val dueList = collectUsDerivativeReminderPositions(holds)
        val lastDayList: MutableList<StockPositionUiModel> = ArrayList()
        run {
            // Merges positions with the same stock code and puts options before other types, so
            // options are listed first.
            val dueMap = TreeSet(hsgtAndExpiryComparator)
            for (item in dueList) {
                if (isWarrantType(item.securityType.toInt()) && isOptionReminderEnabled() && isDue(
                        item,
                        true
                    )
                ) {
                    dueMap.add(item)
                }
                if (MarketTypeChecker.isUsOption(item.dataType.toString()) && isWarrantReminderEnabled() && isDue(
                        item,
                        true
                    )
                ) {
                    dueMap.add(item)
                }
                // AM-settled US options whose last trading day is today in New York go to the
                // separate last-trade-day reminder, regardless of the expiry toggles.
                if (MarketTypeChecker.isUsOption(item.dataType.toString()) && item.isAMAmSettleType && isTodayTradeDate(
                        item.lastTradeDateRaw,
                        true
                    )
                ) {
                    lastDayList.add(item)
                }
            }
            // Seen entries for this reminder live in user settings, separate from the
            // last-trade-day set used in the second block.
            val appearCodeCache = loadOptionReminderSet()
            val newAppearSet = HashSet<String>()
            if (!dueMap.isEmpty()) {
                // 8192：期权，256：窝轮
                val dueTypeList: MutableList<Int> = ArrayList()
                val builder = StringBuilder()
                for (bean in dueMap) {
                    // Options are recorded by the full code parsed from the position name. An
                    // option whose name does not parse is skipped entirely.
                    findOptionElement(bean)?.let {
                        val elementName: String = getElementName(it)
                        newAppearSet.add(elementName)
                        if (!appearCodeCache.contains(elementName)) {
                            builder.append(elementName).append("\n")
                            if (!dueTypeList.contains(8192)) {
                                dueTypeList.add(8192)
                            }
                        }
                    }
                    // Warrants are recorded by a code, name and expiry string, so a changed expiry
                    // counts as a new entry.
                    if (isWarrantType(bean.securityType.toInt())) {
                        val warrantInfo = formatCodeNameExpiry(bean)
                        newAppearSet.add(warrantInfo)
                        if (!appearCodeCache.contains(warrantInfo)) {
                            builder.append(warrantInfo).append("\n")
                            if (!dueTypeList.contains(256)) {
                                dueTypeList.add(256)
                            }
                        }
                    }
                }
                if (builder.isNotBlank()) {
                    builder.insert(0, "\n\n")
                    // The trailing blank line separates the list from the tip text appended by
                    // showDueReminder.
                    builder.append("\n")
                    val customMsg = builder.toString()
                    showDueReminder(customMsg, dueTypeList)
                }
            }
            // The union is saved even when nothing was due, which rewrites the stored set
            // unchanged.
            newAppearSet.addAll(appearCodeCache)
            saveNotifiedCodes(newAppearSet)
        }
        run {
            // Same seen-set pattern as the first block, but keyed separately so an option can get
            // both the expiry and the last-trade-day reminder.
            val appearCodeCache = loadSet("sp_us_option_last_trade_data")
            val newAppearSet = HashSet<String>()
            if (lastDayList.isNotEmpty()) {
                val builder = StringBuilder()
                for (bean in lastDayList) {
                    findOptionElement(bean)?.let {
                        val elementName: String = getElementName(it)
                        newAppearSet.add(elementName)
                        if (!appearCodeCache.contains(elementName)) {
                            builder.append(elementName).append("\n")
                        }
                    }

                }
                if (builder.isNotBlank()) {
                    builder.insert(0, "\n\n")
                    builder.append("\n")
                    val customMsg = builder.toString()
                    showLastTradeDayReminder(customMsg)
                }
            }
            newAppearSet.addAll(appearCodeCache)
            persistSet("sp_us_option_last_trade_data", newAppearSet)
        }
    }

    /**
     * Orders by numeric data type and then by expiry string; only the very same object compares as
     * equal.
     */
    private val typeAndExpiryComparator: Comparator<StockPositionUiModel> =
        Comparator { a, b ->
            if (a == b) return@Comparator 0
            val typeDiff = a.dataType.toInt() - b.dataType.toInt()
            if (typeDiff != 0) return@Comparator typeDiff
            compareDueDates(a.expireDateRaw, b.expireDateRaw)
        }
    /**
     * Positions with the same stock code compare as equal, so the TreeSet keeps only the first one
     * added per code.
     */
    private val hsgtAndExpiryComparator: Comparator<StockPositionUiModel> =
        Comparator { a, b ->
            if (a == b || a.stockCode == b.stockCode) return@Comparator 0
            if (a.dataType != b.dataType) {
                // When types differ, the US option always sorts first, and of two non-option types
                // the left one sorts after.
                return@Comparator if (MarketTypeChecker.isUsOption(a.dataType.toString())) -1 else 1
            }
            val aop: OptionCode? = findOptionElement(a)
            // For options the expiry parsed from the name wins over the raw expiry field.
            val aDue = aop?.expiry ?: a.expireDateRaw
            val bop: OptionCode? = findOptionElement(b)
            val bDue = bop?.expiry ?: b.expireDateRaw
            compareDueDates(aDue, bDue)
        }

    // 按到期日比较（可空安全）
    private fun compareDueDates(aDue: String?, bDue: String?): Int {
        // Returns -1 for null or equal values, which stops a TreeSet from treating the two as
        // duplicates. yyyyMMdd strings of equal length compare chronologically as plain text.
        if (aDue == null || bDue == null) return -1
        val cmp = aDue.compareTo(bDue)
        return if (cmp == 0) -1 else cmp
    }

    /**
     * Returns a parsed option code only for US option data types, and null for everything else.
     */
    private fun findOptionElement(stockPositionUiModel: StockPositionUiModel): OptionCode? {
        if (MarketTypeChecker.isUsOption(stockPositionUiModel.dataType.toString())) {
            return OptionUtils.parseOption(stockPositionUiModel.stockName)
        }
        return null
    }

    private fun getElementName(optionElement: OptionCode): String = optionElement.fullCodeOrDash

    // 代码 + 名称
    private fun formatStockLine(bean: StockPositionUiModel): String = "${bean.stockCode}  ${bean.stockName}"

    /**
     * Produces two lines: the code and name separated by two spaces, then the expiry in dd/MM/yyyy
     * within parentheses.
     */
    private fun formatCodeNameExpiry(bean: StockPositionUiModel): String {
        val expiry = toExpireDateStr(bean.expireDateRaw)
        return "${bean.stockCode}  ${bean.stockName}\n($expiry)"
    }

    private fun formatNameAndCodeExpiry(bean: StockPositionUiModel): String {
        val expiry = toExpireDateStr(bean.expireDateRaw)
        // The name comes first, followed by the code without its exchange suffix in parentheses,
        // with the expiry on the next line.
        return "${bean.stockName}(${StockCodeUtils.stripExchangeSuffix(bean.stockCode)})\n($expiry)"
    }

    /**
     * Holds state and helpers shared by every instance, so a cutoff fetched by one instance is
     * visible to all.
     */
    companion object {
        // 市场代码 -> 到期提醒截止交易日（yyyy-MM-dd）
        private val expireDates: MutableMap<Int, String?> = ArrayMap()

        /**
         * Parses the raw yyyyMMdd expiry and checks it against the cutoff for the position's
         * market; a null position or blank expiry is never due.
         */
        @JvmStatic
        fun isDue(positionBean: StockPositionUiModel?, filterAlreadyExpired: Boolean): Boolean {
            if (positionBean?.expireDateRaw.isNullOrBlank()) return false
            return isDueWithin(
                Companion.parseExpireDate(positionBean?.expireDateRaw),
                positionBean?.dataType.toInt(),
                filterAlreadyExpired
            )
        }

        @JvmStatic
        private fun isDueWithin(below: Date?, dataType: Int, typeOption: Boolean): Boolean {
            // The key comes from marketCategory of the position's data type, so a position is only
            // due once a cutoff exists under that key.
            val mDueDate = expireDates[StockCodeUtils.marketCategory(dataType)]
            if (below == null || mDueDate.isNullOrBlank()) return false
            // A cutoff that cannot be parsed as yyyy-MM-dd means nothing is reported as due.
            val afterDate = DateUtil2.parseDateSafe(mDueDate, "yyyy-MM-dd") ?: return false
            // 需过滤已过期时：今天到期的仍提醒，早于当前时间的不提醒
            val backDate = if (typeOption) {
                // The parsed expiry sits at the start of its day, which is already before now, so
                // the isToday check is what keeps same-day expiries due.
                val now = Calendar.getInstance().timeInMillis
                DateUtil2.isToday(below.time) || below.time >= now
            } else {
                true
            }
            // Due means expiring on or before the cutoff and, when filtering, not before today.
            // For example, with filtering on and a cutoff three trading days ahead, an expiry
            // yesterday is dropped while one today or tomorrow is kept.
            return below.time <= afterDate.time && backDate
        }

        // 解析 yyyyMMdd 格式的到期日
        fun parseExpireDate(expireDateRaw: String?): Date? {
            return expireDateRaw.run {
                parseToDate(
                    this,
                    "yyyyMMdd"
                )
            }
        }

        /**
         * Reformats a raw yyyyMMdd expiry as dd/MM/yyyy for display.
         */
        fun toExpireDateStr(expireDateRaw: String?): String = parseExpireDate(expireDateRaw).formatDate(
            "dd/MM/yyyy"
        )
    }
}
