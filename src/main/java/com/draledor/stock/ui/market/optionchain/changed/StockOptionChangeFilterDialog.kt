/*
 * Shows an option-move filter dialog for the UNDERLYING scene and commits the user's choices
 * through OptionMoveFilterService. The committed state seeds a private content page of tag grids,
 * radio groups and two ratio inputs; confirm maps the page back into a state and commits it, while
 * reset commits a freshly reset draft. A failed commit shows a toast and skips the listener and
 * the rest of the step. Colors are applied when the view is created and again from onThemeChanged,
 * between EventBus2 registration in onViewCreated and unregistration in onDestroyView.
 */
package com.draledor.stock.ui.market.optionchain.changed

import com.bravodex.quotes.option.ui.change.DecimalInputFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.quotes.ThemeMode
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.quote.options.OptionMoveFilterService
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterScene
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterState
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterValidationError
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.dialog.FilterDialogFragment
import com.draledor.stock.ui.dialog.filter.FilterPage
import com.draledor.stock.ui.market.optionanomaly.trackers.OptionAnomalyTracker
import com.draledor.stock.ui.market.optionanomaly.trackers.OptionScreenerTrackingValues
import eventbus.EventBus2

/**
 * Acts as both the dialog shell and an EventBus2 listener; the page it creates does the widget
 * work and this class owns the service commits, tracking and theming.
 */
class StockOptionChangeFilterDialog : FilterDialogFragment(), EventBus2.EventListener {

    /**
     * Called only after a commit succeeds, from either reset or confirm.
     */
    interface OnFilterAppliedListener {
        fun onFilterApplied()
    }

    /**
     * Set by createFilterContent; until then it is null, so onConfirm returns early and reset and
     * theming skip the page.
     */
    private var content: StockOptionChangeFilterContent? = null
    private var listener: OnFilterAppliedListener? = null

    fun setOnFilterAppliedListener(listener: OnFilterAppliedListener?) {
        this.listener = listener
    }

    override fun getTitle(): String = ResourceUtils.getString(R.string.screen_out)

    /**
     * The page starts from the committed state, not a draft, so reopening the dialog shows what
     * was last applied.
     */
    override fun createFilterContent(): FilterPage {
        val service = OptionMoveFilterService
        return StockOptionChangeFilterContent(
            service.loadCommitted(OptionMoveFilterScene.UNDERLYING),
        ).also { content = it }
    }

    /**
     * Reset is committed at once rather than left as an edit. The page is rebound and the listener
     * told only on success; unlike onConfirm, no super call follows.
     */
    override fun onReset() {
        val service = OptionMoveFilterService
        val resetState = service.resetDraft(OptionMoveFilterScene.UNDERLYING)
        val commitResult = service.commitDraft(OptionMoveFilterScene.UNDERLYING, resetState)
        if (!commitResult.isValid) {
            showValidationErrors(commitResult.validationErrors)
            return
        }
        content?.reset(resetState)
        listener?.onFilterApplied()
    }

    /**
     * On a failed commit the method returns before tracking, the listener and super.onConfirm.
     */
    override fun onConfirm() {
        val currentState = content?.getState() ?: return
        val service = OptionMoveFilterService
        val commitResult = service.commitDraft(OptionMoveFilterScene.UNDERLYING, currentState)
        if (!commitResult.isValid) {
            showValidationErrors(commitResult.validationErrors)
            return
        }
        // The service may return no state on success; the submitted state is then used for
        // tracking.
        val committedState = commitResult.state ?: currentState
        OptionAnomalyTracker.trackScreenerFilter(
            2,
            OptionScreenerTrackingValues.fromUnderlying(committedState),
        )
        listener?.onFilterApplied()
        super.onConfirm()
    }

    /**
     * The page's cancelChecked does nothing, so closing leaves the widgets as the user left them.
     */
    override fun onClose2() {
        content?.cancelChecked()
    }

