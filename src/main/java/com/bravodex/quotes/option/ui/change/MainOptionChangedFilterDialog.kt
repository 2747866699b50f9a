/*
 * Shows the market-scene option move filter as a themed dialog and keeps it in step with the
 * committed filter store and the shared view model. The inner OptionChangedContent page builds the
 * widgets from the state loaded through OptionMoveFilterService.loadCommitted and reads them back
 * as an OptionFilterUiState. On confirm or reset, the dialog maps that state to a draft and
 * commits it. If validation fails it shows one toast; otherwise it copies the values into
 * MainOptionChangeVM and notifies the listener. Theme colors are applied when the view is created
 * and again on each theme change.
 */
package com.bravodex.quotes.option.ui.change

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.quotes.ThemeMode
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.quote.options.OptionMoveFilterService
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterScene
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterState
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterValidationError
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.vm.MainOptionChangeVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.dialog.FilterDialogFragment
import com.draledor.stock.ui.dialog.filter.FilterPage
import com.draledor.stock.ui.market.optionanomaly.trackers.OptionAnomalyTracker
import com.draledor.stock.ui.market.optionanomaly.trackers.OptionScreenerTrackingValues
import com.draledor.stock.ui.market.optionchain.changed.OptionFilterTagAdapter
import com.draledor.stock.ui.market.optionchain.changed.setupOptionFilterTagGrid
import eventbus.EventBus2

/**
 * Registered with EventBus2 from onViewCreated until onDestroyView. The content page is created
 * once and kept in content, so its widget references survive between calls into this fragment.
 */
class MainOptionChangedFilterDialog : FilterDialogFragment(), EventBus2.EventListener {
    /**
     * Called only after a reset or confirm has been committed as valid and the view model has been
     * updated.
     */
    interface OnFilterChangedListener {
        fun onApplied()
    }

    companion object {
        /**
         * Section titles that applyDialogTheme recolors with the primary text color.
         */
        private val headerIds = listOf(
            R.id.scope_header,
            R.id.trend_header,
            R.id.moneyness_header,
            R.id.volume_open_interest_header,
            R.id.market_cap_header,
            R.id.time_header,
            R.id.volume_header,
            R.id.turnOver_header
        )
        /**
         * Radio buttons in the scope, time, volume and turnover groups. They get the chip
         * ColorStateList, so their text color follows their checked state.
         */
        private val chipIds = listOf(
            R.id.scope_watchlist,
            R.id.scope_all,
            R.id.time_one,
            R.id.time_two,
            R.id.time_three,
            R.id.time_four,
            R.id.volume_one,
            R.id.volume_two,
            R.id.volume_three,
            R.id.volume_four,
            R.id.turnOver_one,
            R.id.turnOver_two,
            R.id.turnOver_three,
            R.id.turnOver_four
        )
        /**
         * Views that receive the chip background: every chip, the volume/open interest inputs
         * themselves, and the market cap containers that hold each input with its unit.
         */
        private val backgroundIds = chipIds + listOf(
            R.id.volume_open_interest_min,
            R.id.volume_open_interest_max,
            R.id.market_cap_min_container,
            R.id.market_cap_max_container
        )
        /**
         * Inputs that get the text and hint colors. The volume/open interest min and max ids also
         * appear in backgroundIds, so those fields get both treatments.
         */
        private val inputIds = listOf(
            R.id.volume_open_interest_min,
            R.id.volume_open_interest_max,
            R.id.market_cap_min,
            R.id.market_cap_max
        )
        private val separatorTextIds = listOf(R.id.volume_open_interest_separator, R.id.market_cap_separator)
        private val unitTextIds = listOf(R.id.market_cap_min_unit, R.id.market_cap_max_unit)
    }

    /**
     * Scoped to the host activity, so values written in applyUiState are seen by anything else
     * that uses this view model from the same activity.
     */
    private val viewModel: MainOptionChangeVM by activityViewModels()
    private var filterChangedListener: OnFilterChangedListener? = null
    /**
     * Stays null until createFilterContent runs, which is why the theme, close and button handlers
     * reach it with safe calls.
     */
    private var content: OptionChangedContent? = null
    override fun getTitle(): String? =ResourceUtils.getString(R.string.screen_out)

    // Re-applies the light/night colors when the theme changes.
    override fun onThemeChanged() {
        view?.let(::applyDialogTheme)
    }

