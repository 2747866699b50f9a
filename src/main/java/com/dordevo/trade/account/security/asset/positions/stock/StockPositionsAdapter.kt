/*
 * Binds stock position rows for a RecyclerView through BaseQuickAdapter, drawing each model either
 * as a detailed item row or as a collapsible section header. convert routes each row to one of
 * these two layouts and masks values when the row is hidden. It draws the shared button bar for
 * whichever row buttonTarget picks against expandedStockKey, and it shows code-change tips looked
 * up in stockExtNotices. expansionChanged, notifyFieldSortChange and setStockExtNoticeMapAndUpdate
 * change that adapter state and then trigger the matching full, single-row or payload refresh.
 * Payload refreshes tagged "positionCodeChange" redraw only the tips strip.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import binding2.StockPositionItemBinding
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.formatPercent as formatVolatility
import com.hs.kmp.baselib.utils.roundToThreeDecimals
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.baselib.utils.toDisplayText
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.HK
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.HoldingTagUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollState
import com.dordevo.trade.account.R
import com.dordevo.trade.account.assetchange.change.vm.AssetChangeVM
import com.dordevo.trade.account.assetinfo.bean.PlanCVNoticeData
import com.dordevo.trade.account.assetinfo.bean.PlanSONoticeData
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.dordevo.trade.account.common.setTextWithRedGreen as setProfitTextWithGKey
import com.dordevo.trade.account.common.setTextWithDesensitize as setTextWithGKey
import com.dordevo.trade.account.security.asset.positions.PositionVisibilityHelper
import com.dordevo.trade.account.security.asset.positions.stock.vm.PositionDueRemindUtil
import com.dordevo.trade.account.security.asset.positions.stock.vm.StockPositionRows
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.utils.OptionFourElement
import com.dordevo.trade.common.utils.sort.dynamicOrderViews
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.formatGroupedNumber as formatGroupedIfInteger
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ext.dpToPxInt

open class StockPositionsAdapter(
    private val context: Context?,
    private val visibilityHelper: PositionVisibilityHelper,
    private val sortFieldProvider: () -> List<String>,
    private val horizontalScrollState: SharedHorizontalScrollState
) : BaseQuickAdapter<StockPositionUiModel, BaseViewHolder>(R.layout.trade_item_stock_position) {

    /**
     * Null until setStockExtNoticeMapAndUpdate runs. Keys are stock codes with the exchange suffix
     * stripped. The close button on a tip removes its key from this map, so later binds skip that
     * notice.
     */
    private var stockExtNotices: MutableMap<String, StockExtNotice>? = null

    /**
     * Row key whose button bar is open. It is reset to an empty string on collapse and is compared
     * with item.rowKey and passed to StockPositionRows.buttonTarget.
     */
    private var expandedStockKey: String? = ""

    /**
     * Both placeholder strings are resolved once, when the adapter is built, not on every bind.
     */
    private val defaultValue: String = ResourceToolExt.toResStr(R.string.default_value)

    private val hiddenText: String = ResourceUtils.getStringById(R.string.c_text_hide3)

    /**
     * Read from the provider only once, at construction. After that only notifyFieldSortChange
     * replaces it, and every bind uses it to order the value columns.
     */
    private var sortFields: List<String> = sortFieldProvider()

    private fun StockPositionItemBinding.updateDelayFlag(item: StockPositionUiModel, isShow: Boolean) {
        ivQuoteDelayFlag.visibility = if (item.isDelayTime && isShow) View.VISIBLE else View.GONE
    }

    private fun StockPositionItemBinding.updateMarginFlag(item: StockPositionUiModel, isShow: Boolean) {
        // The drawable is set only when the flag is visible, so hidden rows skip the image load.
        ivMarginFlag.visibility = if (isShow && item.supportMarginFlag) View.VISIBLE else View.GONE
        if (ivMarginFlag.visibility == View.VISIBLE) {
            ivMarginFlag.setImageResource(com.dordevo.trade.R.drawable.word_rong)
        }
    }

    private fun StockPositionItemBinding.updateNightMarketFlag(item: StockPositionUiModel, isShow: Boolean) {
        tvNightMarket.visibility = if (isShow && item.isNightMarket) View.VISIBLE else View.GONE
    }

    private fun StockPositionItemBinding.updateIconMark(item: StockPositionUiModel, isShow: Boolean) {
        // Branch order sets priority: a hidden row never shows a mark, and a recovered stock shows
        // its mark even when isDue would also be true.
        when {
            isShow.not() -> {
                iconMark.visibility = View.GONE
            }

            item.isStockRecover -> {
                iconMark.setImageResource(com.dordevo.trade.R.drawable.trans_hk_callback)
                iconMark.visibility = View.VISIBLE
            }

            PositionDueRemindUtil.isDue(item, false) -> {
                iconMark.setImageResource(com.dordevo.trade.R.drawable.trans_option_due)
                iconMark.visibility = View.VISIBLE
            }
            else -> {
                iconMark.visibility = View.GONE
            }
        }
    }

    private fun StockPositionItemBinding.updateStatusIcon(item: StockPositionUiModel, isShow: Boolean) {
        // Visibility is set first and read back, so a hidden row returns before any image is
        // chosen.
        tvStatus.visibility = if (isShow) View.VISIBLE else View.GONE
        if (tvStatus.visibility == View.GONE) {
            return
        }
        when {
            item.isStockRecover -> tvStatus.setImageResource(com.dordevo.trade.R.drawable.shoushi)
            item.isStockStop -> tvStatus.setImageResource(com.dordevo.trade.R.drawable.tingpai)
            item.isDelisted -> tvStatus.setImageResource(com.dordevo.trade.R.drawable.tuishi)
            item.isSuspend -> tvStatus.setImageResource(com.dordevo.trade.R.drawable.stop_trade)
            else -> tvStatus.visibility = View.GONE
        }
    }

    /**
     * Receives the button target chosen in convert, not always the bound row, so combo and market
     * checks apply to the target. Combo legs get a 15dp inset on both sides of the button bar.
     */
    private fun StockPositionItemBinding.bindButtons(item: StockPositionUiModel, holder: BaseViewHolder, isShow: Boolean) {
        val horizontalInset = if (item.isComboLeg) 15.dpToPxInt() else 0
        btnContainer.setPadding(
            horizontalInset,
            btnContainer.paddingTop,
            horizontalInset,
            btnContainer.paddingBottom
        )
        ivVisibility.isSelected = !isShow
        btnVisibilityToggle.visibility = if (!item.isComboLeg) View.VISIBLE else View.GONE
        clCoverStrategy.visibility = if (!item.isComboHeader && !item.isComboLeg && item.isSupportCovered) View.VISIBLE else View.GONE
        btnCondition.visibility = if (!item.isComboHeader) View.VISIBLE else View.GONE
        // Shown for HK-market data types except the three HK constants listed. A null dataType
        // makes the let return null, so the view stays gone.
        flWarnt.visibility = when {
            item.dataType?.let { MarketTypeChecker.isHkMarket(it) } == true
                    && !(item.dataType == HK.TURBO.dataType || item.dataType == HK.BEAR.dataType || item.dataType == HK.INTERNAL_EVIDENCE.dataType) -> View.VISIBLE

            else -> View.GONE
        }
        flOption.visibility = when {
            // Elvis binds tighter than &&, so this reads as: not a combo header, and a US-market
            // type (null counts as false), and not a US option.
            !item.isComboHeader && item.dataType?.let { MarketTypeChecker.isUsMarket(it) == true }
                ?: false && item.dataType?.let { MarketTypeChecker.isUsOption(it) } != true -> View.VISIBLE

            else -> View.GONE
        }

        // Relies on convert having set btnContainer visibility before this call. The one-time flag
        // in UserCache is written as soon as the guide is shown, so later binds on any row skip
        // it.
        if (btnContainer.visibility == View.VISIBLE && clCoverStrategy.visibility == View.VISIBLE) {
            val hasShowGuide = UserCache.getBoolean("has_show_cover_strategy_guide", false)
            if (hasShowGuide.not()) {
                clCoverGuide.visibility = View.VISIBLE
                UserCache.putBoolean("has_show_cover_strategy_guide", true)
                positionFloatingView(llCoverStrategy, clCoverGuide)
                HSKLog.d(
                    TAG,
                    "${holder.bindingAdapterPosition}:显示备兑策略引导"
                )
            }
        } else {
            clCoverGuide.visibility = View.GONE
            HSKLog.d(
                TAG,
                "${holder.bindingAdapterPosition}:隐藏备兑策略引导"
            )
        }
    }

    /**
     * Connector appears only on combo header and leg rows. Its second argument is true when the
     * next row is a leg of the same combo. For example, header code X at index 3 followed by a leg
     * with parentComboCode X gives true, and a last leg followed by an unrelated row gives false.
     */
    private fun StockPositionItemBinding.bindComboConnector(item: StockPositionUiModel, holder: BaseViewHolder) {
        comboConnector.visibility = if (!item.isComboHeader && !item.isComboLeg) View.GONE else View.VISIBLE
        if (comboConnector.visibility == View.VISIBLE) {
            comboConnector.layoutParams = (comboConnector.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = 3.dpToPxInt()
            }
            // Looks at the adapter's backing list by position. getOrNull yields null past the end,
            // which makes the continuation flag false.
            val nextItem = data.getOrNull(holder.bindingAdapterPosition + 1)
            val leafRelatedCode = if (item.isComboHeader) item.stockCode else item.parentComboCode
            comboConnector.bind(item.isComboHeader, nextItem?.isComboLeg == true && nextItem.parentComboCode == leafRelatedCode)
        }
    }

    private fun StockPositionItemBinding.bindDividerLine() {
        dividerLine.visibility = View.VISIBLE
    }

    private fun StockPositionItemBinding.bindProfitFields(item: StockPositionUiModel, isShow: Boolean) {
        // Every helper call here takes the hidden state as its first argument. The values are
        // passed unmasked, so the helper receives both and decides what to show.
        val shouldKeepColor = !isShow

        tvPositionPlRatio.setProfitTextWithGKey(shouldKeepColor, item.positionPLRatio)
        tvPositionPl.setProfitTextWithGKey(shouldKeepColor, item.positionPL)
        tvTodayPl.setProfitTextWithGKey(shouldKeepColor, item.todayPL)
    }

    /**
     * Section rows reuse the same item layout. They swap in the include and hide both the detailed
     * row and the connector, so a recycled view does not keep those visible.
     */
    private fun StockPositionItemBinding.bindSectionRow(item: StockPositionUiModel, isShow: Boolean) {
        includeSection.root.visibility = View.VISIBLE
        clItem.visibility = View.GONE
        comboConnector.visibility = View.GONE
        val shouldKeepColor = !isShow

        includeSection.tvNameSection.setTextWithGKey(shouldKeepColor, item.stockName)
        // Count is the number of relationPositions, with null treated as zero. For example, three
        // related positions show "(3)", or the hidden text in parentheses when masked.
        includeSection.tvCountSection.text = "(${maskValue((item.relationPositions?.size ?: 0).toString(), isShow)})"
        includeSection.tvMarekValueSection.text = item.marketValue?.let { maskValue(it, isShow) }
        includeSection.tvLastPriceSection.text = item.lastPrice?.let { maskValue(it, isShow) }
        includeSection.tvPositionPLSection.setProfitTextWithGKey(shouldKeepColor, item.positionPL)
        includeSection.tvTodayPLSection.setProfitTextWithGKey(shouldKeepColor, item.todayPL)
        includeSection.tvPositionRatioSection.setTextWithGKey(shouldKeepColor, item.positionRatio)
        includeSection.tvInitialMarginSection.setTextWithGKey(shouldKeepColor, item.initialMargin)
        includeSection.tvCurrencySection.setTextWithGKey(shouldKeepColor, item.currencyCode)
        // Option-only columns have no section-level value, so they always show the default
        // placeholder.
        includeSection.tvImpliedVolatilitySection.setTextWithGKey(shouldKeepColor, defaultValue)
        includeSection.tvIntrinsicValueSection.setTextWithGKey(shouldKeepColor, defaultValue)
        includeSection.tvTimeValueSection.setTextWithGKey(shouldKeepColor, defaultValue)
        includeSection.tvDeltaSection.setTextWithGKey(shouldKeepColor, defaultValue)
        includeSection.tvGammaSection.setTextWithGKey(shouldKeepColor, defaultValue)
        includeSection.tvVegaSection.setTextWithGKey(shouldKeepColor, defaultValue)
        includeSection.tvThetaSection.setTextWithGKey(shouldKeepColor, defaultValue)
        includeSection.tvRhoSection.setTextWithGKey(shouldKeepColor, defaultValue)

        // Uses the same sortFields list as the item row's field container, so section columns stay
        // aligned with item columns.
        includeSection.llItemSection.dynamicOrderViews(sortFields)

        includeSection.ivArrowSection.setImageResource(
            if (item.isUnfolded) {
                R.drawable.ts_ic_position_arrow_down
            } else {
                R.drawable.ts_ic_position_arrow_right
            }
        )
    }

    /**
     * Toggles the button bar. The same key collapses it and any other key moves it. For example,
     * with "A" open, tapping "B" at position 5 refreshes position 5 and A's row, then calls
     * onExpand(true, 5). With notifyAllData the whole list redraws and onExpand is not called.
     */
    fun expansionChanged(stockKey: String?, position: Int, notifyAllData: Boolean, onExpand: (Boolean, Int) -> Unit) {
        if (TextUtils.equals(expandedStockKey, stockKey)) {
            expandedStockKey = ""
            if (notifyAllData) {
                notifyDataSetChanged()
                HSKLog.d(TAG, "expansionChanged全量刷新持仓")
            } else {
                notifyItemChanged(position)
                onExpand(false, position)
            }
        } else {
            val previousKey = expandedStockKey
            expandedStockKey = stockKey ?: ""
            if (notifyAllData) {
                notifyDataSetChanged()
                HSKLog.d(TAG, "expansionChanged全量刷新持仓")
            } else {
                notifyItemChanged(position)
                // The previously open row is found by rowKey. If it is no longer in the list,
                // indexOfFirst gives -1 and takeIf drops it, so no refresh is issued.
                data.indexOfFirst { it.rowKey == previousKey }.takeIf { it >= 0 }
                    ?.let(::notifyItemChanged)
                onExpand(true, position)
            }
        }
    }

    /**
     * Returns the value when shown and the shared hidden text otherwise. Null handling is left to
     * callers, which mostly wrap this in let.
     */
    private fun maskValue(value: String, isShow: Boolean): String {
        return if (isShow) value else hiddenText
    }

    /**
     * Needs a full refresh because every bound row orders its columns from this list.
     */
    fun notifyFieldSortChange(sortField: List<String>) {
        this.sortFields = sortField
        notifyDataSetChanged()
        HSKLog.d(TAG, "notifyFieldSortChange全量刷新持仓")
    }

    /**
     * Stores the map reference as given, so removals made when a tip is closed also affect the
     * caller's map. Only rows whose stripped code has a notice get a payload refresh, which
     * convertPayloads routes to the tips strip alone.
     */
    fun setStockExtNoticeMapAndUpdate(stockExtNoticeMap: MutableMap<String, StockExtNotice>) {
        stockExtNotices = stockExtNoticeMap

        stockExtNoticeMap.let {
            data.forEachIndexed { index, item ->
                val code = item.stockCode ?: ""
                val tag = StockCodeUtils.stripExchangeSuffix(code)
                if (tag.isNotEmpty()) {
                    val notice = it[tag]
                    if (notice != null) {
                        notifyItemChanged(index, "positionCodeChange")
                    }
                }
            }
        }
    }

    /**
     * Hidden combo rows always hide the tips strip. Otherwise the strip is shown only when a
     * notice with a type exists and one of the matched types produced text.
     */
    protected fun showPositionCodeChangeTips(helper: BaseViewHolder, item: StockPositionUiModel) {
        val stockCode = item.stockCode
        if ((item.isComboHeader || item.isComboLeg) && !StockPositionRows.isShown(item, visibilityHelper)) {
            // In this BaseViewHolder, setGone takes a visible flag, so passing false hides the
            // group.
            helper.setGone(R.id.groupTips, false)
            return
        }
        if (stockCode.isNullOrEmpty()) {
            return
        }
        val tag = StockCodeUtils.stripExchangeSuffix(stockCode)
        val notice = stockExtNotices?.get(tag)
        var hasTag = false
        if (notice?.type != null) {
            hasTag = true
        }
        helper.setGone(R.id.groupTips, hasTag)
        if (notice == null || notice.type == null) {
            return
        }
        val tipsTextView = helper.getView<TextView>(R.id.tvTips)
        // Cleared first so text left from a recycled row cannot keep the strip visible at the
        // final visibility check.
        tipsTextView.text = ""
        // Types are matched in pairs that share a formatter. A type with no branch, or infoData of
        // the wrong class, leaves the text empty, and the strip is hidden below.
        when (notice.type) {
            "18",
            "5" -> {
                (notice.infoData as? PlanCVNoticeData)?.let { cvData ->
                    showCTips(tipsTextView, cvData)
                }
            }
            "19",
            "6" -> {
                (notice.infoData as? PlanCVNoticeData)?.let { cvData ->
                    showDividendTips(tipsTextView, cvData)
                }
            }

            "20",
            "7" -> {
                (notice.infoData as? PlanCVNoticeData)?.let { cvData ->
                    showCVTips(tipsTextView, cvData)
                }
            }
            "22",
            "23" -> {
                (notice.infoData as? PlanSONoticeData)?.let { soData ->
                    showSOTips(tipsTextView, soData)
                }
            }
        }
        helper.setGone(R.id.groupTips, !TextUtils.isEmpty(tipsTextView.text))
        // Closing a tip marks it cleared in AssetChangeVM, hides the strip and drops its key.
        // Later binds then find no notice for this code.
        helper.setOnClickListener(R.id.ivCloseTips) {
            AssetChangeVM.markCleared(notice)
            helper.setGone(R.id.groupTips, false)
            stockExtNotices?.remove(tag)
        }
    }

    /**
     * Each tip formatter picks the "_share" string when dividendShare is non-empty and adds the
     * grouped share figure as the last argument. Otherwise it uses the shorter string without that
     * argument.
     */
    private fun showCTips(tvTips: TextView, cvData: PlanCVNoticeData) {
        if (!TextUtils.isEmpty(cvData.dividendShare)) {
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_c_share,
                cvData.getName(),
                cvData.getFormatEffectiveTime(),
                cvData.dividendSecurityCode,
                cvData.dividendShare?.formatGroupedIfInteger() ?: ""
            )
        } else {
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_c,
                cvData.getName(),
                cvData.getFormatEffectiveTime(),
                cvData.dividendSecurityCode
            )
        }
    }

    private fun showDividendTips(tvTips: TextView, cvData: PlanCVNoticeData) {
        if (!TextUtils.isEmpty(cvData.dividendShare)) {
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_sd_share,
                cvData.getName(),
                cvData.getFormatEffectiveTime(),
                cvData.dividendSecurityCode,
                cvData.dividendShare?.formatGroupedIfInteger() ?: ""
            )
        } else {
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_sd,
                cvData.getName(),
                cvData.getFormatEffectiveTime(),
                cvData.dividendSecurityCode
            )
        }
    }

    /**
     * Unlike the other formatters, this one passes both the old and the new security code and
     * name.
     */
    private fun showSOTips(tvTips: TextView, soData: PlanSONoticeData) {
        if (!TextUtils.isEmpty(soData.dividendShare)) {
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_so_share,
                soData.oldSecurityCode,
                soData.getOldName(),
                soData.getFormatEffectiveTime(),
                soData.newSecurityCode,
                soData.getNewName(),
                soData.dividendShare?.formatGroupedIfInteger() ?: ""
            )
        } else {
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_so,
                soData.oldSecurityCode,
                soData.getOldName(),
                soData.getFormatEffectiveTime(),
                soData.newSecurityCode,
                soData.getNewName()
            )
        }
    }

    private fun showCVTips(tvTips: TextView, cvData: PlanCVNoticeData) {
        if (!TextUtils.isEmpty(cvData.dividendShare)) {
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_cv_share,
                cvData.getName(),
                cvData.getFormatEffectiveTime(),
                cvData.securityCode,
                cvData.dividendSecurityCode,
                cvData.dividendShare?.formatGroupedIfInteger() ?: ""
            )
        } else {
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_cv,
                cvData.getName(),
                cvData.getFormatEffectiveTime(),
                cvData.securityCode,
                cvData.dividendSecurityCode
            )
        }
    }

    /**
     * Returns the row whose buttons are drawn at this position. That is the buttonTarget for the
     * open key when there is one, else the item itself, or null when getItem has nothing there.
     */
    fun getDisplayItem(position: Int): StockPositionUiModel? {
        val item = getItem(position) ?: return null
        val buttonItem = StockPositionRows.buttonTarget(item, expandedStockKey)
        return if (buttonItem != null) {
            buttonItem
        } else {
            item
        }
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: StockPositionUiModel) {
        // Rows with a null or blank code return before binding, so they get no content and no
        // click listeners.
        if (item.stockCode.isNullOrBlank()) {
            return
        }

        val binding = StockPositionItemBinding.bind(helper.itemView)

        // Both horizontal scroll views of every row are bound to the single state instance passed
        // to the constructor.
        binding.hsvItem.bindScrollState(horizontalScrollState)
        binding.includeSection.hsvItemSection.bindScrollState(horizontalScrollState)

        // Visibility state for this row, computed once. It drives masking of every value below.
        val isShow = StockPositionRows.isShown(item, visibilityHelper)

        if (item.isSectionStyle.not()) {
            binding.includeSection.root.visibility = View.GONE
            binding.clItem.visibility = View.VISIBLE
            binding.llFieldContainer.dynamicOrderViews(sortFields)

            binding.updateIconMark(item, isShow)

            val shouldKeepColor = !isShow

            // Values start masked or plain. The combo header and US option branches replace them
            // only when shown, so hidden rows keep the masked text.
            var stockName: String? = item.stockName?.let { maskValue(it, isShow) }
            var stockCode: String? = maskValue(StockCodeUtils.stripExchangeSuffix(item.stockCode.orEmpty()), isShow)
            var lotSizeText: String? = item.positionQuantity?.let { maskValue(it, isShow) }

            if (isShow && item.isComboHeader) {
                stockName = item.comboDisplayName
                stockCode = item.comboDisplayCode
                // Appends the localized suffix to the raw quantity.
                lotSizeText = item.positionQuantity + MR.strings.trade_app_18_9.toLocal()
            } else if (isShow && item.dataType?.let { MarketTypeChecker.isUsOption(it) } == true) {
                // US option rows split the stock name with OptionFourElement. The underlying and
                // type go in the name slot, and expiry and strike go in the code slot.
                val fourName = OptionFourElement(item.stockName)
                stockName = fourName.getUnderlyingWithType()
                stockCode = fourName.getExpiryStrike()
                lotSizeText = ResourceToolExt.toResStr(
                    R.string.ts_lot_size_format_us_options,
                    lotSizeText.orEmpty()
                )
            }
            val holdingTag: HoldingTagUiModel? = if (isShow) {
                // Only the first holding tag is used, and only when its value is non-blank.
                item.holdingTag?.firstOrNull()?.takeIf { !it.value.isNullOrBlank() }
            } else {
                null
            }
            binding.clName.setPadding(
                15.dpToPxInt(),
                binding.clName.paddingTop,
                binding.clName.paddingRight,
                binding.clName.paddingBottom
            )

            binding.tvName.text = stockName
            binding.tvCode.text = stockCode

            binding.bindComboConnector(item, helper)

            // Only combo headers route name clicks to the adapter's child-click handling.
            if (item.isComboHeader) {
                helper.addOnClickListener(binding.clName.id)
            } else {
                binding.clName.setOnClickListener(null)
            }
            // Set after the listener calls, because setOnClickListener(null) still marks a view
            // clickable. This line makes non-header name areas not clickable again.
            binding.clName.isClickable = item.isComboHeader

            if (holdingTag != null) {
                binding.tvFinancialTreasureLabel.apply {
                    visibility = View.VISIBLE
                    text = holdingTag.value
                }
            } else {
                binding.tvFinancialTreasureLabel.visibility = View.GONE
            }

            binding.tvEntrustQuantity.text = lotSizeText
            binding.tvMarketValue.text = item.marketValue?.let { maskValue(it, isShow) }
            binding.tvCostPrice.text = item.costPrice?.let { maskValue(it, isShow) }
            binding.tvLastPrice.text = item.lastPrice?.let { maskValue(it, isShow) }
            binding.tvPositionRatio.text = item.positionRatio?.let { maskValue(it, isShow) }
            binding.tvInitialMargin.setTextWithGKey(shouldKeepColor, item.initialMargin)
            binding.tvCurrency.setTextWithGKey(shouldKeepColor, item.currencyCode)
            binding.bindProfitFields(item, isShow)
            // The option columns pass each figure through the rounding or percent helper and
            // toDisplayText. The result is then masked like the other values.
            binding.tvImpliedVolatility.text = maskValue(item.iv.formatVolatility().toDisplayText(), isShow)
            binding.tvIntrinsicValue.text = maskValue(item.intrinsicVal.roundToTwoDecimals().toDisplayText(), isShow)
            binding.tvTimeValue.text = maskValue(item.timeVal.roundToTwoDecimals().toDisplayText(), isShow)
            binding.tvDelta.text = maskValue(item.delta.roundToThreeDecimals().toDisplayText(), isShow)
            binding.tvGamma.text = maskValue(item.gamma.roundToThreeDecimals().toDisplayText(), isShow)
            binding.tvVega.text = maskValue(item.vega.roundToThreeDecimals().toDisplayText(), isShow)
            binding.tvTheta.text = maskValue(item.theta.roundToThreeDecimals().toDisplayText(), isShow)
            binding.tvRho.text = maskValue(item.rho.roundToThreeDecimals().toDisplayText(), isShow)
            binding.updateStatusIcon(item, isShow)
            binding.updateDelayFlag(item, isShow)
            binding.updateMarginFlag(item, isShow)
            binding.updateNightMarketFlag(item, isShow)

            // Only recover and stop open a dialog. Delisted and suspend icons show no dialog when
            // tapped.
            binding.tvStatus.setOnClickListener {
                if (item.isStockRecover) {
                    showStatusDialog(
                        ResourceUtils.getStringById(R.string.ts_stock_recover),
                        ResourceUtils.getStringById(R.string.ts_stock_recover_dialog)
                    )
                } else if (item.isStockStop) {
                    showStatusDialog(
                        ResourceUtils.getStringById(R.string.ts_stock_stop),
                        ResourceUtils.getStringById(R.string.ts_stock_stop_dialog)
                    )
                }
            }

            // Buttons show on this row only when buttonTarget finds a target. The bar is then
            // bound with the target's data and the target's own visibility state, not this row's.
            val buttonItem = StockPositionRows.buttonTarget(item, expandedStockKey)
            val displayPosition = buttonItem ?: item
            binding.btnContainer.visibility = when (buttonItem != null) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            binding.bindButtons(displayPosition, helper, StockPositionRows.isShown(displayPosition, visibilityHelper))

            // Runs after the main fields, so the tips strip reflects the current notice map on
            // every full bind.
            showPositionCodeChangeTips(helper, item)
        } else {
            binding.bindSectionRow(item, isShow)
        }
        binding.bindDividerLine()

        // Child click ids are registered for both layouts on every bind, whichever one is visible.
        helper.addOnClickListener(
            binding.clItem.id,
            binding.hsvItem.id,
            R.id.includeSection,
            binding.includeSection.hsvItemSection.id,
            binding.btnBuyIn.id,
            binding.btnQuotation.id,
            binding.btnCondition.id,
            binding.showOrders.id,
            binding.llCoverStrategy.id,
            binding.ivCloseCoverGuide.id,
            binding.flOption.id,
            binding.flWarnt.id,
            binding.btnVisibilityToggle.id
        )
        helper.addOnLongClickListener(
            binding.clItem.id,
            binding.hsvItem.id
        )
    }

    /**
     * A "positionCodeChange" payload redraws only the tips strip and returns without calling
     * super. Other payloads are passed to the base implementation.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: StockPositionUiModel?, payloads: List<Any>) {
        if (item == null) {
            return
        }

        payloads.forEach {
            when (it) {
                "positionCodeChange" -> {
                    showPositionCodeChangeTips(helper, item)
                    return
                }
            }
        }

        super.convertPayloads(helper, item, payloads)
    }

    /**
     * Width scaling is reapplied each time a row view attaches, covering both the item columns and
     * the section columns.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)

        StockPositionItemBinding.bind(holder.itemView).run {
            FontManager.updateWidthScale(
                clName,
                llMv, llPrice, llPl,
                tvTodayPl, tvPositionRatio, tvInitialMargin,

                tvCurrency, tvImpliedVolatility, tvDelta, tvGamma,

                tvVega, tvTheta, tvRho, tvIntrinsicValue,

                tvTimeValue
            )
            FontManager.updateWidthScale(
                includeSection.clNameSection, includeSection.tvMarekValueSection,
                includeSection.tvLastPriceSection, includeSection.tvPositionPLSection,
                includeSection.tvTodayPLSection, includeSection.tvPositionRatioSection,
                includeSection.tvInitialMarginSection, includeSection.tvCurrencySection,

                includeSection.tvImpliedVolatilitySection, includeSection.tvDeltaSection,
                includeSection.tvGammaSection, includeSection.tvVegaSection,

                includeSection.tvThetaSection, includeSection.tvRhoSection,
                includeSection.tvIntrinsicValueSection, includeSection.tvTimeValueSection
            )
        }
    }

    /**
     * The guide is made transparent and positioned in a posted block, after layout gives both
     * views their widths. For example, a target at screen x 100 and width 80 with a 40-wide guide
     * gives leftMargin 100 + (80 - 40) / 2 = 120.
     */
    private fun StockPositionItemBinding.positionFloatingView(targetView: View, floatingView: View) {
        floatingView.alpha = 0f
        floatingView.post {
            // 计算目标View的中心位置
            val targetLocation = IntArray(2)
            targetView.getLocationOnScreen(targetLocation)

            // 计算FloatingView的居中位置
            val targetCenterX = targetLocation[0] + (targetView.width - floatingView.width) / 2

            // 设置FloatingView的位置，使其与目标View中心对齐
            val layoutParams = floatingView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = targetCenterX
            floatingView.layoutParams = layoutParams
            floatingView.alpha = 1f
        }
    }

    /**
     * The icon is chosen by comparing the status text with the two resource strings. Any other
     * text leaves the layout's default image.
     */
    private fun showStatusDialog(status: String, msg: String) {
        val view = XMLParseInstrumentation.inflate(context, R.layout.position_tip_confirm, null)
        view.findViewById<CustomTextView>(R.id.content).setText(msg)
        if (status == ResourceUtils.getStringById(R.string.ts_stock_recover)) {
            view.findViewById<ImageView>(R.id.status).setImageResource(R.drawable.shoushi)
        } else if (status == ResourceUtils.getStringById(R.string.ts_stock_stop)) {
            view.findViewById<ImageView>(R.id.status).setImageResource(R.drawable.tingpai)
        }
        val dialog = DialogWidget(context)
        // Opens the dialog with an empty title and the inflated view. The right button only
        // dismisses it.
        dialog.showCustomView("", true, false, view)
        dialog.setDismissable(true)
        dialog.setRightButton(ResourceUtils.getStringById(R.string.ts_stock_comfirm_dialog)) {
            dialog.dismiss()
        }
        dialog.show()
    }

    companion object {
        /**
         * Log tag for the refresh and cover-guide messages above.
         */
        private const val TAG = "StockPositionsAdapter"
    }
}
