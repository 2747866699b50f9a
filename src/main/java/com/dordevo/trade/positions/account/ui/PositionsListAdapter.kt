/*
 * Binds a list of stock positions into list rows, drawing each item either as a collapsible group
 * header or as a single holding row with prices, profit and loss, option fields, status icons and
 * action buttons. A view model decides whether a row's figures are shown or replaced by a mask
 * text. The hosting screen pushes in eye settings, field order and per-code notices, and each of
 * these triggers a redraw. Expansion is tracked by one stored key, so expanding a row also redraws
 * the row that was expanded before. Notices keyed by a code without its exchange suffix are
 * redrawn through a payload path that rebinds only the tip area.
 */
package com.dordevo.trade.positions.account.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.baselib.utils.orDefault
import com.hs.kmp.baselib.utils.roundToThreeDecimals
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.constant.HK
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.trade.assets.presentation.stock.home.StockPositionUiModel
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.R
import com.dordevo.trade.account.assetchange.change.vm.ReminderTipsVM
import com.dordevo.trade.account.assetinfo.bean.PlanCVNoticeData
import com.dordevo.trade.account.assetinfo.bean.PlanSONoticeData
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.dordevo.trade.common.ext.normalizeValue
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.sort.dynamicOrderViews
import com.dordevo.trade.positions.account.vm.PositionsVM
import com.dordevo.trade.positions.account.vm.set24hIcon
import com.dordevo.trade.positions.account.vm.setDelayTimeIcon
import com.dordevo.trade.positions.account.vm.setPositionMarginSupportIcon
import com.dordevo.trade.positions.account.vm.setPositionMarkerIcon
import com.dordevo.trade.positions.account.vm.setPositionStatusIcon
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.ext.dpToPxInt
import trade.binding.TradeItemBinding

/**
 * One layout, ts_item_position, serves both group headers and holding rows; convert switches which
 * part of it is visible for each item.
 */
