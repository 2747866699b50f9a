/*
 * Drives the two trigger-price rows of a bracket conditional order, where each trigger is either a
 * specified price or an offset from a base price taken from a combination-grid cell. A two-segment
 * switch picks the mode: index 0 is specified price and index 1 is base price. Each row's EditInfo
 * remembers its current price type and the text typed under each type, and bindPriceRow rebuilds
 * the row's input, labels and buttons from that state. The cell list comes from the view model's
 * combination content and is rebuilt whenever the stock changes. On submit,
 * createCondOrderParamBean copies the switch index, the selected cell's seq and both rows into the
 * parameter bean, and bindCondInfo restores all three from a saved order.
 */
package com.dordevo.trade.condorder.createcond.bracketcond.adapter

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import trade.binding.TransConditionBracketBinding
import com.dordevo.trade.R
import com.dordevo.trade.common.bean.quote.StockInfoBean
import com.dordevo.trade.common.utils.MarginRiskViewUtils
import com.dordevo.trade.condorder.createcond.bracketcond.BracketCondParamBean
import com.dordevo.trade.condorder.createcond.bracketcond.BracketCondVM
import com.dordevo.trade.condorder.createcond.bracketcond.BracketTriggerFragment.ContentView
import com.dordevo.trade.condorder.createcond.bracketcond.widget.BasePricePopWindow
import com.dordevo.trade.condorder.createcond.combination.CombinationCondGridFragment
import com.dordevo.trade.condorder.createcond.common.base.CondParamBean
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.QuotationWrapperBean
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.placeorder.component.submitbutton.QuickBaseCellAdapter
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ui.widget.SimpleTextWatcher
import handler.HandlerUtil

/**
 * 触发条件 组合
 */
