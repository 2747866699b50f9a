/*
 * Hosts a statement screen with a market picker, a month-range filter and a weekday header above a
 * child StatementListPartFragment that is rebuilt whenever the market changes. The exchange type
 * and dates come from the fragment arguments and are stored on MyStatementVM. A lazily computed
 * legacyMode flag depends on those arguments and on gray-scale switch "107". When that flag is on
 * and the market is K, P or v,t, dates are held at "202209" or later, and the date dialog's close
 * action reopens this fragment with forceLegacy set. Both dialogs are created lazily and read the
 * view model, so they must not be touched before viewModel exists.
 */
package com.dordevo.trade.statement.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.gray.GrayScaleManager
import com.dordevo.annotation.Redirect
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.futures.ui.adapter.HeaderWeekAdapter
import com.dordevo.trade.statement.ui.dialog.MarketTypeDialog
import com.dordevo.trade.statement.ui.dialog.StatementFilterDateDialog
import com.dordevo.trade.statement.ui.dialog.StatementSettingDialogFragment
import com.dordevo.trade.statement.vm.MyStatementVM
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.toDate
import com.draledor.stock.ext.toFormatStr
import app.ui.ScreenUtils
import user.settings.UserSettings
import trade.binding.FutureMonthlyStatementBinding

/**
 * The route's exchangeType parameter is passed in as args_entry_exchange_type, which
 * entryExchangeType reads ahead of stock_type.
 */
@Route(path = "/account/tradeStatementList")
@Redirect(
    androidType = "/account/tradeStatementList", redirectType = ["""
            tradeStatementList
            交易-我的结单
            {
                "exchangeType": "",
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "args_entry_exchange_type",
                        "value": "#{exchangeType}"
                    }
                ],
                "hasTitle": true
            }
        """]
)
/**
 * Market, date and legacy decisions all take their input from the fragment arguments, so a new
 * instance must be built with getArgs.
 */
class MyStatementFragment : HsInitLoadFragment<MyStatementVM>() {

    companion object {
        /**
         * Short form used by outside callers: the entry type is the same as type, forceLegacy and
         * showLegacyEntry are false, and no minimum start date is set.
         */
        @JvmStatic
        fun getArgs(type: String?, startDate: String?, endDate: String?): Bundle {
            return getArgs(
                type = type,
                startDate = startDate,
                endDate = endDate,
                forceLegacy = false,
                entryExchangeType = type,
                showLegacyEntry = false,
                minStartDate = null,
            )
        }

        /**
         * Dates are expected in yyyyMM form. They are compared as plain strings, which only orders
         * them correctly at that fixed width.
         */
        @JvmStatic
        fun getArgs(
            type: String?,
            startDate: String?,
            endDate: String?,
            forceLegacy: Boolean,
            entryExchangeType: String?,
            showLegacyEntry: Boolean,
            minStartDate: String?,
        ): Bundle {
            return Bundle().also {
                it.putString("stock_type", type)
                it.putString("args_start_date", startDate)
                it.putString("args_end_date", endDate)
                it.putBoolean("args_force_legacy", forceLegacy)
                it.putString("args_entry_exchange_type", entryExchangeType)
                it.putBoolean("args_show_legacy_entry", showLegacyEntry)
                it.putString("args_min_start_date", minStartDate)
            }
        }
    }

    /**
     * Assigned in onCreateView. The dialogs' listeners write to it, so they must not fire before
     * the view exists.
     */
    private lateinit var binding: FutureMonthlyStatementBinding

    /**
     * Computed on first read and cached for the life of the fragment, so later changes to the
     * arguments or the gray-scale switch have no effect.
     */
    private val legacyMode: Boolean by lazy { initLegacyMode() }

    /**
     * Built with the legacyMode value from the time of first use. Its selection listener replaces
     * the list fragment.
     */
    private val marketTypeDialog: MarketTypeDialog by lazy { createMarketTypeDialog() }
    private val filterDateDialog: StatementFilterDateDialog by lazy { createFilterDateDialog() }