    /**
     * Resolves every color and drawable for the current theme first, then applies them by id. Ids
     * absent from the view are skipped by the safe calls, so one routine serves both the first
     * theming and later theme changes.
     */
    private fun applyDialogTheme(dialogView: View) {
        val isLight = ThemeMode.isLightTheme()
        val textColor = ResourceUtils.getColor(if (isLight) R.color.option_filter_text_primary else R.color.option_filter_text_primary_night)
        val hintColor = ResourceUtils.getColor(if (isLight) R.color.option_filter_text_hint else R.color.option_filter_text_hint_night)
        val chipTextColors = AppCompatResources.getColorStateList(
            requireContext(),
            if (isLight) R.color.qo_option_filter_chip_text else R.color.qo_option_filter_chip_text_night
        )
        val chipBackgroundRes =
            if (isLight) R.drawable.qo_option_filter_chip_background else R.drawable.qo_option_filter_chip_background_night
        val dialogBackgroundRes =
            if (isLight) R.drawable.qo_option_filter_dialog_background else R.drawable.qo_option_filter_dialog_background_night
        val dividerRes =
            if (isLight) R.drawable.qo_option_filter_divider else R.drawable.qo_option_filter_divider_night
        val chipBackground = AppCompatResources.getDrawable(requireContext(), chipBackgroundRes)

        dialogView.background = AppCompatResources.getDrawable(requireContext(), dialogBackgroundRes)
        (dialogView as? LinearLayout)?.dividerDrawable = AppCompatResources.getDrawable(requireContext(), dividerRes)

        dialogView.findViewById<TextView>(R.id.type_name)?.setTextColor(textColor)
        dialogView.findViewById<TextView>(R.id.reset_btn)?.apply {
            setTextColor(textColor)
            setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (isLight) com.dordevo.common.R.drawable.qt_reset else com.dordevo.common.R.drawable.qt_reset_night,
                0,
                0
            )
        }
        dialogView.findViewById<ImageView>(R.id.close_btn)?.imageTintList = ColorStateList.valueOf(textColor)
        headerIds.forEach { id ->
            dialogView.findViewById<TextView>(id)?.setTextColor(textColor)
        }
        chipIds.forEach { id ->
            dialogView.findViewById<TextView>(id)?.setTextColor(chipTextColors)
        }
        // Each view gets its own copy. newDrawable builds a fresh drawable from the shared
        // constant state, and mutate keeps state changes on one chip from showing on the others.
        backgroundIds.forEach { id ->
            dialogView.findViewById<View>(id)?.background = chipBackground?.constantState?.newDrawable()?.mutate()
        }
        inputIds.forEach { id ->
            dialogView.findViewById<EditText>(id)?.apply {
                setTextColor(textColor)
                setHintTextColor(hintColor)
            }
        }
        separatorTextIds.forEach { id ->
            dialogView.findViewById<TextView>(id)?.setTextColor(hintColor)
        }
        unitTextIds.forEach { id ->
            dialogView.findViewById<TextView>(id)?.setTextColor(textColor)
        }
        // Tag chips are items inside RecyclerViews rather than fixed ids, so their colors go
        // through the two adapters instead of the id lists above.
        content?.updateTagAppearance(chipTextColors!!, chipBackgroundRes)
    }

    fun setListener(listener: OnFilterChangedListener?) {
        filterChangedListener = listener
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down, pairing with the register in onViewCreated, so
        // the bus stops reaching this fragment once it has no view.
        EventBus2.getInstance().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OptionAnomalyTracker.trackScreenerView(1)
        // The confirm button gets a solid accent background with an 8dp corner radius, and the
        // reset button is then fixed to 80dp wide.
        confirmButton.background = DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_accent), dpToPx(8f))
        (resetButton.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
            params.width = dpToPxInt(80)
            resetButton.layoutParams = params
        }
        // Registered before the first theming, so a theme event arriving from here on is handled
        // by onThemeChanged.
        EventBus2.getInstance().register(this)
        applyDialogTheme(view)
    }

    override fun getWindowHeight(): Int {
        val screenHeight = resources.displayMetrics.heightPixels
        // The panel height is derived from the full screen height in pixels.
        return PanelHeightCalculator.computePanelHeight(screenHeight)
    }

    override fun createFilterContent(): FilterPage {
        // Builds the page once from the committed MARKET-scene state; later calls return the same
        // instance, and its widgets keep any unsaved edits.
        if (content == null) {
            content = OptionChangedContent(OptionMoveFilterService.loadCommitted(OptionMoveFilterScene.MARKET))
        }
        return content!!
    }

    override fun onClose2() {
        // cancelChecked does nothing in OptionChangedContent, so closing leaves both the widgets
        // and the committed filter as they were.
        content?.cancelChecked()
    }

    override fun onReset() {
        // Commits the default draft before touching any widget. If the store rejects it, the
        // widgets and view model stay unchanged. Otherwise the widgets are reset and the view
        // model gets values mapped from the reset draft, not values read back from the widgets.
        val resetDraft = OptionMoveFilterService.resetDraft(OptionMoveFilterScene.MARKET)
        val committed = OptionMoveFilterService.commitDraft(OptionMoveFilterScene.MARKET, resetDraft)
        if (!committed.isValid) {
            showValidationErrors(committed.validationErrors)
            return
        }
        content?.resetChecked()
        applyUiState(OptionFilterStateMapper.toUiState(resetDraft))
        filterChangedListener?.onApplied()
    }

    override fun onConfirm() {
        // Returns without doing anything when the content page was never created.
        val uiState = content?.getUiState() ?: return
        // The widget state passes through normalizeMarketCap before it is mapped to the store's
        // draft model.
        val draft = OptionFilterStateMapper.toKmpState(normalizeMarketCap(uiState))
        val committed = OptionMoveFilterService.commitDraft(OptionMoveFilterScene.MARKET, draft)
        if (!committed.isValid) {
            showValidationErrors(committed.validationErrors)
            return
        }
        // Falls back to the submitted draft when the commit result carries no state. This value
        // feeds only the tracking call.
        val committedState = committed.state ?: draft
        OptionAnomalyTracker.trackScreenerFilter(
            1,
            OptionScreenerTrackingValues.fromMarket(committedState)
        )
        // The view model receives the widget state as read, while the tracked values come from the
        // committed state.
        applyUiState(uiState)
        filterChangedListener?.onApplied()
        // Reached only on a valid commit, after the view model and listener have been updated.
        super.onConfirm()
    }

    /**
     * Copies each field onto the view model property it is assigned to here: scope index to
     * sortType, trend to sortOrder, moneyness to requestType, time to filterScene, volume to
     * pageOffset and turnover to pageIndex, followed by the four range strings.
     */
    private fun applyUiState(state: OptionFilterUiState) {
        viewModel.sortType = state.scopeCheckedIndex
        viewModel.sortOrder = state.trendCheckedIndex
        viewModel.requestType = state.moneynessCheckedIndex
        viewModel.filterScene = state.timeCheckedIndex
        viewModel.pageOffset = state.volumeCheckedIndex
        viewModel.pageIndex = state.turnOverCheckedIndex
        viewModel.marketCapMin = state.marketCapMin
        viewModel.marketCapMax = state.marketCapMax
        viewModel.volumeOpenInterestMin = state.volumeOpenInterestMin
        viewModel.volumeOpenInterestMax = state.volumeOpenInterestMax
    }

    // Shows a single toast; the volume/open interest range error takes precedence.
    private fun showValidationErrors(errors: List<OptionMoveFilterValidationError>) {
        if (errors.isEmpty()) return
        // At most one toast appears. If both range errors are present, only the volume/open
        // interest one shows, and errors of any other kind produce no toast.
        if (errors.contains(OptionMoveFilterValidationError.VOLUME_OPEN_INTEREST_RATIO_RANGE)) {
            val field = "${OptionFilterKmpText.volume.toLocal()}/${OptionFilterKmpText.openInterest.toLocal()}"
            // The localized template's {field} placeholder is replaced with the joined volume/open
            // interest label.
            ToastUtil.showShortText(OptionFilterKmpText.rangeError.toLocal().replace("{field}", field))
            return
        }
        if (errors.contains(OptionMoveFilterValidationError.UNDERLYING_MARKET_CAP_RANGE)) {
            val field = OptionFilterKmpText.marketCapHeader.toLocal()
            ToastUtil.showShortText(OptionFilterKmpText.rangeError.toLocal().replace("{field}", field))
        }
    }

    /**
     * Owns the filter widgets. initContentView binds them and fills them from initialState,
     * getUiState reads them back, and resetChecked restores the defaults. Every widget field is
     * null until initContentView runs.
     */
    private class OptionChangedContent(private val initialState: OptionMoveFilterState) : FilterPage() {
        private var scopeGroup: RadioGroup? = null
        private var trendTagGroup: RecyclerView? = null
        private var moneynessTagGroup: RecyclerView? = null
        private var trendAdapter: OptionFilterTagAdapter? = null
        private var moneynessAdapter: OptionFilterTagAdapter? = null
        private var timeGroup: RadioGroup? = null
        private var volumeGroup: RadioGroup? = null
        private var turnOverGroup: RadioGroup? = null
        private var marketCapMinInput: EditText? = null
        private var marketCapMaxInput: EditText? = null
        private var volumeOpenInterestMinInput: EditText? = null
        private var volumeOpenInterestMaxInput: EditText? = null

        override fun getLayoutResId() = R.layout.qo_dialog_main_option_filter

        /**
         * These defaults match the fallbacks in getUiState and initContentView: scope all, trend
         * tag 1, moneyness tag 0, the fourth time button, the first volume and turnover buttons,
         * and empty ranges.
         */
        override fun resetChecked() {
            scopeGroup?.check(R.id.scope_all)
            trendAdapter?.selectIndex(1)
            moneynessAdapter?.selectIndex(0)
            timeGroup?.check(R.id.time_four)
            volumeGroup?.check(R.id.volume_one)
            turnOverGroup?.check(R.id.turnOver_one)
            marketCapMinInput?.text?.clear()
            marketCapMaxInput?.text?.clear()
            volumeOpenInterestMinInput?.text?.clear()
            volumeOpenInterestMaxInput?.text?.clear()
        }

        override fun cancelChecked() = Unit

        /**
         * Every field has a fallback, so this also returns a full state before the views are
         * bound. Scope collapses to two values: 0 only when the watchlist button is checked,
         * otherwise 1, including when nothing is checked. The radio groups report a child
         * position; for example, the third child checked in volume_group gives volumeCheckedIndex
         * 2. Empty inputs give empty strings.
         */
        fun getUiState(): OptionFilterUiState {
            return OptionFilterUiState(
                scopeCheckedIndex = if (scopeGroup?.checkedRadioButtonId == R.id.scope_watchlist) 0 else 1,
                trendCheckedIndex = trendAdapter?.selectedIndex ?: 1,
                moneynessCheckedIndex = moneynessAdapter?.selectedIndex ?: 0,
                timeCheckedIndex = timeGroup?.checkedIndexOf(3) ?: 3,
                volumeCheckedIndex = volumeGroup?.checkedIndexOf(0) ?: 0,
                turnOverCheckedIndex = turnOverGroup?.checkedIndexOf(0) ?: 0,
                marketCapMin = marketCapMinInput?.text?.toString().orEmpty(),
                marketCapMax = marketCapMaxInput?.text?.toString().orEmpty(),
                volumeOpenInterestMin = volumeOpenInterestMinInput?.text?.toString().orEmpty(),
                volumeOpenInterestMax = volumeOpenInterestMaxInput?.text?.toString().orEmpty()
            )
        }

        override fun initContentView(contentContainer: View) {
            scopeGroup = contentContainer.findViewById(R.id.scope_group)
            trendTagGroup = contentContainer.findViewById(R.id.trend_tag_group)
            moneynessTagGroup = contentContainer.findViewById(R.id.moneyness_tag_group)
            timeGroup = contentContainer.findViewById(R.id.time_group)
            volumeGroup = contentContainer.findViewById(R.id.volume_group)
            turnOverGroup = contentContainer.findViewById(R.id.turnOver_group)
            marketCapMinInput = contentContainer.findViewById(R.id.market_cap_min)
            marketCapMaxInput = contentContainer.findViewById(R.id.market_cap_max)
            volumeOpenInterestMinInput = contentContainer.findViewById(R.id.volume_open_interest_min)
            volumeOpenInterestMaxInput = contentContainer.findViewById(R.id.volume_open_interest_max)
            // Headers and option labels are filled before any button is checked or tag grid is set
            // up.
            bindHeaders(contentContainer)
            // initialState is converted only here; later resets go through resetChecked instead.
            val uiState = OptionFilterStateMapper.toUiState(initialState)
            val capUnit = OptionFilterKmpText.marketCapUnit.toLocal()
            val isLight = ThemeMode.isLightTheme()
            val chipBackgroundRes =
                if (isLight) R.drawable.qo_option_filter_chip_background else R.drawable.qo_option_filter_chip_background_night
            val chipTextColors = AppCompatResources.getColorStateList(
                contentContainer.context,
                if (isLight) R.color.qo_option_filter_chip_text else R.color.qo_option_filter_chip_text_night
            )
            scopeGroup?.check(scopeIdFor(uiState.scopeCheckedIndex))
            trendAdapter = setupTagGroup(
                recyclerView = trendTagGroup,
                texts = OptionFilterKmpText.toLocalTexts(OptionFilterKmpText.trendOptions),
                checkedIndex = uiState.trendCheckedIndex,
                defaultCheckedIndex = 1,
                backgroundRes = chipBackgroundRes,
                textColorStateList = chipTextColors!!
            )
            moneynessAdapter = setupTagGroup(
                recyclerView = moneynessTagGroup,
                texts = OptionFilterKmpText.toLocalTexts(OptionFilterKmpText.moneynessOptions),
                checkedIndex = uiState.moneynessCheckedIndex,
                defaultCheckedIndex = 0,
                backgroundRes = chipBackgroundRes,
                textColorStateList = chipTextColors
            )
            // Indices are child positions. An index past the last child falls back to the given
            // id, so a timeCheckedIndex of 7 checks time_four.
            timeGroup?.check(timeIdAt(uiState.timeCheckedIndex, R.id.time_four))
            volumeGroup?.check(volumeIdAt(uiState.volumeCheckedIndex))
            turnOverGroup?.check(turnOverIdAt(uiState.turnOverCheckedIndex))
            // Market cap values are shown through the converter with the localized unit, while the
            // volume/open interest values are written as stored.
            marketCapMinInput?.setText(OptionFilterMarketCapConverter.toDisplay(uiState.marketCapMin, capUnit))
            marketCapMaxInput?.setText(OptionFilterMarketCapConverter.toDisplay(uiState.marketCapMax, capUnit))
            volumeOpenInterestMinInput?.setText(uiState.volumeOpenInterestMin)
            volumeOpenInterestMaxInput?.setText(uiState.volumeOpenInterestMax)
            // Assigning filters replaces any filters already on the field. They are installed
            // after setText, so the restored values are not passed through them. Market cap allows
            // three fraction digits and volume/open interest allows two.
            marketCapMinInput?.setDecimalFilter(3)
            marketCapMaxInput?.setDecimalFilter(3)
            volumeOpenInterestMinInput?.setDecimalFilter(2)
            volumeOpenInterestMaxInput?.setDecimalFilter(2)
        }

        /**
         * Applies only to the two tag grids; the radio buttons and inputs are recolored by
         * applyDialogTheme through their ids.
         */
        fun updateTagAppearance(
            textColorStateList: ColorStateList,
            backgroundRes: Int
        ) {
            trendAdapter?.updateAppearance(textColorStateList, backgroundRes)
            moneynessAdapter?.updateAppearance(textColorStateList, backgroundRes)
        }

        /**
         * The position counts every direct child, not only radio buttons, so a view placed before
         * the buttons shifts all indices. When no child id matches, fallbackIndex is returned.
         */
        private fun RadioGroup.checkedIndexOf(fallbackIndex: Int): Int {
            val checkedId = checkedRadioButtonId
            for (index in 0 until childCount) {
                if (getChildAt(index).id == checkedId) return index
            }
            return fallbackIndex
        }

        /**
         * The adapter is returned even when recyclerView is null. getUiState then reads the
         * selection from the adapter and does not use its own fallback.
         */
        private fun setupTagGroup(
            recyclerView: RecyclerView?,
            texts: List<CharSequence>,
            checkedIndex: Int,
            defaultCheckedIndex: Int,
            backgroundRes: Int,
            textColorStateList: ColorStateList
        ): OptionFilterTagAdapter {
            val adapter = OptionFilterTagAdapter(
                texts,
                checkedIndex,
                defaultCheckedIndex,
                backgroundRes,
                textColorStateList
            )
            recyclerView?.setupOptionFilterTagGrid(adapter)
            return adapter
        }

        /**
         * The layout must contain every id used here, because the lookups are dereferenced without
         * null checks.
         */
        private fun bindHeaders(contentContainer: View) {
            contentContainer.findViewById<TextView>(R.id.scope_header).text = OptionFilterKmpText.scopeHeader.toLocal()
            contentContainer.findViewById<TextView>(R.id.trend_header).text = OptionFilterKmpText.trendHeader.toLocal()
            contentContainer.findViewById<TextView>(R.id.moneyness_header).text = OptionFilterKmpText.moneynessHeader.toLocal()
            contentContainer.findViewById<TextView>(R.id.volume_open_interest_header).text =
                "${OptionFilterKmpText.volume.toLocal()}/${OptionFilterKmpText.openInterest.toLocal()}"
            contentContainer.findViewById<TextView>(R.id.market_cap_header).text = OptionFilterKmpText.marketCapHeader.toLocal()
            contentContainer.findViewById<TextView>(R.id.time_header).text = OptionFilterKmpText.timeHeader.toLocal()
            contentContainer.findViewById<TextView>(R.id.volume_header).text = OptionFilterKmpText.volume.toLocal()
            contentContainer.findViewById<TextView>(R.id.turnOver_header).text = OptionFilterKmpText.turnOver.toLocal()
            contentContainer.findViewById<TextView>(R.id.market_cap_min_unit).text = OptionFilterKmpText.marketCapUnit.toLocal()
            contentContainer.findViewById<TextView>(R.id.market_cap_max_unit).text = OptionFilterKmpText.marketCapUnit.toLocal()
            // Option labels are written into each group's TextViews in layout order.
            contentContainer.findViewById<ViewGroup>(R.id.scope_group).fillTexts(OptionFilterKmpText.toLocalTexts(OptionFilterKmpText.scopeOptions))
            contentContainer.findViewById<ViewGroup>(R.id.time_group).fillTexts(OptionFilterKmpText.toLocalTexts(OptionFilterKmpText.timeOptions))
            contentContainer.findViewById<ViewGroup>(R.id.volume_group).fillTexts(OptionFilterKmpText.volumeThresholds)
            contentContainer.findViewById<ViewGroup>(R.id.turnOver_group).fillTexts(OptionFilterKmpText.turnOverThresholds)
        }

        /**
         * Writes the texts by position. Extra TextViews keep their text and extra texts are
         * dropped; for example, five views and four labels leave the fifth view unchanged.
         */
        private fun ViewGroup.fillTexts(texts: List<CharSequence>) {
            collectTextViews().take(texts.size).forEachIndexed { index, textView ->
                textView.text = texts[index]
            }
        }

        // Collects all TextViews in this group, descending into nested groups.
        private fun ViewGroup.collectTextViews(): List<TextView> {
            val result = mutableListOf<TextView>()
            for (i in 0 until childCount) {
                // RadioButton is a TextView, so buttons are collected directly. The TextView check
                // comes first, so a ViewGroup is only searched when it is not itself a TextView.
                when (val child = getChildAt(i)) {
                    is TextView -> result.add(child)
                    is ViewGroup -> result.addAll(child.collectTextViews())
                }
            }
            return result
        }

        /**
         * Any index other than 0 maps to scope_all.
         */
        private fun scopeIdFor(checkedIndex: Int): Int {
            return if (checkedIndex == 0) R.id.scope_watchlist else R.id.scope_all
        }

        private fun timeIdAt(index: Int, fallbackId: Int): Int {
            return timeGroup.childIdAt(index, fallbackId)
        }

        private fun volumeIdAt(index: Int): Int {
            return volumeGroup.childIdAt(index, R.id.volume_one)
        }

        private fun turnOverIdAt(index: Int): Int {
            return turnOverGroup.childIdAt(index, R.id.turnOver_one)
        }

        private fun RadioGroup?.childIdAt(index: Int, fallbackId: Int): Int {
            // getChildAt returns null for an out-of-range index, which selects fallbackId. A null
            // group also yields fallbackId.
            return this?.getChildAt(index)?.id ?: fallbackId
        }

        private fun EditText.setDecimalFilter(maxFractionDigits: Int) {
            filters = arrayOf(DecimalInputFilter(maxFractionDigits))
        }
    }
}
