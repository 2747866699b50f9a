/*
 * Shows one-time dialogs about held derivatives for a single exchange type: warrants and options
 * nearing expiry, US options whose last trading day is today, and holdings flagged
 * isNotSupportHSGT. Construction launches a coroutine that fetches the trading-day calendar and
 * caches the last reminder day in a companion map shared by all instances. updateHoldings then
 * checks positions against that cutoff and picks one reminder routine by exchange type. Each
 * routine compares the due codes with a persisted set, shows a dialog only for codes not yet in
 * it, and writes the union back, so a code is reminded once per stored set.
 */
package com.dordevo.trade.positions.account.vm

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
import api2.TradeApiFactory
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockPositionUiModel
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.router.ads.bean.ADImgesBean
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
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.toResStr
import com.draledor.guide.NewbieGuide
import com.draledor.stock.config.getCommonConfigs
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.getDayDate
import com.draledor.stock.ext.setSpannable
import com.draledor.stock.ext.toDate
import com.draledor.stock.ext.toFormatStr
import com.draledor.stock.tool.UserPrefStore
import app.invest.InvestTipProvider
import kotlinx.coroutines.async
import router.ProviderHub
import user.settings.UserSettings
import java.util.Calendar
import java.util.Date
import java.util.TreeSet

@Instrumented
class DueRemindUtil(val fragmentManager: FragmentManager, val exchangeType: String) {
    /**
     * Last list passed to updateHoldings; kept so the trade-date query and refresh can rerun the
     * reminders once the calendar arrives.
     */
    private var holdings: List<StockPositionUiModel>? = null
    private val exchangeCode: Int

    init {
        // Must be assigned before queryTradeDate, whose coroutine reads it through
        // getExchangeCode.
        exchangeCode = StockCodeUtils.marketCodeOf(exchangeType)
        // Starts the calendar fetch; updateHoldings does nothing until some instance has stored a
        // cutoff in tradeDates.
        queryTradeDate()
    }

    /** 持仓期权排序 */
    private val holdingOptionComparator =
        Comparator<StockPositionUiModel> { o1, o2 ->
            if (o1 == o2) {
                // Only equal holdings compare as 0, because compareDueDate never returns 0, so the
                // TreeSet in remindOptionDue keeps every distinct holding.
                return@Comparator 0
            }
            // Orders first by numeric dataType, so holdings of one type group together before date
            // ordering applies.
            val r = o1.dataType.toInt() - o2.dataType.toInt()
            if (r != 0) {
                return@Comparator r
            }
            // Equal or missing dates yield -1 rather than 0, which keeps both holdings in the set
            // instead of dropping one as a duplicate.
            compareDueDate(o1.expireDateRaw, o2.expireDateRaw)
        }
    /**
     * Used by remindDueDerivatives; it returns 0 for the same stock code, so a holding added by
     * both the warrant check and the option check is stored only once.
     */
    private val futuresComparator: Comparator<StockPositionUiModel> =
        Comparator { o1, o2 ->
            if (o1 == o2 || o1.stockCode == o2.stockCode) {
                return@Comparator 0
            }
            if (o1.dataType != o2.dataType) {
                // Across different data types, the holding whose type passes the US option check
                // sorts first; otherwise the first argument sorts after.
                return@Comparator if (MarketTypeChecker.isUsOption(o1.dataType.toString())) -1 else 1
            }
            // Prefers the expiry parsed from the option name and falls back to the raw expiry
            // field when the name does not parse or the holding is not a US option.
            val firstExpire = o1.findOptionElement()?.expiry ?: o1.expireDateRaw
            val secondExpire = o2.findOptionElement()?.expiry ?: o2.expireDateRaw
            compareDueDate(firstExpire, secondExpire)
        }
    /**
     * Resolved on first use by loadSet and saveSetToStore, which keep the per-key sets of reminded
     * codes in this store.
     */
    private val storageLazy = lazy { UserSettings.getInstance().fallbackStore }