class BracketTriggerCombinationAdapter(
    val lifecycleOwner: LifecycleOwner,
    val activity: Activity,
    val viewModel: BracketCondVM,
    val binding: TransConditionBracketBinding,
    private val priceViews: Array<ContentView>
) : IBracketTriggerAdapter {

    /**
     * Per-row input state, indexed like priceViews: 0 is the first trigger row and 1 the second.
     */
    private val editInfos = Array(2) {
        EditInfo(it)
    }

    /**
     * Sections shown in the base-price popup. They are rebuilt by refreshCellInfo and are null
     * before its first run.
     */
    private var sectionInfos: Collection<SectionInfoBean>? = null

    /**
     * seq of the cell chosen as base price, or null when no cell is shown. It survives section
     * rebuilds and is sent as basicPrice.
     */
    private var selectedCellId: Int? = null


    /**
     * Grid position of the combination cell being edited, or 0 when the view model has none. Only
     * the row part is used, to build the base-price sections.
     */
    private val combinationPosition: Int = viewModel?.combinationCondCreateVM?.selectedCellIndex ?: 0
    private val contentCellRow: Int = CombinationCondGridFragment.getContentCellPosition(combinationPosition).first
    private val contentCellCol: Int = CombinationCondGridFragment.getContentCellPosition(combinationPosition).second

    /**
     * The views must be set up before refreshCellInfo fills the base-price layout, so this order
     * is kept.
     */
    init {
        initViews()
        observeStockBean()
        refreshCellInfo()
    }

    private fun initViews() {
        // Both groups are shown here, but bindPriceRow later hides basePriceGroup whenever the
        // switch is on specified price.
        binding.basePriceGroup.isVisible = true
        binding.combinationGroup.isVisible = true

        // init price input
        priceViews.indices
            .forEach {
                setupPriceInput(it)
            }

        // price mode selector
        binding.basePriceLayout.root.setOnClickListener {
            // Batch-sourced orders keep the cell they were created with, so the picker stays
            // closed.
            if (viewModel.isBatchSource()) {
                return@setOnClickListener
            }

            showPopup(it)
        }

        // internal switch
        binding.checkButton.setAdapterBase(object : QuickBaseCellAdapter<String>(
            binding.checkButton,
            arrayListOf(
                ResourceUtils.getString(R.string.ts_specified_price),
                ResourceUtils.getString(R.string.ts_cond_base_price)
            )
        ) {
            @ColorInt
            override fun getNormalBackgroundColor(): Int {
                return ResourceUtils.getColor(R.color.ts_button_normal)
            }

            @ColorInt
            override fun getSelectedBackgroundColor(): Int {
                return ResourceUtils.getColor(R.color.hs_accent)
            }

            override fun getSelectedTextColor(): Int {
                return ResourceUtils.getColor(R.color.hs_accent)
            }

            override fun getMainWidth(): Float {
                return 135f.dpToPx()
            }

            // For batch sources only the segment matching the saved basicPriceType is enabled: "2"
            // allows base price (index 1) and anything else allows specified price (index 0).
            // Other sources use the default rule.
            override fun isIndexEnabled(index: Int): Boolean {
                if (viewModel.isBatchSource()) {
                    val basicPriceType = viewModel.condInfoBean?.orderBean?.basicPriceType
                    val isCombination = basicPriceType == "2"
                    return when (index) {
                        0 -> !isCombination
                        1 -> isCombination
                        else -> true
                    }
                }

                return super.isIndexEnabled(index)
            }

            // bindPriceRow reads the switch's current index to choose layout and type, so it
            // relies on that index already being the new one.
            override fun onCurrentIndexChanged(index: Int) {
                super.onCurrentIndexChanged(index)
                if (index == 0) {
                    // Type 3 matches neither 1 nor 2, so with the switch on index 0 both rows
                    // become SPECIFIED.
                    bindPriceRow(0, 3)
                    bindPriceRow(1, 3)

                    CondStatisticsUtil.condorderClick(viewModel, "触发条件输入框", "指定价")
                } else {
                    // Returning to base price restores each row's last non-specified type, which
                    // EditInfo saved when the row switched to SPECIFIED.
                    bindPriceRow(0, editInfos[0].lastPriceType.condTrackType)
                    bindPriceRow(1, editInfos[1].lastPriceType.condTrackType)
                    CondStatisticsUtil.condorderClick(viewModel, "触发条件输入框", "基准价")
                }
            }
        })
        (binding.checkButton.getAdapterBase() as QuickBaseCellAdapter<*>).notifyCheckIndex(0)
    }

    private fun observeStockBean() {
        // A new stock changes the wind code used to build the sections, so the cell list and shown
        // cell are rebuilt.
        viewModel.stockBeanLiveData.observe(lifecycleOwner) {
            refreshCellInfo()
        }
    }

    private fun setupPriceInput(index: Int) {
        val contentView = priceViews[index]
        val editText = contentView.etPrice

        MarginRiskViewUtils.disableTextSelectionMenu(contentView.etPrice)

        editText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Programmatic resets must not overwrite the remembered text or the tip.
                if (editText.isResetting) {
                    return
                }
                updateRealPriceTip(index)

                val editInfo = editInfos[index]
                // Stores the text under the row's current price type, so switching types and back
                // brings it back.
                editInfo.writeToMemory(s.toString())
            }
        })

        ResourceUtils.getDrawable(activity, R.drawable.ts_condition_price_change).also {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            contentView.btnSwitchCondType.setCompoundDrawables(null, null, null, it)
        }

        contentView.btnSwitchCondType.setOnClickListener {
            // Toggles only between the two base-price types: percent goes to spread (2) and
            // anything else goes to percent (1).
            if (editInfos[index].currentPriceType == PriceType.BASE_PRICE_PERCENT) {
                bindPriceRow(index, 2)
                CondStatisticsUtil.condorderClick(viewModel, "触发条件功能位", "切换为价差")
            } else {
                bindPriceRow(index, 1)
                CondStatisticsUtil.condorderClick(viewModel, "触发条件功能位", "切换为百分比")
            }
        }

        editText.addOnFocusChangeListener { _, _ ->
            updateRealPriceTip(index)
        }
    }

    /**
     * Only a specified price has a real-price tip; the base-price types clear it.
     */
    private fun updateRealPriceTip(index: Int) {
        val currentPriceType = editInfos[index].currentPriceType
        if (currentPriceType == PriceType.SPECIFIED) {
            showRealPriceTip(
                index,
                formatPriceLimit(
                    viewModel.stockInfo,
                    priceViews[index].etPrice.text ?: ""
                )
            )
        } else {
            showRealPriceTip(index, "")
        }
    }

    /**
     * The tip shows only when it has text and the row's input has focus. INVISIBLE keeps its
     * space, so the layout does not jump.
     */
    private fun showRealPriceTip(index: Int, tips: String?) {
        val contentView = priceViews[index]
        contentView.tvRealCondPrice.text = tips
        contentView.tvRealCondPrice.visibility =
            if (!TextUtils.isEmpty(tips) && contentView.etPrice.hasFocus()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Empty or unparsable input parses to 0.0, which gives no tip, as does a missing stock.
     * Otherwise the stock formats the price against its price limits.
     */
    private fun formatPriceLimit(stockInfoBean: StockInfoBean?, editText: CharSequence): String {
        val price = StringUtils2.parseDoubleOrZero(editText)
        if (stockInfoBean == null || price == 0.0) {
            return ""
        }

        return stockInfoBean.getPriceLimitStringWithEdit(price, true)!!
    }

    private fun refreshCellInfo() {
        sectionInfos = BasePriceListAdapter.buildSections(
            contentCellRow,
            viewModel.stockBean?.windCode,
            viewModel.combinationCondCreateVM?.contentLD?.value
        )

        // Keeps the previous selection if a cell with the same seq still exists. Otherwise it
        // takes the first section that holds a cell, and it gives null when no section does.
        val cellInfo = sectionInfos?.firstOrNull { it.t?.seq == selectedCellId }?.t
            ?: sectionInfos?.firstOrNull { it.t != null }?.t

        showCellInfo(cellInfo)
    }

    private fun showCellInfo(cellInfo: CellShowInfoBean?) {
        val hasCondition = cellInfo != null

        // The picker is enabled and drawn as a plain rounded box only when a cell exists and the
        // order is not batch-sourced. Otherwise it gets the accent stroke background.
        binding.basePriceLayout.rootLayout.isEnabled = hasCondition && !viewModel.isBatchSource()
        binding.basePriceLayout.bsTV.isVisible = hasCondition
        // The buy/sell badge and the code/price title show together with a cell, and the plain
        // stock code shows in their place without one.
        binding.basePriceLayout.toTitleCodeTV.isVisible = binding.basePriceLayout.bsTV.isVisible
        binding.basePriceLayout.toStockCodeTV.isVisible = !binding.basePriceLayout.toTitleCodeTV.isVisible
        binding.basePriceLayout.toArrowIV.isVisible = true
        rotateArrow(expand = false)
        binding.basePriceLayout.rootLayout.setBackgroundResource(
            if (hasCondition && !viewModel.isBatchSource()) {
                R.drawable.trans_round_rect
            } else {
                R.drawable.trans_stroke_accent_r3_selector
            }
        )

        // Clears the selection when no cell exists, so a later submit sends an empty basicPrice.
        selectedCellId = cellInfo?.seq

        if (cellInfo != null) {
            binding.basePriceLayout.condTypeTV.text = ResourceUtils.getFormattedString(R.string.ts_cond_type_deal_price, cellInfo.condTypeName)
            binding.basePriceLayout.bsTV.text = SubmitButtonUtils.getActionButtonText(cellInfo.bsInt)
            binding.basePriceLayout.bsTV.setBackgroundResource(SubmitButtonUtils.getBackgroundDrawable(cellInfo.bsInt))
            // The title shows the code without its exchange suffix plus the cell's price string.
            binding.basePriceLayout.toTitleCodeTV.text = "${StockCodeUtils.stripExchangeSuffix(cellInfo.stockCode)} ${cellInfo.priceStr}"

            if (viewModel.isBatchSource()) {
                binding.basePriceLayout.toTitleCodeTV.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            }
        } else {
            binding.basePriceLayout.condTypeTV.setText(R.string.ts_select_base_price_tip)
        }
    }

    private fun showPopup(relyView: View) {
        // Nothing to pick from, so no popup and the arrow stays collapsed.
        if (sectionInfos.isNullOrEmpty()) {
            return
        }

        object : BasePricePopWindow(
            relyView.context,
            relyView.width,
            sectionInfos!!,
            selectedCellId,
            ::onCellSelected
        ) {
            /**
             * However the popup closes, the arrow turns back to collapsed.
             */
            override fun dismiss() {
                super.dismiss()
                rotateArrow(expand = false)
            }
        }.showAsDropDown(relyView, 0, 0)

        rotateArrow(expand = true)
    }

    /**
     * A picked cell becomes selectedCellId through showCellInfo and is sent on the next submit.
     */
    private fun onCellSelected(cellShowInfoBean: CellShowInfoBean) {
        showCellInfo(cellShowInfoBean)
    }

    private fun updateUnitLabels(contentView: ContentView, unitAdd: Double, unitMinus: Double) {
        contentView.tvUnitAdd.text = StringUtils2.formatPlainNumber(unitAdd)
        contentView.tvUnitMinus.text = StringUtils2.formatPlainNumber(unitMinus)
    }

    /**
     * 180° is the collapsed arrow and 0° the expanded one. Zero duration makes the turn immediate.
     */
    private fun rotateArrow(expand: Boolean) {
        val arrow = binding.basePriceLayout.toArrowIV

        if (!expand) {
            arrow.animate().setDuration(0).rotation(180f)
        } else {
            arrow.animate().setDuration(0).rotation(0f)
        }
    }


    override fun createCondOrderParamBean(
        isHoldStock: Boolean,
        baseCondParamBean: CondParamBean
    ) {
        // Switch index 0 means specified price. That mode sends no base-price type, and index 1
        // sends "2" for a combination base price.
        val isCondition = binding.checkButton.getAdapterBase()?.getCurrentIndex() == 0
        val basicPriceType = if (isCondition) null else "2"

        val basicPrice = if (isCondition) null else {
            // The selected cell's seq as text, for example seq 7 gives "7". Without a selection
            // the value is empty.
            StringUtils2.toStringOrEmpty(selectedCellId)
        }

        val cond1Value = priceViews[0].etPrice.text?.toString()
        val cond1TrackType = editInfos[0].currentPriceType.condTrackType
        val cond2Value = priceViews[1].etPrice.text?.toString()
        val cond2TrackType = editInfos[1].currentPriceType.condTrackType

        (baseCondParamBean as BracketCondParamBean).apply {
            // A blank row leaves its value, real value and track type in the bean untouched.
            if (!cond1Value.isNullOrBlank()) {
                triggerCondValue = cond1Value
                // 指定价格
                if (isCondition) {
                    // Only a specified price gets a numeric real value, for example "12.50" gives
                    // 12.5. Unparsable text gives 0.0.
                    realTriggerCondValue =  StringUtils2.parseDoubleOrZero(cond1Value)
                }
                // 触发条件追踪方式
                this.triggerCondType = cond1TrackType
            }
            if (!cond2Value.isNullOrBlank()) {
                triggerCondValue2 = cond2Value
                // 指定价格
                if (isCondition) {
                    realTriggerCondValue2 =  StringUtils2.parseDoubleOrZero(cond2Value)
                }
                // 触发条件追踪方式
                this.triggerCondType2 = cond2TrackType
            }
            // 条件List基准价格类型
            this.basicPriceType = basicPriceType
            // 条件List基准价格
            if (!isCondition) {
                this.basicPrice = basicPrice
            } else {
                this.basicPrice = null
            }
            // 是否持仓股组合
            this.isHoldStock = isHoldStock || viewModel.isStockInCombination(viewModel.stockBean)
        }
    }

    override fun updateQuotationWrapperBean(quotationWrapperBean: QuotationWrapperBean) {
    }

    override fun bindCondInfo(condInfoBean: CondInfoBean?) {
        if(condInfoBean == null){
            return
        }
        val orderBean = condInfoBean?.orderBean?:return
        // Any basicPriceType other than "2" is restored as specified price. The switch is set
        // before the rows because bindPriceRow reads its index.
        val isCondition = orderBean.basicPriceType != "2"
        if(isCondition){
            binding.checkButton.getAdapterBase()?.notifyCheckIndex(0)
        }else{
            binding.checkButton.getAdapterBase()?.notifyCheckIndex(1)
            // The saved base price is the cell seq as text. Unparsable text leaves no selection,
            // and refreshCellInfo then falls back to the first available cell.
            selectedCellId = orderBean.basicPrice?.toIntOrNull()
            refreshCellInfo()
        }

        if(isCondition){
            restoreCond(
                condType = orderBean.cond1Type,
                condValueType = 3,
                condValue = orderBean.cond1ValueStr
            )
            restoreCond(
                condType = orderBean.cond2Type,
                condValueType = 3,
                condValue =  orderBean.cond2ValueStr
            )
        }else{

            restoreCond(
                condType = orderBean.cond1Type,
                condValueType = StringUtils2.parseIntOrZero(orderBean.cond1TrackType),
                condValue = orderBean.cond1ValueStr
            )
            restoreCond(
                condType = orderBean.cond2Type,
                condValueType = StringUtils2.parseIntOrZero(orderBean.cond2TrackType),
                condValue = orderBean.cond2ValueStr
            )
        }


    }

    override fun updateCostPrice(isHoldStock: Boolean, costPrice: String?) {
        // nothing
    }

    override fun resetState() {
        priceViews.forEach {
            // The input's own reset is used so the text watcher skips it and does not write the
            // cleared text into memory.
            it.etPrice.reset()
        }
        editInfos.forEach {
            it.clearMemory()
        }
        // Sets the index directly instead of through notifyCheckIndex.
        binding.checkButton.currentIndex = 0
    }

    /**
     * Does nothing when the value or condition type is blank. Condition type 1 fills the first row
     * and any other value the second.
     */
    private fun restoreCond(condType: String?, condValueType: Int?, condValue: String?) {
        if (StringUtils2.isBlank(condValue) || condType.isNullOrBlank()) {
            return
        }

        if (StringUtils2.parseIntOrZero(condType) == 1) {
            // The row is rebound before its text is set, so digits and formatting match the
            // restored type. The new text is then saved into that type's memory by the watcher.
            bindPriceRow(
                0,
                condValueType = condValueType
            )
            priceViews[0].etPrice.setText(condValue)
        } else {
            bindPriceRow(
                1,
                condValueType = condValueType
            )
            priceViews[1].etPrice.setText(condValue)
        }
    }

    /**
     * Rebuilds one row for the given track type. Every call also resets the shared visibility from
     * the switch: the plus and minus buttons show only for specified price, and the base-price and
     * change-condition groups only for base price.
     */
    private fun bindPriceRow(position: Int, condValueType: Int?) {
        val isCondition = binding.checkButton.getAdapterBase()?.getCurrentIndex() == 0
        binding.changeConditionGroup.isVisible = !isCondition
        binding.conditionAddButton1.isVisible = isCondition
        binding.conditionAddButton2.isVisible = isCondition
        binding.conditionMinusButton1.isVisible = isCondition
        binding.conditionMinusButton2.isVisible = isCondition
        binding.basePriceGroup.isVisible = !isCondition
        // 追踪方式: 1 百分比, 2 价差
        val priceType = when {
            condValueType == 1 -> PriceType.BASE_PRICE_PERCENT
            condValueType == 2 -> PriceType.BASE_PRICE_SPREAD
            isCondition -> PriceType.SPECIFIED
            else -> PriceType.BASE_PRICE_SPREAD
        }

        val content = priceViews[position]

        val editInfo = editInfos[position]
        // The type is set before reading memory, so the row shows the text kept for the new type.
        editInfo.currentPriceType = priceType

        val digits = priceType.getDigit(
            viewModel.stockDataType,
            editInfo.getMemory()
        )

        if (priceType == PriceType.SPECIFIED) {
            // Stepping needs a stock to step against, so the buttons do nothing until one is
            // loaded.
            content.btnAdd.setOnClickListener {
                if (viewModel.stockBean == null) {
                    return@setOnClickListener
                }
                content.etPrice.addPrice()

                updateRealPriceTip(position)
            }

            content.btnMinus.setOnClickListener {
                if (viewModel.stockBean == null) {
                    return@setOnClickListener
                }
                content.etPrice.minusPrice()

                updateRealPriceTip(position)
            }

            // The unit labels are updated in a posted runnable instead of inside the callback. The
            // callback passes the minus unit first.
            content.etPrice.setOnUnitPriceChangedListener { unitMinus: Double, unitAdd: Double ->
                HandlerUtil.post(
                    Runnable { updateUnitLabels(content, unitAdd, unitMinus) }
                )
            }
            // A specified price is formatted with a variable digit count, while the base-price
            // types use a fixed count.
            content.etPrice.setNeedFormat(true)
            content.etPrice.setNeedFixedDigits(-1)
            content.etPrice.setDigits(digits)
        } else {
            content.etPrice.setNeedFormat(false)
            content.etPrice.setNeedFixedDigits(digits)
            content.etPrice.setDigits(digits)
        }

        content.etConditionPercent.isVisible = priceType.showPercent
        // Replaces the row text with the remembered text for the new type, or clears it when
        // nothing was kept.
        content.etPrice.setText(editInfo.getMemory())
        content.etPrice.setHint(editInfo.getHintRes())
        // Specified price has no switch label, so the button keeps its old text.
        if (editInfo.getPriceTypeNameRes() != 0) {
            content.btnSwitchCondType.setText(editInfo.getPriceTypeNameRes())
        }

        content.tvCondTitle.setText(editInfo.getTitleRes())
    }

    inner class EditInfo(private val position: Int) {
        /**
         * Entering SPECIFIED from a base type records that base type in lastPriceType. For example
         * percent → specified → base-price mode restores percent, and a row never set to a base
         * type falls back to spread.
         */
        var currentPriceType: PriceType = PriceType.SPECIFIED
            set(value) {
                if (value == PriceType.SPECIFIED && field != PriceType.SPECIFIED) {
                    lastPriceType = field
                }
                field = value
            }

        var lastPriceType = PriceType.BASE_PRICE_SPREAD

        @StringRes
        fun getPriceTypeNameRes(): Int {
            return when (currentPriceType) {
                PriceType.BASE_PRICE_SPREAD -> R.string.ts_condition_percentage
                PriceType.BASE_PRICE_PERCENT -> R.string.ts_condition_spread
                else -> 0
            }
        }

        @StringRes
        fun getHintRes(): Int {
            // Hints and titles are per-type arrays indexed by the row position, 0 or 1.
            return currentPriceType.hint[position]
        }

        @StringRes
        fun getTitleRes(): Int {
            return currentPriceType.title[position]
        }

        /**
         * Typed text kept separately for each of the three price types, so each type restores its
         * own value.
         */
        private val memory = mutableMapOf(
            PriceType.SPECIFIED to "",
            PriceType.BASE_PRICE_SPREAD to "",
            PriceType.BASE_PRICE_PERCENT to ""
        )

        fun clearMemory() {
            // Empties every entry but keeps the keys, so getMemory still returns "" for each type.
            memory.keys.forEach { key ->
                memory[key] = ""
            }
        }

        fun getMemory(): String {
            return memory[currentPriceType] ?: ""
        }

        fun writeToMemory(content: String) {
            memory[currentPriceType] = content
        }
    }
}