    /**
     * Opens a new activity hosting this fragment with forceLegacy = true, which makes
     * shouldUseLegacy return false there. For example, if the current type is "K" and the entry
     * type was "P", the new screen opens on "P". A non-legacy current type is passed through
     * unchanged.
     */
    fun openTradeList() {
        val selectedType = if (isLegacyType(viewModel.exchangeType)) entryExchangeType else viewModel.exchangeType
        startActivity(
            TransCommonActivity.TransCommonConfigBuilder()
                .setTargetClass(MyStatementFragment::class.java)
                .setBundle(
                    getArgs(
                        type = selectedType,
                        startDate = null,
                        endDate = null,
                        forceLegacy = true,
                        entryExchangeType = selectedType,
                        showLegacyEntry = false,
                        minStartDate = null,
                    )
                )
                .setTitleBar(true)
                .createIntent(requireActivity())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FutureMonthlyStatementBinding.inflate(inflater, container, false)
        initViews()
        return binding.root
    }

    /**
     * Runs before initViews reads viewModel.exchangeType. In legacy mode the entry type collapses
     * to "K", and both dates are clamped against that type. For example, start "202203" becomes
     * "202209", while a blank start stays blank.
     */
    override fun initViewModel(): MyStatementVM {
        return activity.createVM(MyStatementVM::class.java).also { vm ->
            vm.exchangeType = normalizeExchangeType(entryExchangeType)
            vm.setDateRange(
                clampStartDate(startDate, vm.exchangeType),
                clampEndDate(endDate, vm.exchangeType),
            )
        }
    }

    /**
     * The order matters: the market dialog is primed with the current type before the label is
     * set, and the date dialog's bounds are reset before the text and the list are built from the
     * view model's dates.
     */
    private fun initViews() {
        hsTitleBar?.setTitleText(R.string.ts_my_statement.toResStr())
        hsTitleBar?.addIconForRight(R.drawable.usercenter_icon_setting) {
            StatementSettingDialogFragment().show(childFragmentManager)
        }
        marketTypeDialog.setSelectedMarket(viewModel.exchangeType)
        setMarketName(marketTypeDialog.getDisplayNameForMarket(viewModel.exchangeType))
        binding.layerExchangeType.onMultiClick(200L) {
            marketTypeDialog.show(childFragmentManager)
        }
        // Bounds and defaults are reset on each open, so the dialog reflects the current market
        // and the view model's dates.
        binding.layerDate.onMultiClick {
            resetDateFilter()
            filterDateDialog.show(childFragmentManager)
        }
        // Posted so it runs after layout, when dateArrow.width has a measured value rather than 0.
        binding.dateText.post {
            adjustTitleWidth()
        }
        resetDateFilter()
        updateDateText()
        initWeekHeader()
        showListFragment(viewModel.exchangeType)
        // 仅首次进入时弹出结单加密提示
        if (UserSettings.getInstance().getValue("sp_key_statement_encryption_hint", true)) {
            val dialog = DialogWidget(activity)
            dialog.addNoTitleView(getString(R.string.ts_csrc_ask_for_stament_encryption), false)
            dialog.setRightButton(R.string.i_got_ti.toResStr()) { dialog.dismiss() }
            dialog.show()
            UserSettings.getInstance().putValue("sp_key_statement_encryption_hint", false)
        }
    }

    /**
     * A 7-column grid, so each weekday name from R.array.weekly_name2 takes one cell.
     */
    private fun initWeekHeader() {
        val headList = resources.getStringArray(R.array.weekly_name2)
        val adapter = HeaderWeekAdapter()
        adapter.setNewData(headList.toMutableList())
        val manager = GridLayoutManager(getActivity(), 7)
        binding.headerRecycler.layoutManager = manager
        binding.headerRecycler.adapter = adapter
    }

    /**
     * The date text is capped at half the screen minus the arrow and a 6dp gap. For example, on a
     * 1080px screen with a 36px arrow at density 3: 540 - 36 - 18 = 486px.
     */
    private fun adjustTitleWidth() {
        val exchangeLayerMaxWidth = ScreenUtils.getScreenWidth(context) / 2
        val dateTextMaxWidth = exchangeLayerMaxWidth - binding.dateArrow.width - 6.dpToPxInt()
        binding.dateText.maxWidth = dateTextMaxWidth
    }

    /**
     * Replaces any previous list in frameLayout. commitAllowingStateLoss lets the commit go
     * through even after the state has been saved, in which case the change may be lost.
     */
    private fun showListFragment(exchangeType: String) {
        val fragment = createListFragment(exchangeType)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.frameLayout, fragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * The dialog defaults are always refreshed. The label is only set when both dates are present,
     * so a blank start or end leaves the layout's own text in place.
     */
    private fun updateDateText() {
        filterDateDialog.setDefaultDates(
            viewModel.startDateAsDate,
            viewModel.endDateAsDate
        )
        val start = viewModel.startDate
        val end = viewModel.endDate
        if (start.isNullOrBlank() || end.isNullOrBlank()) return
        val startDate = start.toDate("yyyyMM")
        val endDate = end.toDate("yyyyMM")

        filterDateDialog.setConfirmDate(startDate, endDate, false)
        val startDateStr = filterDateDialog.getShowFormat(startDate)
        val endDateStr = filterDateDialog.getShowFormat(endDate)
        val tip = String.format("%s - %s", startDateStr, endDateStr)
        setDateRangeText(tip, 12f)
    }

    /**
     * Only called from the legacyMode lazy initializer.
     */
    private fun initLegacyMode(): Boolean {
        return shouldUseLegacy()
    }

    private fun isLegacyMode(): Boolean {
        return legacyMode
    }

    /**
     * A forced-legacy argument or a closed gray-scale switch turns the mode off. A non-legacy
     * entry type turns it on. A legacy entry type turns it on only if the end date is blank or
     * later than "202208"; for example, "202207" gives false and "202209" gives true.
     */
    private fun shouldUseLegacy(): Boolean {
        if (arguments?.getBoolean("args_force_legacy") == true) {
            return false
        }
        if (!GrayScaleManager.checkGrayScale("107")) {
            return false
        }
        if (!isLegacyType(entryExchangeType)) {
            return true
        }
        val legacyStartDate = endDate
        return legacyStartDate.isNullOrBlank() || legacyStartDate > "202208"
    }

    /**
     * Called after a market switch. When the new type is not clamped, only the dialog bounds are
     * reset. Otherwise the current range is clamped, and the view model and label are updated only
     * if clamping changed something. For example, "202201"–"202212" becomes "202209"–"202212".
     */
    private fun refreshDateFilter() {
        if (!isLegacyExchangeType(viewModel.exchangeType)) {
            resetDateFilter()
            return
        }
        val oldStart = viewModel.startDate
        val oldEnd = viewModel.endDate
        val newStart = clampStartDate(oldStart, viewModel.exchangeType)
        val newEnd = clampEndDate(oldEnd, viewModel.exchangeType)
        resetDateFilter()
        if (newStart != oldStart || newEnd != oldEnd) {
            viewModel.onFilterDate(newStart.orEmpty(), newEnd.orEmpty())
            val startDate = newStart.toDate("yyyyMM")
            val endDate = newEnd.toDate("yyyyMM")
            filterDateDialog.setConfirmDate(startDate, endDate, false)
            // If either clamped value cannot be parsed as yyyyMM, the label falls back to the
            // all-months text at 14sp.
            if (startDate != null && endDate != null) {
                val tip = String.format(
                    "%s - %s",
                    filterDateDialog.getShowFormat(startDate),
                    filterDateDialog.getShowFormat(endDate)
                )
                setDateRangeText(tip, 12f)
            } else {
                setDateRangeText(R.string.ts_all_month.toResStr(), 14f)
            }
        }
    }

    /**
     * Blank dates are passed through unchanged, so an open-ended range stays open-ended and does
     * not become "202209".
     */
    private fun clampStartDate(startDate: String?, exchangeType: String?): String? {
        if (!isLegacyExchangeType(exchangeType)) {
            return startDate
        }
        return if (startDate.isNullOrBlank()) startDate else pickLaterDate(startDate, "202209")
    }

    private fun clampEndDate(endDate: String?, exchangeType: String?): String? {
        if (!isLegacyExchangeType(exchangeType)) {
            return endDate
        }
        return if (endDate.isNullOrBlank()) endDate else pickLaterDate(endDate, "202209")
    }

    /**
     * Returns the later of the two yyyyMM strings. For example, ("202206", "202209") gives
     * "202209" and ("202301", "202209") gives "202301". A blank date gives minDate.
     */
    private fun pickLaterDate(date: String?, minDate: String): String? {
        if (date.isNullOrBlank()) {
            return minDate
        }
        if (minDate.isBlank()) {
            return date
        }
        return if (date >= minDate) date else minDate
    }

    private fun isLegacyExchangeType(exchangeType: String?): Boolean {
        return isLegacyMode() && isLegacyType(exchangeType)
    }

    /**
     * Gives the same result as isLegacyExchangeType(viewModel.exchangeType), since that already
     * includes the legacy-mode check.
     */
    private fun isLegacyExchangeSelected(): Boolean {
        return isLegacyMode() && isLegacyExchangeType(viewModel.exchangeType)
    }

    /**
     * The minimum month and the close control are enabled together, and only for a clamped type.
     * The defaults come from the view model's current dates.
     */
    private fun resetDateFilter() {
        val minDate = if (isLegacyExchangeType(viewModel.exchangeType)) {
            "202209".toDate("yyyyMM")
        } else {
            null
        }
        filterDateDialog.setMinDate(minDate)
        filterDateDialog.setCloseVisible(isLegacyExchangeSelected())
        filterDateDialog.setDefaultDates(
            viewModel.startDateAsDate,
            viewModel.endDateAsDate
        )
    }

    private fun createMarketTypeDialog(): MarketTypeDialog {
        return MarketTypeDialog(isLegacyMode()).apply {
            // The raw item type is normalized the same way as the entry type, so in legacy mode P
            // and v,t are stored as "K".
            setOnItemSelectedListener { item ->
                val exchangeType = normalizeExchangeType(item.type)
                viewModel.exchangeType = exchangeType
                refreshDateFilter()
                showListFragment(viewModel.exchangeType)
            }
            setOnMarketNameListener {
                setMarketName(it)
            }
        }
    }

    /**
     * Confirm and cancel both push the dialog's dates to the view model in yyyyMM form, with
     * unparsable dates sent as empty strings. Cancel differs only in showing the all-months label
     * at 14sp.
     */
    private fun createFilterDateDialog(): StatementFilterDateDialog {
        return StatementFilterDateDialog().apply {
            setOnConfirm { startDate, endDate ->
                val tip = String.format("%s - %s", startDate, endDate)
                setDateRangeText(tip, 12f)

                val before = startDate.toDate(dateFormat).toFormatStr("yyyyMM")
                val after = endDate.toDate(dateFormat).toFormatStr("yyyyMM")
                viewModel.onFilterDate(before.orEmpty(), after.orEmpty())
            }
            setOnCancelListener { startDate, endDate ->
                setDateRangeText(R.string.ts_all_month.toResStr(), 14f)

                val before = startDate.toDate(dateFormat).toFormatStr("yyyyMM")
                val after = endDate.toDate(dateFormat).toFormatStr("yyyyMM")
                viewModel.onFilterDate(before.orEmpty(), after.orEmpty())
            }
            setOnCloseListener {
                openTradeList()
            }
        }
    }

    private fun setMarketName(name: String?) {
        binding.exchangeTypeText.text = name
    }

    /**
     * Range labels use 12sp and the all-months label uses 14sp.
     */
    private fun setDateRangeText(tip: String, textSize: Float) {
        binding.dateText.setTextSize(textSize)
        binding.dateText.text = tip
    }

    /**
     * The child receives the view model's current dates and type, plus "202209" as minStartDate
     * only when that type is clamped.
     */
    private fun createListFragment(exchangeType: String): Fragment {
        val args = getArgs(
            type = exchangeType,
            startDate = viewModel.startDate,
            endDate = viewModel.endDate,
            forceLegacy = false,
            entryExchangeType = entryExchangeType,
            showLegacyEntry = isLegacyMode(),
            minStartDate = if (isLegacyExchangeType(exchangeType)) "202209" else null,
        )
        return StatementListPartFragment().also { it.arguments = args }
    }

    /**
     * Prefers args_entry_exchange_type, then stock_type, and falls back to "K" when both are
     * missing.
     */
    private val entryExchangeType: String
        get() = normalizeType(
            arguments?.getString("args_entry_exchange_type")
                ?: arguments?.getString("stock_type")
                ?: "K"
        ) ?: "K"

    private val startDate: String?
        get() = arguments?.getString("args_start_date")

    private val endDate: String?
        get() = arguments?.getString("args_end_date")

    /**
     * Unknown codes pass through. Null becomes "K", and any legacy type becomes "K" while legacy
     * mode is on.
     */
    private fun normalizeExchangeType(exchangeType: String?): String {
        val normalized = normalizeType(exchangeType) ?: "K"
        return if (isLegacyMode() && isLegacyType(normalized)) "K" else normalized
    }

    /**
     * Matching ignores case and returns the canonical spelling. "A" is an alias for "v,t", null
     * returns null, and any other value is returned unchanged.
     */
    private fun normalizeType(exchangeType: String?): String? {
        return when {
            exchangeType.equals("A", ignoreCase = true) -> "v,t"
            exchangeType.equals("K", ignoreCase = true) -> "K"
            exchangeType.equals("P", ignoreCase = true) -> "P"
            exchangeType.equals("v,t", ignoreCase = true) -> "v,t"
            exchangeType.equals("F", ignoreCase = true) -> "F"
            exchangeType.equals(MarketTypeDialog.Item.CRYPTO, ignoreCase = true) -> MarketTypeDialog.Item.CRYPTO
            else -> exchangeType
        }
    }

    /**
     * Only K, P and v,t (including the "A" alias, in any letter case) count as legacy. Null and
     * other codes do not.
     */
    private fun isLegacyType(exchangeType: String?): Boolean {
        val normalized = normalizeType(exchangeType) ?: return false
        return normalized == "K"
                || normalized == "P"
                || normalized == "v,t"
    }
}