    /**
     * Reads a user preference that defaults to on when never set; it gates warrant reminders here
     * and every reminder in remindOptionDue.
     */
    private fun isWarrantRemindEnabled(): Boolean {
        return UserPrefStore.getInstance()
            .getBooleanOrDefault(71, true)
    }

    /**
     * Default-on preference that gates US option expiry reminders in remindDueDerivatives.
     */
    private fun isOptionRemindEnabled(): Boolean {
        return UserPrefStore.getInstance()
            .getBooleanOrDefault(72, true)
    }

    /** 交易日是否为今天 */
    private fun isTradeDateToday(tradeDateRaw: String?, usTimezone: Boolean): Boolean {
        // Formats the current time as yyyyMMdd in New York or Shanghai time and compares the
        // strings, so the raw date must use that exact format; a null input never matches.
        return TextUtils.equals(
            tradeDateRaw, DateUtil2.formatMillisWithZone(
                if (usTimezone) DateUtil2.getNewYorkTimeZone() else DateUtil2.getShanghaiTimeZone(),
                System.currentTimeMillis(),
                "yyyyMMdd"
            )
        )
    }

    private fun isWarrantType(securityType: Int): Boolean {
        // Tests the 256 bit of the security type; showDeriveSettleNotice uses the same value to
        // append the warrant tip.
        return securityType and 256 > 0
    }

    /** 是否需要展示离屏蒙层 */
    private fun needsGuide(holdings: Collection<StockPositionUiModel>?): Boolean {
        //持仓列表必须非空 且之前没有展示过持仓蒙层
        val showPositionGuide = !holdings.isNullOrEmpty() &&
                !NewbieGuide.hadShowGuide("G_account_position_guide")
        //是否有美国期权数据 且之前没有展示过美股期权字段的蒙层
        val showPositionOptionGuide = holdings?.find { MarketTypeChecker.isUsOption(it.dataType) } != null &&
                !NewbieGuide.hadShowGuide("G_position_option_field_guide", false)
        // When either guide still has to be shown, updateHoldings skips all reminders so the
        // dialogs do not compete with the guide overlay.
        return showPositionGuide || showPositionOptionGuide
    }

    /**
     * 查询交易日
     */
    private fun queryTradeDate() {
        // Launched as a coroutine, so the constructor returns before the result is stored;
        // afterwards it replays the reminders for holdings that arrived earlier.
        ScopeConfig.launch {
            //到期提醒天数
            val optionExpiryReminderDays = getCommonConfigs()["OptionExpiryReminderDays"] as String?
            val date = Date().getDayDate(1)
            // Start of the queried range; the result is later parsed by isDueWithin in the
            // yyyy-MM-dd form.
            val startDate = DateUtil2.formatDate(date, "yyyy-MM-dd")
            val asyncTradeDate = async {
                TradeApiFactory.orderApi()
                    .queryTradeDateListV2(
                        getExchangeCode().toString(),
                        startDate,
                        optionExpiryReminderDays,
                        "0",
                        ""
                    ).convertOf()
            }
            // Only the last returned trading day is kept, and it becomes the latest expiry that
            // still counts as due. An empty or null reply leaves the map unchanged, so reminders
            // stay off.
            asyncTradeDate.await()?.tradeDayDataVoList?.takeIf { it.isNotEmpty() }?.let {
                tradeDates[getExchangeCode()] = it.last().date
            }
            // Covers the case where updateHoldings ran before the calendar arrived and returned
            // early.
            holdings?.let { if (it.isNotEmpty()) updateHoldings(holdings) }
        }
    }

    /**
     * Stores the option and warrant set in its own user setting, separate from the keyed sets in
     * the fallback store.
     */
    private fun saveCodes(saveSet: Set<String>) {
        UserSettings.getInstance().setPositionOptionDueList(saveSet)
    }

    private fun saveSetToStore(key: String, saveSet: Set<String>) {
        getStorage().putStringSet2(key, saveSet)
    }

