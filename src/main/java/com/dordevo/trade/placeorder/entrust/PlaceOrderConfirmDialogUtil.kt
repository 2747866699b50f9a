/*
 * Builds and shows the order confirmation dialog, using a futures-only layout or a shared layout
 * that shows a stock, single-option or multi-leg combo section. For non-futures orders,
 * showEntrustDialog shows the dialog first, then wires the view models and may start an
 * entrust-price check. Price-check results reach onTroubleError through handleNetworkError and are
 * written into the tips area of the open dialog, and short-info results fill the borrow-rate row
 * only while the dialog is still showing. Confirming dismisses the dialog, shows a loading dialog,
 * stores the no-remind choice and then calls okCallback. The dismiss listener detaches the
 * price-check observer and clears the tip.
 */
package com.dordevo.trade.placeorder.entrust

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import trade.binding.BuyConfirmBinding
import trade.binding.ComboLegItemBinding
import trade.binding.TransBuyConfirmFuturesBinding
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.hs.kmp.biz.quote.option.OptionCodeParser
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.ext.two.usePlaceHolder
import com.dordevo.trade.common.utils.ClickDebounce
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.getIStockType
import com.dordevo.trade.common.utils.isHkStock
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureBean
import com.dordevo.trade.placeorder.component.coupon.CouponEntranceView
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.dordevo.trade.placeorder.main.vm.ShortInfoVM
import com.draledor.common.config.AppConfig
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.parseLongAmount
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.text.LabelTextRow
import com.draledor.stock.bean.trans.ShortInfoBean
import com.draledor.stock.coroutine.exception.NetworkFailedException
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.toInt
import common.json.JsonParser
import java.util.Locale
import app.loading.LoadingDialog
import app.ui.ScreenUtils
import theme.ThemeUtils

/**
 *  下单确认弹窗（股票、期权、组合期权、期货）
 */