    override fun getWindowHeight(): Int {
        // Multiplies before dividing in integer math, e.g. 2400 px gives 2400 * 5 / 6 = 2000.
        return resources.displayMetrics.heightPixels * 5 / 6
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OptionAnomalyTracker.trackScreenerView(2)
        confirmButton.background =
            DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_accent), 8f.dpToPx())
        (resetButton.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
            params.width = 80.dpToPxInt()
            resetButton.layoutParams = params
        }
        // Registration lets theme changes reach onThemeChanged; the matching unregister is in
        // onDestroyView.
        EventBus2.getInstance().register(this)
        applyColors(view)
    }

    override fun onDestroyView() {
        EventBus2.getInstance().unregister(this)
        super.onDestroyView()
    }

    override fun onThemeChanged() {
        // After onDestroyView the view is null and the call is skipped.
        view?.let { applyColors(it) }
    }

    // Re-applies day/night colors and backgrounds to the dialog and its filter controls.
    private fun applyColors(dialogView: View) {
        val isLightTheme = ThemeMode.isLightTheme()
        val textPrimary = ResourceUtils.getColor(
            if (isLightTheme) R.color.stock_option_filter_text_primary
            else R.color.stock_option_filter_text_primary_night,
        )
        val textHint = ResourceUtils.getColor(
            if (isLightTheme) R.color.stock_option_filter_text_hint
            else R.color.stock_option_filter_text_hint_night,
        )
        val textColor = AppCompatResources.getColorStateList(
            requireContext(),
            if (isLightTheme) R.color.stock_option_filter_chip_text
            else R.color.stock_option_filter_chip_text_night,
        )
        val tagBackgroundRes = if (isLightTheme) R.drawable.bg_stock_option_filter_chip
        else R.drawable.bg_stock_option_filter_chip_night
        val dialogBgRes = if (isLightTheme) R.drawable.bg_stock_option_filter_dialog
        else R.drawable.bg_stock_option_filter_dialog_night
        val dividerBgRes = if (isLightTheme) R.drawable.bg_stock_option_filter_divider
        else R.drawable.bg_stock_option_filter_divider_night
        val tagBackground = AppCompatResources.getDrawable(requireContext(), tagBackgroundRes)

        // The divider drawable is set only when the root view is a LinearLayout.
        dialogView.background = AppCompatResources.getDrawable(requireContext(), dialogBgRes)
        (dialogView as? LinearLayout)?.dividerDrawable =
            AppCompatResources.getDrawable(requireContext(), dividerBgRes)

        dialogView.findViewById<TextView>(R.id.type_name)?.setTextColor(textPrimary)
        dialogView.findViewById<TextView>(R.id.reset_btn)?.apply {
            setTextColor(textPrimary)
            setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (isLightTheme) com.dordevo.common.R.drawable.qt_reset
                else com.dordevo.common.R.drawable.qt_reset_night,
                0,
                0,
            )
        }
        dialogView.findViewById<ImageView>(R.id.close_btn)?.imageTintList =
            ColorStateList.valueOf(textPrimary)
        headerIds.forEach { headerId ->
            dialogView.findViewById<TextView>(headerId)?.setTextColor(textPrimary)
        }
        chipIds.forEach { chipId ->
            dialogView.findViewById<TextView>(chipId)?.setTextColor(textColor)
        }
        // Each view gets its own mutable copy so state changes are not shared.
        backgroundIds.forEach { viewId ->
            dialogView.findViewById<View>(viewId)?.background =
                tagBackground?.constantState?.newDrawable()?.mutate()
        }
        inputIds.forEach { inputId ->
            dialogView.findViewById<EditText>(inputId)?.apply {
                setTextColor(textPrimary)
                setHintTextColor(textHint)
            }
        }
        separatorTextIds.forEach { separatorId ->
            dialogView.findViewById<TextView>(separatorId)?.setTextColor(textHint)
        }
        // The tag grid items are not in chipIds, so the adapters are updated separately with the
        // same colors and chip background.
        content?.updateTagAppearance(textColor!!, tagBackgroundRes)
    }

    // Only the ratio range error is shown to the user.
    private fun showValidationErrors(errors: List<OptionMoveFilterValidationError>) {
        // Any other error in the list leaves the dialog open with no message.
        if (errors.isEmpty()) return
        if (errors.contains(OptionMoveFilterValidationError.VOLUME_OPEN_INTEREST_RATIO_RANGE)) {
            // Built the same way as the ratio section title, so the toast names the field as it
            // appears on screen; it replaces the {field} placeholder in the localized error text.
            val fieldName = "${StockOptionChangeFilterText.volume.toLocal()}/${StockOptionChangeFilterText.openInterest.toLocal()}"
            val message = StockOptionChangeFilterText.rangeError.toLocal().replace("{field}", fieldName)
            ToastUtil.showShortText(message)
        }
    }

    /**
     * Keeps the last committed or reset state as its base; getState lays the widget values over
     * that base, so fields the widgets do not show pass through unchanged.
     */
    private class StockOptionChangeFilterContent(
        private var state: OptionMoveFilterState,
    ) : FilterPage() {
        /**
         * All widget and adapter fields stay null until initContentView runs.
         */
        private var attitudeList: RecyclerView? = null
        private var statusList: RecyclerView? = null
        private var attitudeAdapter: OptionFilterTagAdapter? = null
        private var statusAdapter: OptionFilterTagAdapter? = null
        private var timeGroup: RadioGroup? = null
        private var volumeGroup: RadioGroup? = null
        private var turnoverGroup: RadioGroup? = null
        private var ratioMinInput: EditText? = null
        private var ratioMaxInput: EditText? = null

        override fun getLayoutResId(): Int = R.layout.dialog_stock_option_change_filter

        /**
         * Order matters: views are looked up first, then labels are set and adapters built, and
         * bindState comes last because it returns early while attitudeAdapter is null.
         */
        override fun initContentView(contentView: View) {
            attitudeList = contentView.findViewById(R.id.rg_stock_option_filter_attitude)
            statusList = contentView.findViewById(R.id.rg_stock_option_filter_status)
            timeGroup = contentView.findViewById(R.id.rg_stock_option_filter_time)
            volumeGroup = contentView.findViewById(R.id.rg_stock_option_filter_volume)
            turnoverGroup = contentView.findViewById(R.id.rg_stock_option_filter_turnover)
            ratioMinInput = contentView.findViewById(R.id.et_stock_option_filter_ratio_min)
            ratioMaxInput = contentView.findViewById(R.id.et_stock_option_filter_ratio_max)

            bindHeaders(contentView)

            val uiState = StockOptionChangeFilterStateMapper.toUiState(state)
            val isLightTheme = ThemeMode.isLightTheme()
            val tagBackgroundRes = if (isLightTheme) R.drawable.bg_stock_option_filter_chip
            else R.drawable.bg_stock_option_filter_chip_night
            val textColor = AppCompatResources.getColorStateList(
                contentView.context,
                if (isLightTheme) R.color.stock_option_filter_chip_text
                else R.color.stock_option_filter_chip_text_night,
            )

            // The fallbacks here (1 for attitude, 0 for status) match those in getState and
            // bindState; change them together.
            attitudeAdapter = createTagAdapter(
                recyclerView = attitudeList,
                items = StockOptionChangeFilterText.attitudeOptions.map { it.toLocal() },
                selectedIndex = uiState.attitudeIndex,
                defaultIndex = 1,
                backgroundRes = tagBackgroundRes,
                textColor = textColor!!,
            )
            statusAdapter = createTagAdapter(
                recyclerView = statusList,
                items = StockOptionChangeFilterText.valueStatusOptions.map { it.toLocal() },
                selectedIndex = uiState.valueStatusIndex,
                defaultIndex = 0,
                backgroundRes = tagBackgroundRes,
                textColor = textColor,
            )
            // Both ratio bounds take at most two decimal places.
            ratioMinInput?.setDecimalFilter(maxFractionDigits = 2)
            ratioMaxInput?.setDecimalFilter(maxFractionDigits = 2)
            bindState(state)
        }

        /**
         * Rebinds from the base state, dropping any unsaved edits on screen.
         */
        override fun resetChecked() {
            bindState(state)
        }

        override fun cancelChecked() = Unit

        /**
         * Missing widgets fall back to fixed indices (attitude 1, status 0, time 3, volume 0,
         * turnover 0). Ratio bounds go to the mapper as raw text, empty when there is none.
         */
        fun getState(): OptionMoveFilterState {
            val uiState = StockOptionChangeFilterUiState(
                attitudeIndex = attitudeAdapter?.selectedIndex ?: 1,
                valueStatusIndex = statusAdapter?.selectedIndex ?: 0,
                timeIndex = timeGroup?.checkedIndex(defaultIndex = 3) ?: 3,
                quantityIndex = volumeGroup?.checkedIndex(defaultIndex = 0) ?: 0,
                turnoverIndex = turnoverGroup?.checkedIndex(defaultIndex = 0) ?: 0,
                ratioMin = ratioMinInput?.text?.toString().orEmpty(),
                ratioMax = ratioMaxInput?.text?.toString().orEmpty(),
            )
            return StockOptionChangeFilterStateMapper.toKmpState(state, uiState)
        }

        /**
         * Replacing the base means later getState and resetChecked calls work from the reset
         * state.
         */
        fun reset(resetState: OptionMoveFilterState) {
            state = resetState
            bindState(resetState)
        }

        fun updateTagAppearance(textColor: ColorStateList, backgroundRes: Int) {
            attitudeAdapter?.updateAppearance(textColor, backgroundRes)
            statusAdapter?.updateAppearance(textColor, backgroundRes)
        }

        /**
         * The non-null assertions require every one of these ids in the layout. Volume and
         * turnover labels are used as given, while the other texts go through toLocal.
         */
        private fun bindHeaders(contentView: View) {
            contentView.findViewById<TextView>(R.id.tv_stock_option_filter_attitude_title)!!.text =
                StockOptionChangeFilterText.attitudeHeader.toLocal()
            contentView.findViewById<TextView>(R.id.tv_stock_option_filter_status_title)!!.text =
                StockOptionChangeFilterText.valueStatusHeader.toLocal()
            contentView.findViewById<TextView>(R.id.tv_stock_option_filter_ratio_title)!!.text =
                "${StockOptionChangeFilterText.volume.toLocal()}/${StockOptionChangeFilterText.openInterest.toLocal()}"
            contentView.findViewById<TextView>(R.id.tv_stock_option_filter_time_title)!!.text =
                StockOptionChangeFilterText.timeHeader.toLocal()
            contentView.findViewById<TextView>(R.id.tv_stock_option_filter_volume_title)!!.text =
                StockOptionChangeFilterText.volume.toLocal()
            contentView.findViewById<TextView>(R.id.tv_stock_option_filter_turnover_title)!!.text =
                StockOptionChangeFilterText.turnover.toLocal()
            fillRadioTexts(
                group = contentView.findViewById(R.id.rg_stock_option_filter_time)!!,
                texts = StockOptionChangeFilterText.timeOptions.map { it.toLocal() },
            )
            fillRadioTexts(
                group = contentView.findViewById(R.id.rg_stock_option_filter_volume)!!,
                texts = StockOptionChangeFilterText.quantityOptions,
            )
            fillRadioTexts(
                group = contentView.findViewById(R.id.rg_stock_option_filter_turnover)!!,
                texts = StockOptionChangeFilterText.turnoverOptions,
            )
        }

        /**
         * Extra children or extra texts are ignored, e.g. four buttons and three texts leave the
         * fourth button with its layout text.
         */
        private fun fillRadioTexts(group: RadioGroup, texts: List<CharSequence>) {
            val itemCount = minOf(group.childCount, texts.size)
            for (index in 0 until itemCount) {
                (group.getChildAt(index) as? TextView)?.text = texts[index]
            }
        }

        private fun createTagAdapter(
            recyclerView: RecyclerView?,
            items: List<CharSequence>,
            selectedIndex: Int,
            defaultIndex: Int,
            backgroundRes: Int,
            textColor: ColorStateList,
        ): OptionFilterTagAdapter {
            // The adapter is built even when the RecyclerView is missing, so selection state still
            // exists for getState.
            return OptionFilterTagAdapter(items, selectedIndex, defaultIndex, backgroundRes, textColor)
                .also { tagAdapter ->
                    recyclerView?.setupOptionFilterTagGrid(tagAdapter)
                }
        }

        /**
         * Does nothing before initContentView has built the adapters.
         */
        private fun bindState(filterState: OptionMoveFilterState) {
            if (attitudeAdapter == null) return
            val uiState = StockOptionChangeFilterStateMapper.toUiState(filterState)
            attitudeAdapter?.selectIndex(uiState.attitudeIndex, 1)
            statusAdapter?.selectIndex(uiState.valueStatusIndex, 0)
            timeGroup?.check(uiState.timeIndex, defaultIndex = 3)
            volumeGroup?.check(uiState.quantityIndex, defaultIndex = 0)
            turnoverGroup?.check(uiState.turnoverIndex, defaultIndex = 0)
            ratioMinInput?.setText(uiState.ratioMin)
            ratioMaxInput?.setText(uiState.ratioMax)
        }

        // Checks the child at index, falling back to defaultIndex when it does not exist.
        private fun RadioGroup.check(index: Int, defaultIndex: Int) {
            // An out-of-range index falls back, e.g. index 6 in the four-child time group checks
            // child 3.
            val target = getChildAt(index) ?: getChildAt(defaultIndex)
            check(target.id)
        }

        /**
         * Compares child ids with the checked id by position, so with nothing checked the default
         * index is returned.
         */
        private fun RadioGroup.checkedIndex(defaultIndex: Int): Int {
            for (index in 0 until childCount) {
                if (getChildAt(index).id == checkedRadioButtonId) return index
            }
            return defaultIndex
        }

        private fun EditText.setDecimalFilter(maxFractionDigits: Int) {
            filters = arrayOf<InputFilter>(DecimalInputFilter(maxFractionDigits))
        }
    }

    private companion object {
        /**
         * Holds the twelve time, volume and turnover radio buttons, which take the chip text
         * color.
         */
        val chipIds = listOf(
            R.id.rb_stock_option_filter_time_1,
            R.id.rb_stock_option_filter_time_2,
            R.id.rb_stock_option_filter_time_3,
            R.id.rb_stock_option_filter_time_4,
            R.id.rb_stock_option_filter_volume_1,
            R.id.rb_stock_option_filter_volume_2,
            R.id.rb_stock_option_filter_volume_3,
            R.id.rb_stock_option_filter_volume_4,
            R.id.rb_stock_option_filter_turnover_1,
            R.id.rb_stock_option_filter_turnover_2,
            R.id.rb_stock_option_filter_turnover_3,
            R.id.rb_stock_option_filter_turnover_4,
        )

        val headerIds = listOf(
            R.id.tv_stock_option_filter_attitude_title,
            R.id.tv_stock_option_filter_status_title,
            R.id.tv_stock_option_filter_ratio_title,
            R.id.tv_stock_option_filter_time_title,
            R.id.tv_stock_option_filter_volume_title,
            R.id.tv_stock_option_filter_turnover_title,
        )

        val inputIds = listOf(
            R.id.et_stock_option_filter_ratio_min,
            R.id.et_stock_option_filter_ratio_max,
        )

        val separatorTextIds = listOf(R.id.tv_stock_option_filter_ratio_separator)

        /**
         * All fourteen views get their own copy of the chip background, the two ratio inputs
         * included.
         */
        val backgroundIds = chipIds + inputIds
    }
}