    private fun showMessageDialog(
        title: String,
        msg: CharSequence,
        rightText: String,
        leftText: String? = null,
        oneButton: Boolean = true,
        leftListener: ((v: View) -> Unit)? = null,
        rightListener: ((v: View) -> Unit)? = null,
        dismissListener: (() -> Unit)? = null
    ) {
        // Builds a message dialog on the fragment manager given at construction that cannot be
        // closed by touching outside; LinkMovementMethod lets clickable spans in the message react
        // to taps.
        CommonMsgDialogFragment().apply {
            setTitle(title, true)
            setMessage(msg, Gravity.CENTER)
            setMovementMethod(LinkMovementMethod.getInstance())
            // The confirm button runs leftListener and the cancel button runs rightListener; both
            // then dismiss.
            setConfirmButton(rightText, false) { _, v ->
                leftListener?.invoke(v)
                dismiss()
            }
            // The second button is only added for two-button dialogs.
            if (!oneButton)
                setCancelButton(leftText, false) { view ->
                    rightListener?.invoke(view)
                    dismiss()
                }
            setLifecycleListener(object : CommonDialogFragment.DialogLifecycleListener {
                override fun onShow() {}
                override fun onDismiss() {
                    dismissListener?.invoke()
                }
            })
            hideButtons(oneButton)
            setCancelOnTouchOutside(false)
            show(this@DueRemindUtil.fragmentManager)
        }
    }