open class PositionsListAdapter(
    private val context: Context?,
    private val viewmodel: PositionsVM
) : BaseQuickAdapter<StockPositionUiModel, BaseViewHolder>(R.layout.ts_item_position) {

    /**
     * Maps a stock code with its exchange suffix stripped to its notice. It stays null until
     * setStockExtNoticeMapAndUpdate is called, and entries are removed when the user closes a tip.
     */
    private var stockExtNoticeMap: MutableMap<String, StockExtNotice>? = null
    /**
     * These hold the last values passed to setEyeRule, so a repeated call with the same values
     * skips a full refresh.
     */
    private var eyeOption = 0
    private var globalOpenEye = true

    /** 当前展开的股票key，同一时间只允许展开一条持仓 */
    private var expandedStockKey: String? = ""
    /**
     * Placeholder shown in group header rows for the option fields, which have no aggregate value
     * there.
     */
    private val defaultValue = R.string.default_value.toResStr()
    /**
     * Mask text put in place of any figure while the row's information is hidden.
     */
    private val hiddenText = ResourceUtils.getStringById(R.string.c_text_hide3)

    // 待布局完成后将浮层水平居中到目标view
    private fun alignFloatingView(targetView: View, floatingView: View) {
        // Alpha 0 keeps the guide invisible until it is placed. post runs the centering after
        // layout, when both widths are measured, and centerFloatingViewOn sets alpha back to 1.
        floatingView.alpha = 0f
        floatingView.post {
            centerFloatingViewOn(targetView, floatingView)
        }
    }

    /**
     * Initial field order comes from the view model and is replaced by notifyFieldSortChange.
     * Every row passes it to dynamicOrderViews to reorder its columns.
     */
    private var fieldSortList: List<String> = viewmodel.fieldSort

    /**
     * Returns the receiver unchanged when isShow is true, so a null value stays null; otherwise it
     * returns hiddenText. For example, "12.5".maskIfHidden(false) gives hiddenText.
     */
    private fun String?.maskIfHidden(isShow: Boolean): String? {
        return if (isShow) this else hiddenText
    }

    // 切换持仓展开状态，同一时间只展开一条
    fun expansionChanged(
        stockKey: String?,
        position: Int,
        notifyAllData: Boolean,
        onExpand: (isExpand: Boolean, pos: Int) -> Unit
    ) {
        // Tapping the row that is already expanded collapses it by resetting the key to empty.
        // With notifyAllData the whole list is redrawn and onExpand is not called; otherwise only
        // this row is redrawn and onExpand receives false. TextUtils.equals treats two nulls as
        // equal.
        if (TextUtils.equals(expandedStockKey, stockKey)) {
            expandedStockKey = ""
            if(notifyAllData) {
                notifyDataSetChanged()
                HSKLog.d("PositionsListFragment","expansionChanged全量刷新持仓")
            } else {
                notifyItemChanged(position)
                onExpand.invoke(false, position)
            }
        } else {
            // The old key is kept so its row can be redrawn and lose its buttons. A null stockKey
            // is stored as an empty string.
            val oldExpandedStockKey = expandedStockKey
            expandedStockKey = stockKey ?: ""
            if(notifyAllData) {
                notifyDataSetChanged()
                HSKLog.d("PositionsListFragment","expansionChanged全量刷新持仓")
            } else {
                notifyItemChanged(position)
                // A linear scan refreshes only the first row whose stockCode equals the old key.
                // If no row matches, only the tapped row is refreshed. onExpand then receives
                // true.
                for ((index, item) in data.withIndex()) {
                    if (item.stockCode == oldExpandedStockKey) {
                        notifyItemChanged(index)
                        break
                    }
                }
                onExpand.invoke(true, position)
            }
        }
    }

    /**
     * Every row reorders its columns from fieldSortList during binding, so a new order needs a
     * full redraw.
     */
    fun notifyFieldSortChange(sortField: List<String>) {
        fieldSortList = sortField
        notifyDataSetChanged()
        HSKLog.d("PositionsListFragment","notifyFieldSortChange全量刷新持仓")
    }

    /**
     * Resets the key without notifying the adapter, so buttons already on screen stay until the
     * caller refreshes the rows.
     */
    fun clearExpandedStock() {
        expandedStockKey = ""
    }

    /**
     * Stores the map, then strips each row's code and notifies only the rows that have an entry.
     * The "positionCodeChange" payload lets convertPayloads rebind just the tip area instead of
     * the whole row.
     */
    fun setStockExtNoticeMapAndUpdate(stockExtNoticeMap: MutableMap<String, StockExtNotice>) {
        this.stockExtNoticeMap = stockExtNoticeMap
        stockExtNoticeMap?.let {
            data.forEachIndexed { index, positionData ->
                val codeNew = StockCodeUtils.stripExchangeSuffix(positionData.stockCode)!!
                if (codeNew.isNotEmpty() && it[codeNew] != null) {
                    notifyItemChanged(index,"positionCodeChange")
                }
            }
        }
    }

    /**
     * When any payload equals the notice marker, only the tip group is rebound. A null item is
     * ignored, and any other payload goes to the base adapter.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: StockPositionUiModel?, payloads: List<Any>) {
        if (item == null) return
        if (payloads.isNotEmpty() && payloads.any { it == "positionCodeChange" }) {
            showPositionCodeChangeTips(helper, item)
        } else {
            super.convertPayloads(helper, item, payloads)
        }
    }

    /**
     * 初始化提醒
     */
    protected fun showPositionCodeChangeTips(
        helper: BaseViewHolder,
        item: StockPositionUiModel
    ) {
        // Rows with a null or empty code get no tip, and their groupTips visibility is left as it
        // was.
        val stockCode = item.stockCode ?: return
        if (stockCode.isEmpty()) return

        // The lookup uses the same stripped form of the code as the keys checked in
        // setStockExtNoticeMapAndUpdate.
        val stockCodeNew = StockCodeUtils.stripExchangeSuffix(stockCode)
        val stockExtNotice = stockExtNoticeMap?.get(stockCodeNew)
        val stockCodeChangeNotice = stockExtNotice?.type
        val hasTips = stockCodeChangeNotice != null

        // groupTips is shown only when a notice with a non-null type exists for this code and its tip
        // text is bound.
        helper.setGone(R.id.groupTips, hasTips)
        // The tip text is cleared first so a recycled view does not keep the previous row's text.
        // A notice type outside the listed values, or infoData of the wrong class, leaves the text
        // empty.
        if (hasTips) {
            val tvTips = helper.getView<TextView>(R.id.tvTips)
            tvTips.text = ""

            // The type strings fall into four pairs. The first three pairs expect PlanCVNoticeData
            // and the last expects PlanSONoticeData; the is-checks guard each cast.
            when (stockExtNotice!!.type) {
                "18",
                "5" -> {
                    if (stockExtNotice.infoData is PlanCVNoticeData) {
                        val cvData = stockExtNotice.infoData as PlanCVNoticeData
                        bindCodeChangeCTip(tvTips, cvData)
                    }
                }

                "20",
                "7" -> {
                    if (stockExtNotice.infoData is PlanCVNoticeData) {
                        val cvData = stockExtNotice.infoData as PlanCVNoticeData
                        bindCodeChangeCVTip(tvTips, cvData)
                    }
                }

                "19",
                "6" -> {
                    if (stockExtNotice.infoData is PlanCVNoticeData) {
                        val cvData = stockExtNotice.infoData as PlanCVNoticeData
                        bindCodeChangeSDTip(tvTips, cvData)
                    }
                }

                "22",
                "23" -> {
                    if (stockExtNotice.infoData is PlanSONoticeData) {
                        val soData = stockExtNotice.infoData as PlanSONoticeData
                        bindSoNoticeTip(tvTips, soData)
                    }
                }
            }
            // This second setGone replaces the visibility set above, so the group stays shown only
            // if one of the binders wrote text.
            helper.setGone(R.id.groupTips, !TextUtils.isEmpty(tvTips.text))

            // The listener captures this bind's notice and stripped code. Removing the map entry
            // means later full binds, which also call this method, no longer show the tip for that
            // code.
            helper.setOnClickListener(R.id.ivCloseTips) {
                ReminderTipsVM.markCleared(stockExtNotice)
                helper.setGone(R.id.groupTips, false)
                stockExtNoticeMap?.remove(stockCodeNew)
            }
        }
    }

    /**
     * Uses the share variant of the string when dividendShare is non-empty, adding the grouped
     * share value as the last argument. Otherwise it uses the plain variant with name, effective
     * time and dividend security code.
     */
    private fun bindCodeChangeCTip(tvTips: TextView, cvData: PlanCVNoticeData) {
        val shareStr = cvData.dividendShare

        if(!TextUtils.isEmpty(shareStr))
        {
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_c_share,
                cvData.getName(),
                cvData.getFormatEffectiveTime(),
                cvData.dividendSecurityCode,
                TextFormatUtils.formatGroupedIfInteger(shareStr)
            )
        }
        else{
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_c,
                cvData.getName(),
                cvData.getFormatEffectiveTime(),
                cvData.dividendSecurityCode
            )
        }


    }

    /**
     * Same share versus plain choice as bindCodeChangeCTip, but securityCode is passed before the
     * dividend security code.
     */
    private fun bindCodeChangeCVTip(tvTips: TextView, cvData: PlanCVNoticeData) {

        val shareStr = cvData.dividendShare

        if(!TextUtils.isEmpty(shareStr))
        {
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_cv_share,
                cvData.getName(),
                cvData.getFormatEffectiveTime(),
                cvData.securityCode,
                cvData.dividendSecurityCode,
                TextFormatUtils.formatGroupedIfInteger(shareStr)
            )
        }
        else{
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
     * Same arguments as bindCodeChangeCTip; only the string resources differ.
     */
    private fun bindCodeChangeSDTip(tvTips: TextView, cvData: PlanCVNoticeData) {
        val shareStr = cvData.dividendShare

        if(!TextUtils.isEmpty(shareStr))
        {
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_sd_share,
                cvData.getName(),
                cvData.getFormatEffectiveTime(),
                cvData.dividendSecurityCode,
                TextFormatUtils.formatGroupedIfInteger(shareStr)
            )
        }
        else{
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_sd,
                cvData.getName(),
                cvData.getFormatEffectiveTime(),
                cvData.dividendSecurityCode
            )
        }
    }

    /**
     * Arguments run old code, old name, effective time, new code and new name, with the grouped
     * share appended only in the share variant.
     */
    private fun bindSoNoticeTip(tvTips: TextView, soData: PlanSONoticeData) {
        val shareStr = soData.dividendShare

        if(!TextUtils.isEmpty(shareStr))
        {
            tvTips.text = ResourceUtils.getFormattedString(
                R.string.ts_position_code_change_so_share,
                soData.oldSecurityCode,
                soData.getOldName(),
                soData.getFormatEffectiveTime(),
                soData.newSecurityCode,
                soData.getNewName(),
                TextFormatUtils.formatGroupedIfInteger(shareStr)
            )
        }
        else{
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

    /**
     * The refresh happens only when either value actually differs, which avoids a redundant full
     * redraw when the same rule is applied again.
     */
    fun setEyeRule(isGlobalOpenEye: Boolean, eyeOption: Int) {
        if (this.globalOpenEye != isGlobalOpenEye || this.eyeOption != eyeOption) {
            this.globalOpenEye = isGlobalOpenEye
            this.eyeOption = eyeOption
            notifyDataSetChanged()
            HSKLog.d("PositionsListFragment","setEyeRule全量刷新持仓")
        }
    }

    /**
     * Rows with a blank stock code return before any view is touched.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: StockPositionUiModel) {
        // 处理持仓股票代码为空
        if (item.stockCode.isNullOrBlank()) return
        // The binding is recreated from itemView on every bind.
        val binding = TradeItemBinding.bind(helper.itemView)

        // 是否展示持仓信息
        val shouldShowPositionAlt = viewmodel.isItemVisibleStrictly(item.isHideInfo)
        // Group header path: the section layout is shown and the holding container is hidden.
        if (item.isSectionStyle()) {
            // 隐藏持仓项容器布局
            binding.includeSection.root.isVisible = true
            binding.clItem.isVisible = false

            // Section布局：绑定数据+隐藏文本+排序容器控制
            binding.includeSection.tvNameSection.text = item.stockName.maskIfHidden(shouldShowPositionAlt)
            // The count is the size of relationPositions, or "0" when that list is null. Three
            // sub-positions show as "(3)", or the mask text in parentheses when hidden.
            val subStockNum = item.relationPositions?.size?.toString() ?: 0.toString()
            binding.includeSection.tvCountSection.text =
                "(${subStockNum.maskIfHidden(shouldShowPositionAlt)})"
            binding.includeSection.tvMarekValueSection.text = item.marketValue.maskIfHidden(shouldShowPositionAlt)
            binding.includeSection.tvLastPriceSection.text = item.lastPrice.maskIfHidden(shouldShowPositionAlt)
            binding.includeSection.tvPositionPLSection.text = item.positionPL.maskIfHidden(shouldShowPositionAlt)
            // The color comes from the raw numeric value rather than the display text, so the mask
            // does not affect it.
            val colorPositionPl = ColorUtil2.getTextColor(
                binding.includeSection.tvPositionPLSection.context, item.positionPLRaw
            )
            binding.includeSection.tvPositionPLSection.setTextColor(colorPositionPl)
            // 今日盈亏 + 颜色
            binding.includeSection.tvTodayPLSection.text = item.todayPL.maskIfHidden(shouldShowPositionAlt)
            val colorTodayPl = ColorUtil2.getTextColor(
                binding.includeSection.tvTodayPLSection.context, item.todayPLRaw
            )
            binding.includeSection.tvTodayPLSection.setTextColor(colorTodayPl)

            // 持仓占比、初始保证金
            binding.includeSection.tvPositionRatioSection.text = item.positionRatio.maskIfHidden(shouldShowPositionAlt)
            binding.includeSection.tvInitialMarginSection.text = item.initialMargin.maskIfHidden(shouldShowPositionAlt)

            // This local shadows the field with its masked form. All eight option fields in a
            // header show this same placeholder.
            val defaultValue = defaultValue.maskIfHidden(shouldShowPositionAlt)
            binding.includeSection.tvImpliedVolatilitySection.text = defaultValue
            binding.includeSection.tvIntrinsicValueSection.text = defaultValue
            binding.includeSection.tvTimeValueSection.text = defaultValue
            binding.includeSection.tvDeltaSection.text = defaultValue
            binding.includeSection.tvGammaSection.text = defaultValue
            binding.includeSection.tvVegaSection.text = defaultValue
            binding.includeSection.tvThetaSection.text = defaultValue
            binding.includeSection.tvRhoSection.text = defaultValue

            // Header columns use the same fieldSortList as holding rows, so both follow the same
            // column order.
            binding.includeSection.llItemSection.dynamicOrderViews(
                fieldSortList
            )

            // 箭头图标同步展开状态
            binding.includeSection.ivArrowSection.setImageResource(
                if (item.isUnfolded()) R.drawable.ts_ic_position_arrow_down
                else R.drawable.ts_ic_position_arrow_right
            )
        } else {
            // 展示持仓项容器布局
            binding.includeSection.root.isVisible = false
            binding.clItem.isVisible = true

            // Holding row path: columns are reordered first, then every field is filled.
            binding.llFieldContainer.dynamicOrderViews(
                fieldSortList
            )

            // 持仓内部字段+icon：隐藏/展示控制
            // 绑定基础文本+隐藏处理（代码格式化+名称）
            // 期权处理
            var optionStockName = item.stockName.maskIfHidden(
                shouldShowPositionAlt
            ) // 期权名称（后续会特殊处理）
            // The code is shown with its exchange suffix stripped and then masked.
            var optionStockCode = StockCodeUtils.stripExchangeSuffix(item.stockCode).maskIfHidden(
                shouldShowPositionAlt
            )// 期权代码（后续会特殊处理）
            var holdQuantity = item.positionQuantity.maskIfHidden(
                shouldShowPositionAlt
            )  //持有数量/持有张数（后续会特殊处理）
            // The US option parsing runs only when figures are shown, so mask text is never
            // parsed. The name becomes the parsed symbol, the code becomes its display string, and
            // the quantity is wrapped in the options lot format.
            if (shouldShowPositionAlt && MarketTypeChecker.isUsOption(item.dataType)) {
                // 处理期权展示数据
                val optionInfo = OptionUtils.parseOption(item.stockName)
                optionStockName = optionInfo.symbol
                optionStockCode =
                    optionInfo.displayString
                // 处理持有张数
                holdQuantity = R.string.ts_lot_size_format_us_options.toResStr(
                    holdQuantity ?: ""
                )
            }

            // 基础字段赋值（持有数量/持有张数、股票名称、股票代码）
            binding.iconMark.setPositionMarkerIcon(item, shouldShowPositionAlt)
            // Sub-position rows are indented 25dp against 15dp for other rows; the other paddings
            // are kept.
            binding.clName.setPadding(
                if (item.isSubStyle()) {
                    25.dpToPxInt()
                } else {
                    15.dpToPxInt()
                },
                binding.clName.paddingTop,
                binding.clName.paddingRight,
                binding.clName.paddingBottom,
            )
            binding.tvName.text = optionStockName
            binding.tvCode.text = optionStockCode
            // Only the first holding tag is used, and only if its value is non-blank. When hidden,
            // the label is always gone.
            binding.tvFinancialTreasureLabel.apply {
                if (shouldShowPositionAlt) {
                    // 只有隐藏资产时才会隐藏理财宝标签，其它情况，都正常显示接口返回的值
                    val tag =
                        item.holdingTag
                            ?.firstOrNull()
                            ?.takeIf { !it.value.isNullOrBlank() }
                    if (tag != null) {
                        isVisible = true
                        text = (tag.value)
                    } else {
                        isVisible = false
                    }
                } else {
                    isVisible = false
                }
            }
            binding.tvEntrustQuantity.text = holdQuantity
            // Each display value is masked the same way before it is assigned.
            val marketValue = item.marketValue.maskIfHidden(
                shouldShowPositionAlt
            )
            val costPrice = item.costPrice.maskIfHidden(
                shouldShowPositionAlt
            )
            val lastPrice = item.lastPrice.maskIfHidden(
                shouldShowPositionAlt
            )
            val positionRatio = item.positionRatio.maskIfHidden(
                shouldShowPositionAlt
            )
            val initialMargin = item.initialMargin.maskIfHidden(
                shouldShowPositionAlt
            )

            // 绑定核心价格数据（市值、成本价、最新价）
            binding.tvMarketValue.text = marketValue
            binding.tvCostPrice.text = costPrice
            binding.tvLastPrice.text = lastPrice
            binding.tvPositionRatio.text = positionRatio
            binding.tvInitialMargin.text = initialMargin

            // 处理持仓盈亏
            if (viewmodel.isItemVisible(item.isHideInfo)) {
                // 资产信息不为密文的时候，展示正常的持仓
                val positionPlRatio = item.positionPLRatio
                val positionPlRaw = item.positionPL.normalizeValue()
                val positionPl = item.positionPL

                // 持仓盈亏
                val posColor = ColorUtil2.getTextColor(context, positionPlRaw)
                binding.tvPositionPLRatio.text = positionPlRatio
                binding.tvPositionPLRatio.setTextColor(posColor)
                binding.tvPositionPL.text = positionPl
                binding.tvPositionPL.setTextColor(posColor)

                // 今日盈亏
                val todayPlRaw = item.todayPL.normalizeValue()
                val todayColor = ColorUtil2.getTextColor(context, todayPlRaw)
                val todayPl = item.todayPL

                // 今日盈亏赋值
                binding.tvTodayPL.text = todayPl
                binding.tvTodayPL.setTextColor(todayColor)
            } else {
                // 展示密文
                // 持仓盈亏
                val textNormalColor = ResourceUtils.getColor(R.color.hszq_text_normal_dark)
                binding.tvPositionPL.text = hiddenText
                binding.tvPositionPL.setTextColor(textNormalColor)

                val textSecondColor = ResourceUtils.getColor(R.color.hs_text_second)
                // 持仓盈亏比例
                binding.tvPositionPLRatio.text = hiddenText
                binding.tvPositionPLRatio.setTextColor(textSecondColor)

                // 今日盈亏赋值
                binding.tvTodayPL.text = hiddenText
                binding.tvTodayPL.setTextColor(textNormalColor)
            }
            // 绑定期权字段（IV/内在价值/时间价值等）
            binding.tvImpliedVolatility.text =
                item.iv.formatAsPercent().orDefault()
            binding.tvIntrinsicValue.text =
                item.intrinsicVal.roundToTwoDecimals().orDefault()
            binding.tvTimeValue.text = item.timeVal.roundToTwoDecimals().orDefault()
            binding.tvDelta.text = item.delta.roundToThreeDecimals().orDefault()
            binding.tvGamma.text = item.gamma.roundToThreeDecimals().orDefault()
            binding.tvVega.text = item.vega.roundToThreeDecimals().orDefault()
            binding.tvTheta.text = item.theta.roundToThreeDecimals().orDefault()
            binding.tvRho.text = item.rho.roundToThreeDecimals().orDefault()

            // 持仓图标（状态/延迟/可操作标识）：隐藏/展示控制+状态切换
            // 持仓图标
            binding.tvStatus.setPositionStatusIcon(item, shouldShowPositionAlt)
            binding.ivQuoteDelayFlag.setDelayTimeIcon(item, shouldShowPositionAlt)
            binding.ivMarginFlag.setPositionMarginSupportIcon(item, shouldShowPositionAlt)
            binding.tvNightMarket.set24hIcon(item, shouldShowPositionAlt)

            // 点击状态图标弹出停牌/复牌说明
            binding.tvStatus.setOnClickListener {
                if (item.isStockRecover()) {
                    var tilte = ResourceUtils.getStringById(R.string.ts_stock_recover)
                    showStatusDialog(
                        tilte,
                        ResourceUtils.getStringById(R.string.ts_stock_recover_dialog)
                    )
                } else if (item.isStockStop()) {
                    var tilte = ResourceUtils.getStringById(R.string.ts_stock_stop)
                    showStatusDialog(
                        tilte,
                        ResourceUtils.getStringById(R.string.ts_stock_stop_dialog)
                    )
                }
            }

            // 仅当前展开的持仓显示操作按钮
            binding.btnContainer.isVisible = item.stockCode == expandedStockKey

            // The covered strategy entry follows item.isSupportCovered.
            binding.clCoverStrategy.isVisible = item.isSupportCovered
            // The warrant entry is shown for HK market types other than the three excluded data
            // types.
            binding.flWarnt.isVisible =
                MarketTypeChecker.isHkMarket(item.dataType) &&
                        (item.dataType != HK.TURBO.dataType) &&
                        (item.dataType != HK.BEAR.dataType) &&
                        (item.dataType != HK.INTERNAL_EVIDENCE.dataType)
            // The option entry is shown for US market types that are not US options.
            binding.flOption.isVisible =
                MarketTypeChecker.isUsMarket(item.dataType) && !MarketTypeChecker.isUsOption(
                    item.dataType)

            // The guide is shown only when the buttons and the covered strategy entry are both
            // visible and the cache flag is unset. The flag is stored at once, so the guide
            // appears once per cached user. If both are visible and the flag is already set, the
            // guide's visibility is left untouched.
            if(binding.btnContainer.isVisible && binding.clCoverStrategy.isVisible) {
                if (!UserCache.getBoolean("has_show_cover_strategy_guide",false)) {
                    binding.clCoverGuide.isVisible = true
                    UserCache.putBoolean("has_show_cover_strategy_guide",true)
                    // 待UI都准备好后，以备兑策略为基准，显示引导
                    alignFloatingView(binding.llCoverStrategy, binding.clCoverGuide)
                    HSKLog.d("PositionsListAdapter","${helper.bindingAdapterPosition}:显示备兑策略引导")
                }
            } else {
                binding.clCoverGuide.isVisible = false
                HSKLog.d("PositionsListAdapter","${helper.bindingAdapterPosition}:隐藏备兑策略引导")
            }

            // A full bind also rebinds the notice tip, so the payload path and the full path show
            // the same tip.
            showPositionCodeChangeTips(helper, item)
        }

        // 分割线：分组行收起时显示，子持仓在下一行不是子持仓时显示
        if (item.isSectionStyle()) {
            // A header shows its divider only while folded. A sub-position shows one only when the
            // next row is not a sub-position, so each group ends with a line. getOrNull returns
            // null past the last row, and that case also shows the divider.
            binding.dividerLine.isVisible = !item.isUnfolded()
        } else if(item.isSubStyle()){
            val nextItem = data.getOrNull(helper.bindingAdapterPosition + 1)
            binding.dividerLine.isVisible =
                nextItem?.isSubStyle() != true
        } else {
            // 普通持仓的分割线一直显示
            binding.dividerLine.isVisible = true
        }

        // These ids are registered so the base adapter forwards their clicks to the child click
        // listener. The item container and the horizontal scroll view are also registered for long
        // clicks.
        helper.addOnClickListener(binding.clItem.id,  binding.hsvItem.id,
            R.id.includeSection,binding.includeSection.sectionRoot.id,
            binding.btnBuyIn.id, binding.btnQuotation.id, binding.btnCondition.id,
            binding.showOrders.id,
            binding.llCoverStrategy.id,binding.ivCloseCoverGuide.id,
            binding.flOption.id, binding.flWarnt.id)
        helper.addOnLongClickListener(binding.clItem.id,  binding.hsvItem.id)
    }

    /**
     * The icon is picked by comparing state with the resource titles, so callers must pass exactly
     * ts_stock_recover or ts_stock_stop to get an image. The dialog can be dismissed and has one
     * confirm button that closes it.
     */
    private fun showStatusDialog(state: String, text: String?) {
        val contentView = XMLParseInstrumentation.inflate(context, R.layout.position_tip_confirm, null)
        var content = contentView.findViewById<CustomTextView>(R.id.content)
        content.text = text
        if (state == ResourceUtils.getStringById(R.string.ts_stock_recover)) {
            val imageTip: ImageView = contentView.findViewById(R.id.status)
            imageTip.setImageResource(R.drawable.shoushi)
        } else if (state == ResourceUtils.getStringById(R.string.ts_stock_stop)) {
            val imageTip: ImageView = contentView.findViewById(R.id.status)
            imageTip.setImageResource(R.drawable.tingpai)
        }

        // A fresh dialog is built on every tap and uses the adapter's context.
        val confirmDialog = DialogWidget(context)
        confirmDialog.showCustomView("", true, false, contentView)
        confirmDialog.setDismissable(true)
        confirmDialog.setRightButton(ResourceUtils.getStringById(R.string.ts_stock_comfirm_dialog)) {
            confirmDialog.dismiss()
        }
        confirmDialog.show()
    }

    companion object {
        /**
         * Kept in the companion because it uses only the two views passed in and no adapter state.
         */
        private fun centerFloatingViewOn(targetView: View, floatingView: View) {
            // 获取目标view的位置
            val targetLocation = IntArray(2)
            // Screen coordinates are used directly as the left margin, so the centering holds when
            // the floating view's parent starts at the left edge of the screen.
            targetView.getLocationOnScreen(targetLocation)
            // 计算浮层view的居中位置
            val leftStart = targetLocation[0] + (targetView.width - floatingView.width) / 2
            // 设置浮层位置
            val layoutParams = floatingView.layoutParams as ViewGroup.MarginLayoutParams
            // Integer division applies to the offset. A target at x 100 with width 200 and a
            // floating view 120 wide gives 100 + (200 - 120) / 2 = 140.
            layoutParams.leftMargin = leftStart
            floatingView.layoutParams = layoutParams
            floatingView.alpha  = 1f
        }
    }
}