class PlaceOrderConfirmDialogUtil(
    private val placeOrderVerifyBean: PlaceOrderVerifyBean,  // 下单通过的参数
    private val okCallback: () -> Unit // 点击弹窗的确认按钮
) {

    /**
     * Holds whichever dialog was built last, on either path. onTroubleError and handleShortInfo do
     * nothing unless this is non-null and showing, so results that arrive after dismissal are
     * dropped.
     */
    private var dialog: DialogWidget? = null
    /**
     * Created only in setupViewModels, so on the futures path this and shortInfoVM stay null and
     * every call through them is skipped.
     */
    private var transDialogVM: TransDialogVM? = null
    private var shortInfoVM: ShortInfoVM? = null
    /**
     * Kept so the dismiss listener can remove exactly the observer that setupViewModels attached.
     */
    private var priceCheckTipObserver: Observer<NetworkFailedException?>? = null
    /**
     * Futures orders return right after their own dialog is built, so they get no view models, no
     * price check and no short-info lookup.
     */
    fun showEntrustDialog(activity: FragmentActivity) {
        //期货弹窗
        if (placeOrderVerifyBean.isFuturesOrder) {
            showFuturesConfirmDialog(activity)
            return
        }
        // The dialog is assigned and shown before the view models are wired, because both async
        // result handlers return early unless the dialog is showing.
        dialog = createConfirmDialog(activity).apply {
            show()
        }
        setupViewModels(activity)
        // 满足条件时才主动校验委托价格
        val dataType = placeOrderVerifyBean.getDataType().toString()
        // The check is skipped for crypto and US option combos, and for the US market whenever
        // AppConfig reports quotes missing. For example, a US stock with missing quotes gets no
        // check, while an HK stock always gets one.
        if (
            !MarketTypeChecker.isCrypto(dataType)
            && !MarketTypeChecker.isUsOptionCompose(dataType)
            && (!MarketTypeChecker.isUsMarket(dataType) || !AppConfig.isQuotesMissing())
        ) {
            transDialogVM?.checkEntrustPrice(placeOrderVerifyBean)
        }
    }

    /**
     * Both view models come from the activity through createVM. The tip is cleared before the
     * observer is attached.
     */
    private fun setupViewModels(activity: FragmentActivity) {
        // 委托价偏离检查
        transDialogVM = activity.createVM(
            TransDialogVM::class.java,
        )
        shortInfoVM = activity.createVM(ShortInfoVM::class.java)
        transDialogVM?.clearPriceCheckTip()
        // 价格校验提示
        val observer = Observer<NetworkFailedException?> { e ->
            handleNetworkError(e, activity)
        }
        priceCheckTipObserver = observer
        // The observer is bound to the activity lifecycle, not to the dialog, so the dismiss
        // listener in createConfirmDialog removes it explicitly.
        transDialogVM?.priceCheckTipLD?.observe(activity, observer)

        // 空仓信息（仅空仓且非期权显示）
        if (placeOrderVerifyBean.finalClickBS.toInt() == 4 && !placeOrderVerifyBean.isOptionStock()) {
            shortInfoVM?.getShortInfoBean(placeOrderVerifyBean.stockBean ?: StockBean()) {
                handleShortInfo(it)
            }
        }
    }

    /**
     * Reads every display value from the verify bean up front and inflates BuyConfirmBinding. It
     * fills one of three sections, then wraps the view in a DialogWidget with cancel and confirm
     * buttons. The dialog is not shown here; showEntrustDialog shows it.
     */
    private fun createConfirmDialog(activity: FragmentActivity): DialogWidget {
        val transType = placeOrderVerifyBean.finalClickBS.toInt()
        val stockName = placeOrderVerifyBean.stockBean?.stockName ?: ""
        val dataType = placeOrderVerifyBean.stockBean?.dataType
        val backMoney = placeOrderVerifyBean.cashAvailableAmount
        val entrustAmount = placeOrderVerifyBean.entrustQuantity.toString()
        val dueForDay = placeOrderVerifyBean.hasDayEntrust()
        // True only when typeInt is 5. It replaces the computed margin shortfall below with a
        // fixed tip text.
        val isMarketPriceBs = placeOrderVerifyBean.entrustTypeEnum.typeInt == 5
        // Defaults to true when the stock bean or its type is missing, so the margin tip logic
        // still runs in that case.
        val isOpen = placeOrderVerifyBean.stockBean?.getIStockType()?.isMarginOpen() ?: true
        val entrustTypeStr = ResourceUtils.getStringById(placeOrderVerifyBean.entrustTypeEnum.nameRes)
        val isOption = placeOrderVerifyBean.stockBean?.isOption == true
        // Falls back to 0.0 without an ask price. Then the strict comparison in isShowBus is false
        // for any non-negative entrust price.
        val askPrice = placeOrderVerifyBean.stockInfo?.askPrice?.toDouble() ?: 0.0
        // True only for HK stocks with realtime quotes whose original entrust price is strictly
        // below the ask. For example, price 10.00 against ask 10.02 gives true, and 10.02 against
        // 10.02 gives false. It is used only for the short ask-price tip.
        val isShowBus = placeOrderVerifyBean.stockBean?.isHKStock == true && !QuotesConfig.isNoRealtime && (placeOrderVerifyBean.originalEntrustPrice.toDouble() < askPrice)

        val composeOptions = placeOrderVerifyBean.isCombinedOption

        val isBuyType = SubmitButtonUtils.isBuyType(transType)
        // A day-entrust change wins over the buy/sell split, so changing an existing buy order
        // still gets the change-confirm title. buttonTextId follows the same order.
        val titleStrId =
            when {
                dueForDay -> R.string.ts_change_confirm
                isBuyType -> R.string.ts_buy_in_alert_title
                else -> R.string.ts_sell_out_alert_title
            }

        val buttonTextId =
            when {
                dueForDay -> R.string.ts_confirm_change
                isBuyType -> R.string.ts_btn_confirm_buy
                else -> R.string.ts_btn_confirm_sell
            }
        val lastBinding =
            BuyConfirmBinding.inflate(activity.layoutInflater).apply {
                // Caps the scroll area at 60% of the screen height. For example, a 2400 px screen
                // gives 1440 px.
                scrollView.maxHeight = (ScreenUtils.getScreenHeight(activity) * 0.6).toInt()
                // 普通股票区域 / 期权区域 / 组合期权区域
                val normalLayout = stockLayout
                val optionLayout = optionLayout
                setRowText(tvEntrustType, entrustTypeStr)
                // Exactly one of the three sections stays visible. For combos, comboLayout is made
                // visible inside fillComboLegs.
                if (composeOptions) {
                    normalLayout.visibility = View.GONE
                    optionLayout.visibility = View.GONE
                    fillComboLegs(activity, this)
                } else if (isOption) {
                    comboLayout.isVisible = false
                    normalLayout.visibility = View.GONE
                    optionLayout.visibility = View.VISIBLE
                    // The option fields are parsed from the stock name. Any empty getter result
                    // becomes the placeholder through setRowText.
                    val option = OptionUtils.parseOption(stockName)
                    // 期权名称单行显示，超长末尾省略
                    tvOptionName.valueView.setMaxLines(1)
                    tvOptionName.valueView.setEllipsize(android.text.TextUtils.TruncateAt.END)
                    setRowText(tvOptionName, option.getFullCodeOrDash())
                    setRowText(tvOptionType, option.getTypeLabel())
                    setRowText(tvDueDate, option.getExpiryFormatted())
                    setRowText(tvExercisePrice, option.getStrike())
                    //美股临到期期权提示
                    if (dataType != null && StockCodeUtils.isUsMarket(dataType) && (transType == 1 || transType == 4) && option.isExpiringSoon) {
                        tvOptionTips.setText(activity.getString(R.string.ts_entrus_dialog_option_due_tips))
                        tvOptionTips.visibility = View.VISIBLE
                    }
                } else {
                    comboLayout.isVisible = false
                    normalLayout.visibility = View.VISIBLE
                    optionLayout.visibility = View.GONE
                    // 股票名称单行显示，超长末尾省略
                    tvStockName.valueView.setMaxLines(1)
                    tvStockName.valueView.setEllipsize(android.text.TextUtils.TruncateAt.END)
                    if (MarketTypeChecker.isCrypto(dataType.toString())) {
                        tvStockName.visibility = View.GONE
                        // For crypto, the name row is hidden and the code row shows the trading
                        // pair derived from windCode instead of the raw code.
                        setRowText(tvStockCode, CryptoCurrencyInfo.codeToPair(placeOrderVerifyBean.stockBean?.windCode))
                    } else {
                        tvStockName.visibility = View.VISIBLE
                        setRowText(tvStockName, stockName)
                        setRowText(tvStockCode, placeOrderVerifyBean.stockBean?.windCode)
                    }
                }
                // 市价单不显示价格和金额
                if (placeOrderVerifyBean.entrustTypeEnum.isMarketEntrustType) {
                    tvPrice.visibility = View.GONE
                    tvAmount.visibility = View.GONE
                }
                setRowText(
                    tvPrice,
                    placeOrderVerifyBean.priceFormatStr
                )
                // For options, the unit string is appended to the quantity. Other instruments show
                // the bare quantity.
                val unitPart =
                    if (isOption) {
                        entrustAmount + ResourceUtils.getStringById(R.string.trade_app_18_21)
                    } else {
                        entrustAmount
                    }
                setRowText(tvCount, unitPart)
                setRowText(tvAmount, placeOrderVerifyBean.getEntrustAmountText().usePlaceHolder())
                // The deadline row is shown only for crypto, with typeName localized through
                // toLocal. A null deadline leaves the value text null.
                if (MarketTypeChecker.isCrypto(dataType.toString())) {
                    tvDeadline.isVisible = true
                    tvDeadline.valueView.setText(placeOrderVerifyBean.deadline?.typeName?.let { toLocal(it) })
                } else {
                    tvDeadline.isVisible = false
                }

                // The trade-period row appears whenever a period type is set, and the night hint
                // appears only for TradePeriodType.NIGHT.
                val showTradePeriod = placeOrderVerifyBean.tradePeriodType != null
                tvTradePeriod.isVisible = showTradePeriod
                tvTradePeriod.setText(placeOrderVerifyBean.tradePeriodTypeDesc.usePlaceHolder())
                tvNightMarketHint.isVisible = placeOrderVerifyBean.tradePeriodType == TradePeriodType.NIGHT
                // Applies only to margin-open (or unknown) accounts with transType 1 and no combo.
                // There are three cases: a market price shows a fixed tip, a missing cash figure
                // or an amount not above the cash hides the tip, and otherwise the shortfall is
                // shown.
                if (isOpen && transType == 1 && !composeOptions) {
                    val marginTv = tvNeedUseMarginTips
                    if (isMarketPriceBs) {
                        marginTv.setText(R.string.ts_entrust_market_price_tips)
                        marginTv.isVisible = true
                    } else if (TextUtils.isEmpty(backMoney) || !(placeOrderVerifyBean.entrustAmount > backMoney.toDouble())) {
                        marginTv.isVisible = false
                    } else {
                        val backMoneyNum = backMoney.toDouble()
                        // Negative cash counts as zero. For example, amount 12,000 with cash 5,000
                        // shows 7,000; the same amount with cash -300 shows 12,000.
                        val marginNum = DecimalUtils.subtract(placeOrderVerifyBean.entrustAmount, if (backMoneyNum < 0.0) 0.0 else backMoneyNum)
                        val formatMargin = TextFormatUtils.format2Amount(marginNum)
                        val needAmountText = ResourceUtils.getFormattedString(R.string.ts_entrust_need_margin_tips, formatMargin)
                        marginTv.setText(needAmountText)
                        marginTv.isVisible = true
                    }
                }
                val dialogView = root
                // Must run after the option and margin tips are set, because it derives the
                // container's visibility from them.
                updateTipsVisibility(dialogView)

                // The entrance type depends on whether this is a change of an existing order.
                couponEntranceView.setEntranceType(
                    activity,
                    CouponEntranceView.getOrderConfirmEntranceType(dueForDay),
                    placeOrderVerifyBean.isUseCouponInVerifyDialog(),
                )
            }

        return DialogWidget(activity).apply {
            showCustomView(
                ResourceUtils.getStringById(titleStrId),
                true,
                true,
                lastBinding.root,
            )
            setCancelButton()
            setRightButton(ResourceUtils.getStringById(buttonTextId)) {
                // Drops rapid repeat taps so okCallback is not invoked twice for one order.
                if (ClickDebounce.isFastClick()) {
                    return@setRightButton
                }
                // Dismissing, showing the loading dialog and saving the no-remind choice all
                // happen before okCallback, so the caller runs after the choice is stored.
                dismiss()
                LoadingDialog.showDataProcessing(activity)
                // Read even when the no-remind row was never shown, in which case the checkbox
                // keeps its layout default.
                val isAllowNoCommit = lastBinding.ckNoRemind.isChecked
                CommonDataRequest.setNoRemind(isAllowNoCommit)
                // 执行提交下单的回调
                okCallback.invoke()
            }
            // The confirm button background comes from a theme attribute: one drawable for buy
            // types, another for everything else.
            val drawableId = ThemeUtils.getAttrResId(activity, if (isBuyType) R.attr.transBtnBuyDrawable else R.attr.transBtnDrawable)
            findViewById<View>(R.id.diaBtnRight)?.setBackgroundResource(drawableId)
            // 空仓（非期权、非组合）显示借券费率及提示
            if (transType == 4 && !isOption && !composeOptions) {
                findViewById<View>(R.id.tv_short_rate)?.visibility = View.VISIBLE
                findViewById<View>(R.id.tvShortTips)?.visibility = View.VISIBLE
                // updateTipsVisibility is run again because the container visibility was computed
                // inside the binding block, before this tip became visible.
                if (dataType != null && dataType.isHkStock() && isShowBus) {
                    findViewById<View>(R.id.tvShortAskPriceTips)?.visibility = View.VISIBLE
                    updateTipsVisibility(lastBinding.root)
                }
            } else {
                findViewById<View>(R.id.tv_short_rate)?.visibility = View.GONE
                findViewById<View>(R.id.tvShortTips)?.visibility = View.GONE
            }
            // The no-remind row appears only when CommonDataRequest allows it. Ticking the
            // checkbox toggles its explanatory hint.
            val isShowAllowDialog = CommonDataRequest.shouldShowNoRemind()
            if (isShowAllowDialog) {
                val noRemindLayout = lastBinding.layoutNoRemind
                noRemindLayout.isVisible = true
                lastBinding.ckNoRemind.setOnCheckedChangeListener { _, isChecked ->
                    lastBinding.tvNoRemindTip.isVisible = isChecked
                }
            }
            // Runs on every way the dialog closes: cancel, confirm, or openCondOrderPage. It
            // detaches the observer so no later price-check result reaches this dialog.
            setOnDismissListener {
                priceCheckTipObserver?.let { transDialogVM?.priceCheckTipLD?.removeObserver(it) }
                priceCheckTipObserver = null
                transDialogVM?.clearPriceCheckTip()
            }
        }
    }

    /**
     * 填充组合期权腿信息列表，调用处已确保 composeOptions = true 时调用
     */
    private fun fillComboLegs(activity: FragmentActivity, binding: BuyConfirmBinding) {
        // The name and code rows are set before parsing, so they keep their values even when
        // parsing fails or there are no legs and the method returns with an empty leg list.
        binding.comboLayout.isVisible = true
        val fullCode = placeOrderVerifyBean.stockBean?.windCode
        // 组合名称 & 组合码
        setRowText(binding.tvComboName, OptionComboDisplayUtil.buildDisplayNameForNative(fullCode))
        setRowText(binding.tvComboCode, OptionComboDisplayUtil.buildDisplayCodeForNative(fullCode))
        // 清空已有腿列表
        binding.llComboLegs.removeAllViews()

        // Existing leg rows were removed just above, so filling again does not duplicate them.
        val combo = OptionComboCodecUtil.parseCombo(fullCode) ?: return
        val legs = combo.legs ?: return

        // Each leg row is inflated with attachToParent true, so it is added to llComboLegs
        // directly.
        legs.forEachIndexed { index, leg ->
            val legBinding = ComboLegItemBinding.inflate(
                activity.layoutInflater,
                binding.llComboLegs,
                true
            )
            // 连接线：第一腿隐藏顶部线，最后腿隐藏底部线
            legBinding.vLegLineTop.isVisible = index > 0
            legBinding.vLegLineBottom.isVisible = index < legs.lastIndex
            // 格式化期权码
            val legDisplayCode = OptionCodeParser.format(leg.securityCode)
                ?: leg.securityCode.usePlaceHolder()
            legBinding.tvLegCode.setText(legDisplayCode)
            // 买卖方向及颜色
            val isBuy = leg.direction?.lowercase(Locale.ROOT) == "buy"
            legBinding.tvLegDirection.setText(
                toLocal(if (isBuy) MR.strings.trade_app_18_7 else MR.strings.trade_app_18_8)
            )
            legBinding.tvLegDirection.setTextColor(
                ResourceUtils.getColor(
                    if (isBuy) R.color.ts_text_yellow_f5a623 else R.color.ts_text_blue_4f70ff
                )
            )
            // 比例
            legBinding.tvLegAmount.setText(leg.ratio.toString())
        }
    }

    /**
     * 构建条件单信息，用于创建智能条件单
     */
    private fun buildCondInfo(): CondInfoBean {
        // The value 1 is used for both condOrderType and canBeCancel.
        val ccy = 1
        val price = placeOrderVerifyBean.originalEntrustPrice
        val count = placeOrderVerifyBean.entrustQuantity.toString()
        val stockBean = placeOrderVerifyBean.stockBean ?: StockBean()
        val dataType = stockBean.dataType.toString()

        return CondInfoBean().apply {
            securityCode = stockBean.windCode
            securityName = stockBean.stockName
            this.dataType = dataType
            condOrderType = ccy
            canBeCancel = ccy
            exchangeType = stockBean.marketType
            // entrustFlag is set only for the US market: 4 when the pre-market preference is on,
            // otherwise 3. Other markets keep the bean default.
            if (StockCodeUtils.isUsMarket(stockBean.dataType)) {
                entrustFlag =
                    if (PreferenceStore.getDefault().getBoolean("SharedDataKey_isAllowPremkt")) {
                        4
                    } else {
                        3
                    }
            }
            // 条件
            val condOrderJsonBean = CondOrderJsonFeatureBean().apply {
                buyOrSell = placeOrderVerifyBean.finalClickBS.toString()
                orderPrice = price
                orderVolume = count
                // 触发条件：价格类型、成交价、触发价格
                cond1PriceType = "4"
                cond1ValueStr = price
                cond1Price = price
                volume = count
                cond1Type = dataType
            }
            this.condOrderJsonFeatures = JsonParser.toJsonString(condOrderJsonBean)
        }
    }

    /**
     * 刷新 tipsLayout 的显隐：
     * 只要内部任一 Tip 可见，就显示 tipsLayout；全部不可见则隐藏。
     */
    private fun updateTipsVisibility(contextView: View) {
        // contextView must contain all four tip ids and containerTips, because each lookup is used
        // without a null check. The container is visible exactly when at least one tip is visible.
        val tipsIds = listOf(
            R.id.tvInvalidTips,
            R.id.tv_needUseMarginTips,
            R.id.tv_optionTips,
            R.id.tvShortAskPriceTips,
        )
        val anyVisible = tipsIds.any { id ->
            contextView.findViewById<View>(id).isVisible
        }
        val tipsLayout = contextView.findViewById<View>(R.id.containerTips)
        tipsLayout.isVisible = anyVisible
    }

    /**
     * 空值时显示占位符
     */
    private fun setRowText(textRow: LabelTextRow, text: String?) {
        // A null or empty text becomes the default_value placeholder, which is then passed through
        // highlightNumbers with false.
        textRow.setText(
            SpanTextUtils.highlightNumbers(
                if (TextUtils.isEmpty(text)) ResourceUtils.getStringById(R.string.default_value) else text,
                false
            )
        )
    }

    /**
     * Also called through handleNetworkError. It ignores everything while the dialog is not
     * showing. A blank message clears the tip and hides the tip view, but not the container.
     */
    fun onTroubleError(
        errorCode: Int,
        msg: String?,
        activity: FragmentActivity,
    ) {
        if (dialog?.isShowing != true) return
        if (msg.isNullOrBlank()) {
            transDialogVM?.clearPriceCheckTip()
            dialog?.findViewById<TextView>(R.id.tvInvalidTips)?.visibility = View.GONE
            return
        }

        //数字货币不跳智能下单页
        val isJumpToCondOrder = !MarketTypeChecker.isCrypto(placeOrderVerifyBean.getDataType().toString())
            && (errorCode == 219093 || errorCode == 219092)

        // 仅以上错误码及 219094 展示提示
        if (!isJumpToCondOrder && errorCode != 219094) {
            return
        }
        val tipView = dialog?.findViewById<TextView>(R.id.tvInvalidTips) ?: return
        if (isJumpToCondOrder) {
            // 提示末尾追加高亮的条件单文案
            val linkWordStr = ResourceUtils.getStringById(R.string.ts_entrus_dialog_use_price_condition)
            // The link text is appended to the message and colored from its first occurrence to
            // its end.
            val text = msg.orEmpty() + linkWordStr
            val builder = SpannableStringBuilder(text)
            val start = text.indexOf(linkWordStr)
            builder.setSpan(
                ForegroundColorSpan(UiUtil.getColor3(activity, R.color.hs_link)),
                start,
                linkWordStr.length + start,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tipView.setText(builder)
        } else {
            tipView.setText(msg)
        }
        tipView.visibility = View.VISIBLE
        dialog?.findViewById<View>(R.id.containerTips)?.visibility = View.VISIBLE
        // Only the link case gets a click listener. It opens the condition-order page, which also
        // dismisses the dialog.
        if (isJumpToCondOrder) {
            tipView.setOnClickListener {
                openCondOrderPage(activity)
            }
        }
    }

    /**
     * A null exception becomes code 0 with a null message, which takes the blank path in
     * onTroubleError and clears the tip.
     */
    private fun handleNetworkError(
        e: NetworkFailedException?,
        activity: FragmentActivity,
    ) {
        if (e != null) {
            onTroubleError(e.code.toInt(), e.msg, activity)
        } else {
            onTroubleError(0, null, activity)
        }
    }

    /**
     * 展示空仓信息（借券费率等）
     * @param shortInfoBean 融券信息
     */
    private fun handleShortInfo(shortInfoBean: ShortInfoBean? = null) {
        // Passes the bean on only when the dialog is showing and the bean is non-null.
        dialog?.takeIf { it.isShowing }?.let {  shortInfoBean}?.also {
            showShortRate(it) // 展示空仓费率
        }
    }

    private fun showShortRate(shortInfoBean: ShortInfoBean) {
        // Returns silently when the dialog has no rate row.
        val view = dialog?.findViewById<LabelTextRow>(R.id.tv_short_rate) ?: return

        if (shortInfoBean.interestRate.isNullOrEmpty()) {
            view.setText(ResourceUtils.getStringById(R.string.default_value))
            return
        }
        // A percent sign is appended, so "3.5" is shown as "3.5%", highlighted with true.
        view.setText(SpanTextUtils.highlightNumbers(shortInfoBean.interestRate + "%", true))
    }

    private fun openCondOrderPage(
        activity: FragmentActivity
    ) {
        // Builds the condition info from the verify bean and opens the page with fixed arguments.
        // The dismiss afterwards triggers the same cleanup as any other close.
        val entrustBean = buildCondInfo()
        ConditionManager.startNewCondPageByCopy(activity, entrustBean, true, false, 3)
        //关闭弹框
        dialog?.dismiss()
    }
    /**
     * 期货独立确认弹窗。
     *
     * 使用 [TransBuyConfirmFuturesBinding] 专属布局，与股票弹窗完全解耦。
     * 展示字段：证券名称、证券代码、委托价格、委托数量、委托方式、夜盘交易开关、
     * 有效期、初始保证金预扣。
     */
    private fun showFuturesConfirmDialog(activity: FragmentActivity) {
        // Without a futures view model nothing is shown, and dialog keeps its previous value.
        val vm = placeOrderVerifyBean.futuresTradeVM ?: return
        val transType = placeOrderVerifyBean.finalClickBS.toInt()
        val isBuyType = SubmitButtonUtils.isBuyType(transType)
        val dueForDay = placeOrderVerifyBean.hasDayEntrust()
        val titleStrId = when {
            dueForDay -> R.string.ts_change_confirm
            isBuyType -> R.string.ts_buy_in_alert_title
            else -> R.string.ts_sell_out_alert_title
        }
        val buttonTextId = when {
            dueForDay -> R.string.ts_confirm_change
            isBuyType -> R.string.ts_btn_confirm_buy
            else -> R.string.ts_btn_confirm_sell
        }

        val binding = TransBuyConfirmFuturesBinding.inflate(activity.layoutInflater)
        binding.nightScrollView.maxHeight = (ScreenUtils.getScreenHeight(activity) * 0.6).toInt()

        // 证券名称
        setRowText(binding.tvStockName, placeOrderVerifyBean.stockBean?.stockName)
        // 证券代码
        setRowText(binding.tvStockCode, placeOrderVerifyBean.stockBean?.windCode)
        // 证券名称超长处理：单行 + 末尾省略号
        binding.tvStockName.valueView.apply {
            maxLines = 1
            ellipsize = android.text.TextUtils.TruncateAt.END
        }

        binding.tvPrice.isVisible = !placeOrderVerifyBean.entrustTypeEnum.isMarketEntrustType
        // Uses the product's price decimals, or 7 when product info is not loaded yet.
        val price = TextFormatUtils.formatFixed(
            placeOrderVerifyBean.originalEntrustPrice.toDouble(),
            vm.productInfoLD.value?.decInPrice ?: 7
        )
        setRowText(binding.tvPrice, price)
        // 委托数量
        setRowText(binding.tvCount, placeOrderVerifyBean.entrustQuantity.toString())

        // 委托方式
        setRowText(binding.tvEntrustType, placeOrderVerifyBean.entrustTypeEnum.nameRes.toResStr())

        // 夜盘交易开关
        val hasNightMarket = vm.supportsT1()
        binding.nightTradeCheckBtn.isVisible = hasNightMarket
        binding.line.isVisible = hasNightMarket
        if (hasNightMarket) {
            if (placeOrderVerifyBean.hasDayEntrust()) {
                // 改单：沿用原订单的 T+1 设置
                binding.nightTradeCheckBtn.setSelect(false, placeOrderVerifyBean.dayEntrustBean?.isSupportT1 ?: false)
            } else {
                binding.nightTradeCheckBtn.setSelect(true, vm.isFeatureEnabled())
            }
        }

        // 有效期
        val tif = vm.validTimeLD.value
        // Hidden when blank, though setRowText still writes the placeholder into it.
        binding.tvTif.isVisible = !tif.isNullOrBlank()
        setRowText(binding.tvTif, tif)

        // 初始保证金预扣
        val qty = placeOrderVerifyBean.entrustQuantity.parseLongAmount()
        // A null margin becomes an empty string and then the placeholder. Otherwise the currency
        // is appended, so "1500.00" with ccyStr "USD" reads "1500.00 USD".
        val margin = vm.calculateMargin(qty)
        setRowText(binding.tvInitMargin, margin?.let { "$it ${vm.ccyStr}" } ?: "")
        dialog = DialogWidget(activity).apply {
            showCustomView(
                ResourceUtils.getStringById(titleStrId),
                true,
                true,
                binding.root,
            )
            setCancelButton()
            setRightButton(ResourceUtils.getStringById(buttonTextId)) {
                if (ClickDebounce.isFastClick()) return@setRightButton
                // 读取夜盘交易设置后确认
                if (binding.nightTradeCheckBtn.isAllow) {
                    vm.orderOptions = "1"
                } else {
                    vm.orderOptions = "0"
                }

                dismiss()
                LoadingDialog.showDataProcessing(activity)
                val isAllowNoCommit = binding.ckNoRemind.isChecked
                CommonDataRequest.setNoRemind(isAllowNoCommit)
                okCallback.invoke()
            }
            val drawableId = ThemeUtils.getAttrResId(activity, if (isBuyType) R.attr.transBtnBuyDrawable else R.attr.transBtnDrawable)
            findViewById<View>(R.id.diaBtnRight)?.setBackgroundResource(drawableId)
            val isShowAllowDialog = CommonDataRequest.shouldShowNoRemind()
            if (isShowAllowDialog) {
                binding.layoutNoRemind.isVisible = true
                binding.ckNoRemind.setOnCheckedChangeListener { _, isChecked ->
                    binding.tvNoRemindTip.isVisible = isChecked
                }
            }
        }

        // No dismiss listener is needed here, since this path never attaches the price-check
        // observer.
        dialog?.show()
    }

    companion object
}