    /** 衍生品到期提醒 */
    private fun dueDerivatives(stockNamesCodes: String) {
        val title = ResourceUtils.getStringById(R.string.ts_derivatives_expiry_reminder)
        val msgStr =
            ResourceUtils.getStringById(R.string.ts_the_following_derivatives_that_are_about_to_expire) +
                stockNamesCodes
        // Bolds and colours the listed names so they stand out from the header text; setSpannable
        // matches them by the given substring.
        val spannable = SpannableString(msgStr)
            .setSpannable(StyleSpan(Typeface.BOLD), stockNamesCodes)
            .setSpannable(ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), stockNamesCodes)
        showMessageDialog(title, spannable, ResourceUtils.getStringById(R.string.hs_kbd_enter))
    }

    /** 港股通公告 */
    private fun showExchangeRemovedTip(stockNamesCodes: String) {
        val title = ResourceUtils.getStringById(R.string.ts_transaction_tips)
        val msgStr =
            ResourceUtils.getStringById(R.string.ts_the_following_removed_from_the_list_of_hsgt) +
                stockNamesCodes
        val spannable = SpannableString(msgStr)
            .setSpannable(StyleSpan(Typeface.BOLD), stockNamesCodes)
            .setSpannable(ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), stockNamesCodes)
        showMessageDialog(title, spannable, ResourceUtils.getStringById(R.string.i_got_ti))
    }

    /**
     * 期权/窝轮到期提醒
     */
    private fun showDeriveSettleNotice(stockNamesCodes: String, securityTypes: List<Int>) {
        val title = ResourceUtils.getStringById(R.string.ts_derivatives_expiry_reminder)
        var msgStr =
            ResourceUtils.getStringById(R.string.ts_the_following_derivatives_that_are_about_to_expire) + stockNamesCodes
        // The dueList values 8192 and 256 gathered in remindDueDerivatives select which tips are
        // appended, so a mixed list gets both.
        if (securityTypes.contains(8192)) {
            msgStr += ResourceUtils.getStringById(R.string.ts_option_due_tips) + "\n"
        }
        if (securityTypes.contains(256)) {
            msgStr += ResourceUtils.getStringById(R.string.ts_warrant_due_tips) + "\n"
        }
        val serviceStr = ResourceUtils.getStringById(R.string.ts_online_customer_service)
        // The message is trimmed before spanning, which drops the trailing newline after the last
        // tip or name.
        val spannable = SpannableString(msgStr.trim()).setSpannable(StyleSpan(Typeface.BOLD), stockNamesCodes)
        // The customer-service phrase is made clickable only when the message contains it; tapping
        // opens the configured service URL.
        if (spannable.contains(serviceStr)) {
            spannable.setSpannable(serviceStr, ResourceUtils.getColor(R.color.hs_accent), false) { view ->
                ProviderHub.openLiveUrl(
                    view.context,
                    getH5UrlConfigs()["onlineCustomerService"] as String?
                )
            }
        }
        val rightText = ResourceUtils.getStringById(R.string.txt_i_know)
        showMessageDialog(title, spannable, rightText)
    }

    /**
     * 美股期权最后交易日到期提醒
     */
    private fun showUsStockLastTradeDateAdapterDue(stockNamesCodes: String) {
        val title = ResourceUtils.getStringById(R.string.ts_last_trade_day_remind_title)
        var msgStr =
            ResourceUtils.getStringById(R.string.ts_last_trade_day_remind_header) + stockNamesCodes + ResourceUtils.getStringById(
                R.string.ts_last_trade_day_remind_notice
            ) + "\n"
        val spannable = SpannableString(msgStr.trim()).setSpannable(StyleSpan(Typeface.BOLD), stockNamesCodes)
        // By position, the learn-more text goes on the confirm button and the lambda becomes
        // leftListener, so confirm triggers the tip lookup; the known text goes on the cancel
        // button with no listener.
        showMessageDialog(
            title, spannable,
            R.string.ts_last_trade_day_remind_learn_more.toResStr(),
            R.string.ts_last_trade_day_remind_known.toResStr(),
            false,
            { view ->
                InvestTipProvider.getInstance()
                    .queryTip(InvestTipProvider.LAST_TRADE_DAY_TIP_CODE) { bean: ADImgesBean.DataBean? ->
                        val context = view.context
                        // The tip lookup may return nothing, in which case the tap only dismisses
                        // the dialog.
                        if (bean != null && context != null) {
                            ProviderHub.openLiveUrl(context, bean.redirectUrl)
                        }
                    }
            })
    }

    fun getExchangeCode(): Int = exchangeCode

    companion object {
        /**
         * Shared by every instance: maps a market code to the last reminder trading day as
         * yyyy-MM-dd. queryTradeDate fills it and isDueWithin reads it.
         */
        private val tradeDates = ArrayMap<Int, String>()

        /**
         * 到期日不晚于交易日上限时返回 true；checkTodayDue 为 true 时排除今天之前已到期的
         */
        @JvmStatic
        private fun isDueWithin(date: Date?, dataType: Int, checkTodayDue: Boolean): Boolean {
            // Looks up the cutoff by the market category of the holding's data type, so a holding
            // whose category has no stored date is never due.
            val tradeDate = tradeDates.get(StockCodeUtils.marketCategory(dataType))
            if (date == null || tradeDate.isNullOrBlank()) return false
            val maxDue = DateUtil2.parseDateSafe(tradeDate, "yyyy-MM-dd") ?: return false
            // With checkTodayDue, an expiry counts only if it falls today or later; without it any
            // date up to the cutoff qualifies.
            val qualifyCheckToday = if (checkTodayDue) {
                val currentTimeMillis = Calendar.getInstance().timeInMillis
                DateUtil2.isToday(date.time) || (date.time >= currentTimeMillis)
            } else true
            // Example: with a cutoff five trading days ahead, an expiry tomorrow passes both
            // tests, while an expiry after the cutoff fails the first.
            return date.time <= maxDue.time && qualifyCheckToday
        }

        /**
         * Blank or missing raw expiry returns false before parsing; otherwise the yyyyMMdd expiry
         * is checked against the cutoff for the holding's data type.
         */
        @JvmStatic
        fun isExpiringSoon(bean: StockPositionUiModel?, checkTodayDue: Boolean): Boolean {
            val expireDate = bean?.expireDateRaw
            return if (expireDate.isNullOrBlank()) false else isDueWithin(
                bean.expireDateRaw.parseExpireDate(), bean.dataType.toInt(), checkTodayDue
            )
        }

        /**
         * Raw expiries are yyyyMMdd; the display form below is dd/MM/yyyy.
         */
        fun String?.parseExpireDate(): Date? = toDate("yyyyMMdd")
        fun String?.toExpireDateStr(): String = parseExpireDate().toFormatStr("dd/MM/yyyy")
    }

    /** 处理到期提醒 */
    private fun remindDueDerivatives(holdings: Collection<StockPositionUiModel>) {
        // Handles US exchange positions: expiry reminders for warrants and options, plus
        // last-trading-day reminders for AM-settled US options.
        if (holdings.isEmpty()) return
        //最后交易日提醒列表
        val lastTradeDateList = mutableListOf<StockPositionUiModel>()
        //交易、到期提醒列表
        val needReminderDueList = TreeSet(futuresComparator)
        holdings.forEach { holding ->
            if (holding.positionQuantityRaw.toInt() == 0 || holding.status.toInt() != 0) return@forEach
            if (isWarrantType(holding.securityType.toInt()) && isWarrantRemindEnabled() && isExpiringSoon(holding, true)) {
                needReminderDueList.add(holding)
            }
            if (MarketTypeChecker.isUsOption(holding.dataType.toString()) && isOptionRemindEnabled() &&
                isExpiringSoon(holding, true)
            ) {
                needReminderDueList.add(holding)
            }
            // Independent of the expiry preference: an AM-settled US option whose last trade date
            // is today in New York time goes to the separate list.
            if (MarketTypeChecker.isUsOption(holding.dataType.toString()) && holding.isAMAmSettleType &&
                isTradeDateToday(holding.lastTradeDateRaw, true)
            ) {
                lastTradeDateList.add(holding)
            }
        }

        // Names already reminded in earlier runs; only names missing from this set go into the
        // dialog.
        val spUsStockFuturesDueFlag = loadSavedSet()
        val holdingCodes = HashSet<String>()
        if (needReminderDueList.isNotEmpty()) {
            val dueList = ArrayList<Int>()
            val codes = StringBuilder()
            needReminderDueList.forEach {
                val optionElement = it.findOptionElement()
                //需要特殊处理的期权
                if (optionElement != null) {
                    val name = optionElement.getOptionName()
                    // Every current name is recorded whether or not it is shown, so it is not
                    // reminded again.
                    holdingCodes.add(name)
                    if (!spUsStockFuturesDueFlag.contains(name)) {
                        codes.append("$name\n")
                        if (!dueList.contains(8192)) dueList.add(8192)
                    }
                }
                //通用窝轮
                if (isWarrantType(it.securityType.toInt())) {
                    val name = it.formatStockWithExpireLine()
                    holdingCodes.add(name)
                    if (!spUsStockFuturesDueFlag.contains(name)) {
                        codes.append("$name\n")
                        if (!dueList.contains(256)) dueList.add(256)
                    }
                }
            }
            // A dialog appears only if at least one name is new; the added blank lines separate
            // the list from the header and tips.
            if (codes.isNotBlank()) {//到期提醒
                codes.insert(0, "\n\n")
                codes.append("\n")
                showDeriveSettleNotice("$codes", dueList)
            }
        }
        //保存已提醒过的标的
        holdingCodes.addAll(spUsStockFuturesDueFlag)
        // Saved even when nothing was shown: the stored set is the union of current and earlier
        // names and is never pruned here.
        saveCodes(holdingCodes)
        // Last-trading-day reminders keep their own set under this key, so one option can appear
        // once in each dialog.
        val usStockFuturesLastTradeDueList = loadSet("sp_us_option_last_trade_data")
        val subNameCodes = HashSet<String>()
        if (lastTradeDateList.isNotEmpty()) {
            val codes = StringBuilder()
            lastTradeDateList.forEach {
                val optionElement = it.findOptionElement()
                if (optionElement != null) {
                    val name = optionElement.getOptionName()
                    subNameCodes.add(name)
                    if (!usStockFuturesLastTradeDueList.contains(name)) {
                        codes.append("$name\n")
                    }
                }
            }
            if (codes.isNotBlank()) {//最后交易日提醒
                codes.insert(0, "\n\n")
                codes.append("\n")
                showUsStockLastTradeDateAdapterDue("$codes")
            }
        }
        // Same union-and-save rule as for the expiry set.
        subNameCodes.addAll(usStockFuturesLastTradeDueList)
        saveSetToStore("sp_us_option_last_trade_data", subNameCodes)
    } //fun remindDueDerivatives

    private fun formatStockLine(positionBean: StockPositionUiModel): String {
        return "${positionBean.stockCode}  ${positionBean.stockName}"
    }

    /**
     * Display form for HK lines: name, code without exchange suffix, then the dd/MM/yyyy expiry on
     * a new line.
     */
    private fun formatStockWithExpire(it: StockPositionUiModel): String {
        val dueTime = it.expireDateRaw.toExpireDateStr()
        val code = StockCodeUtils.stripExchangeSuffix(it.stockCode)
        return "${it.stockName}($code)\n($dueTime)"
    }

    /**
     * Only US option holdings are parsed; the option code comes from the stock name, and a name
     * that does not parse yields null.
     */
    private fun StockPositionUiModel.findOptionElement(): OptionCode? =
        if (MarketTypeChecker.isUsOption(dataType.toString())) {
            OptionUtils.parseOption(stockName)
        } else null

    private fun OptionCode.getOptionName(): String {
        return fullCodeOrDash
    }

    //方法用于判断两个字符串表示的日期的顺序
    private fun compareDueDate(expireDate: String?, expireDate1: String?): Int {
        // Both strings are yyyyMMdd where used, so plain string order equals date order; null on
        // either side counts as smaller.
        if (expireDate == null || expireDate1 == null) return -1
        val tempCompare = expireDate.compareTo(expireDate1)
        // Ties return -1 so TreeSet callers never treat two holdings with the same date as one.
        return if (tempCompare == 0) -1 else tempCompare
    }

    /** 衍生品到期提醒 */
    private fun remindOptionDue(
        holdings: Collection<StockPositionUiModel>,
        dueNotice: (String) -> Unit
    ) {
        if (holdings.isEmpty()) return
        // Handles HK positions: every due holding passes one gate, the warrant preference, and is
        // remembered by stock code under DerivativesDueSet.
        val needReminderDueList = TreeSet(holdingOptionComparator)
        val warrantRemind = isWarrantRemindEnabled()
        holdings.forEach { holding ->
            if (warrantRemind &&
                isExpiringSoon(
                    holding,
                    true
                ) && holding.positionQuantityRaw.toInt() != 0 && holding.status.toInt() == 0
            ) {
                val item = holding
                needReminderDueList.add(item)
            }
        }
        if (needReminderDueList.isEmpty()) return
        val spUsHsSettleFlag = loadSet("DerivativesDueSet")
        val nameCodes = HashSet<String>()
        val alertCodes = StringBuilder()
        needReminderDueList.forEach {
            val code = it.stockCode
            // Holdings without a code are neither shown nor saved.
            if (code.isNullOrEmpty()) return@forEach//空code
            nameCodes.add(code)
            //需要弹窗提醒
            if (!spUsHsSettleFlag.contains(code)) alertCodes.append("${formatStockWithExpire(it)}\n")
        }
        // Only codes not reminded before reach dueNotice; known ones still go into the saved set.
        if (alertCodes.isNotBlank()) {
            alertCodes.insert(0, "\n\n")
            dueNotice(alertCodes.toString())
        }
        nameCodes.addAll(spUsHsSettleFlag)
        saveSetToStore("DerivativesDueSet", nameCodes)
    }//fun remindOptionDue

    /** 处理不支持港股通交易的持仓提示 */
    private fun remindHsgtUnsupported(
        holdings: Collection<StockPositionUiModel>,
        showDialog: (String) -> Unit
    ) {
        val spUsHsStringSet = loadSet("hsgt_flag")
        // Takes holdings flagged isNotSupportHSGT and remembers them by stock code under
        // hsgt_flag.
        val needReminderList = holdings.filter { it.isNotSupportHSGT }
        val spCode = HashSet<StockPositionUiModel>()
        var needReminder = false
        // needReminder turns true once a flagged holding is absent from the saved set; the loop
        // still adds every flagged holding to spCode.
        for (item in needReminderList) {
            spCode.add(item)
            if (!needReminder) {
                if (spUsHsStringSet.isNotEmpty() &&
                    spUsHsStringSet.contains(item.stockCode)
                ) {
                    continue
                }
                needReminder = true
            }
        }
        // No dialog and no save when none are flagged or all flagged holdings were reminded
        // before.
        if (!(needReminder && spCode.isNotEmpty())) return
        val nameCodes: MutableSet<String> = HashSet()
        val alertCodes: MutableSet<String> = HashSet()
        val hasSaved = !CollectionUtils2.isEmptyCollection(spUsHsStringSet)
        val alertCodeBuilder = StringBuilder()
        spCode.forEach { item ->
            item.stockCode?.let { nameCodes.add(it) }
            //已提醒过的不再提醒
            if (hasSaved && spUsHsStringSet.contains(item.stockCode)) return@forEach
            // Example: flagged codes A and B with A saved earlier shows only B's line, then saves
            // both A and B.
            item.stockCode?.let { alertCodes.add(it) }
            alertCodeBuilder.append("${formatStockLine(item)}\n")
        }
        if (alertCodeBuilder.isNotEmpty()) {
            alertCodeBuilder.insert(0, "\n\n")
            showDialog(alertCodeBuilder.toString())
        }
        // Union with the old set so earlier reminders survive even after the holding is gone.
        nameCodes.addAll(spUsHsStringSet)
        saveSetToStore("hsgt_flag", nameCodes)
    }

    /**
     * An empty stored set is treated the same as a missing one.
     */
    private fun loadSavedSet(): Set<String> {
        return UserSettings.getInstance().getPositionOptionDueList()?.takeIf { it.isNotEmpty() }
            ?: HashSet()
    }

    private fun loadSet(key: String): Set<String> {
        return getStorage().getStringSet(key) ?: LinkedHashSet()
    }

    private fun getStorage() = storageLazy.value

    /**
     * Display form for US warrant lines: code and name, then the dd/MM/yyyy expiry in brackets.
     */
    private fun StockPositionUiModel.formatStockWithExpireLine(): String {
        val date = expireDateRaw.toExpireDateStr()
        return "$stockCode  $stockName\n($date)"
    }

    /**
     * Callers may invoke this before the calendar arrives; the list is then only stored and
     * queryTradeDate replays it.
     */
    fun updateHoldings(holdings: List<StockPositionUiModel>?) {
        this.holdings = holdings
        // tradeDates is shared, so a cutoff loaded by another instance also lets this one proceed.
        if (needsGuide(holdings) || tradeDates.isEmpty() || holdings.isNullOrEmpty()) {
            return
        }
        when {
            // Only one routine runs per call, chosen by the first matching exchange check.
            exchangeType.isHkExchange() -> remindOptionDue(holdings) { dueDerivatives(it) }
            exchangeType.isUsExchange() -> remindDueDerivatives(holdings)
            exchangeType.isUsTypeCode() -> remindHsgtUnsupported(holdings) { showExchangeRemovedTip(it) }
        }
    }

    /**
     * Reruns the reminders with the last stored list; the saved sets keep codes already shown from
     * reappearing.
     */
    fun refresh() {
        updateHoldings(this.holdings)
    }
}
