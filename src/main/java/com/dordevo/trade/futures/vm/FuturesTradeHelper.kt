/*
 * Drives a confirmation dialog that closes the held futures position with an opposite-direction
 * order sized by an editable quantity. onStartClose runs the transaction unlock helper, looks up
 * stock info, resets shared LiveData state through setStockValue and then builds and shows the
 * dialog. buildDialog starts background requests for the closable maximum and the product's T+1
 * support, then wires observers and listeners around maxShareVolume, which holds the entered
 * quantity and is seeded once from the closable maximum. Confirming calls performClose, which
 * fetches one quote, picks a price and passes it to requestClose. requestClose sends the entrust,
 * then handles success and each error kind, resetting the unlock helper on most paths.
 */
package com.dordevo.trade.futures.vm

import android.text.Editable
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import app.invest.InvestTipProvider
import com.dordevo.common.mainland.AndroidMainlandRestrictionParamProvider
import com.dordevo.common.mainland.MainlandRestrictionDebugConfig
import com.dordevo.common.utils.onMultiClick
import com.dordevo.trade.account.assetinfo.vm.TabCountVM
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.ext.two.toSafeInt
import com.dordevo.trade.common.mainland.RestrictionDialogHelper
import com.dordevo.trade.common.utils.StockInfoUtil
import com.dordevo.trade.common.vm.SimpleQuotationVM
import com.dordevo.trade.futures.bean.FuturesHoldBean
import com.dordevo.trade.futures.bean.MaxBuySellAmount
import com.dordevo.trade.futures.bean.ProductInfoBean
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.dordevo.trade.placeorder.entrust.PlaceOrderRemindHelper
import com.dordevo.trade.placeorder.entrust.showMessageDialog
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.dordevo.trade.tradelogin.login.vm.TransactionUnlockHelper
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.parseLongAmount
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.text.LabelTextRow
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convert
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.coroutine.exception.NetworkFailedException
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.stock.ext.toSafeLong
import com.draledor.stock.tool.UserPrefStore
import com.draledor.stock.ui.widget.SimpleTextWatcher
import app.quotes.AppConfig
import trade.binding.TradeCloseConfirmBinding
import common.json.JsonParser
import statistics.InputMethodHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import router.ProviderHub
import user.settings.UserSettings

/**
 * @description 期货平仓弹窗 Helper。
 */
class FuturesTradeHelper(val fragment: Fragment, private val positionInfo: FuturesHoldBean) {

    /**
     * MIN_ENTRUST_COUNT is the smallest accepted quantity. MAX_ENTRUST_COUNT caps typed input only
     * while no closable maximum is known. KEY_SUPPORT_T1 is the preference key read by
     * isT1SwitchOn.
     */
    companion object {
        private const val MIN_ENTRUST_COUNT = 1
        private const val MAX_ENTRUST_COUNT = 9999999999L
        private const val KEY_SUPPORT_T1 = 119
    }

    /**
     * Inflated once per helper, so every dialog built by buildDialog reuses the same views and
     * their current contents.
     */
    private val binding = TradeCloseConfirmBinding.inflate(fragment.layoutInflater)
    private val unlockHelper = TransactionUnlockHelper.getInstance(true)
    /**
     * The last confirmation dialog. onStartClose builds a new one only when this is null or not
     * showing, and the order and error paths dismiss it.
     */
    private var dialog: DialogWidget? = null
    /**
     * Filled by setStockValue from the stock lookup. While null, performClose shows the
     * restriction tip instead of ordering.
     */
    private var stockBean: StockBean? = null
    private val context = fragment.requireContext()
    /**
     * Reset to true by setStockValue and replaced by requestSupportT1. marketOrderFlag combines it
     * with the user's T+1 switch.
     */
    private val supportT1Flag = MutableLiveData<Boolean>()
    /**
     * Keeps the whole max-amount response, which supplies both the currency code and
     * calculateInitialMargin.
     */
    private val initialFinancingBalance = MutableLiveData<MaxBuySellAmount>()
    /**
     * Null when the fragment has no parent fragment, in which case no order count is refreshed
     * after success.
     */
    private val tabCountVM = fragment.parentFragment?.createVM(TabCountVM::class.java)
    /**
     * Holds the order quantity shown in tvCount. Null means the field is empty or its input was
     * rejected.
     */
    private val maxShareVolume = MediatorLiveData<Long>()
    /**
     * Closable upper bound from requestMax. Null when unknown or negative, which means no cap on
     * the add button.
     */
    private val maxSaleShareVolume = MutableLiveData<Long>()

    /**
     * 当前持仓数量（用于计算平仓方向）。
     */
    private val volume = positionInfo.currentQty.toSafeLong()
    /**
     * 持仓为空头（平仓方向为买入）。
     */
    private val isShort = volume < 0

    /**
     * Called from each buildDialog. It ties the quantity to the text field, the +/- buttons and
     * the margin row, and seeds the quantity from the closable maximum.
     */
    private fun observeLiveData() {
        maxShareVolume.observe(fragment) {
            if (it == null) {
                binding.tvCount.setText("")
                return@observe
            }
            // Rewrites tvCount only when the parsed text differs, so a value that came from typing
            // is not written back into the field.
            if (it != binding.tvCount.count.parseLongAmount()) {
                binding.tvCount.setCountText(it.toString())
            }

            val saleMax = currentSaleMaxShareVolume()
            // With a cap of 5, a quantity of 5 disables add. A quantity of 1 disables minus.
            binding.addBtn.isEnabled = saleMax == null || it < saleMax
            binding.minusBtn.isEnabled = it > MIN_ENTRUST_COUNT
            refreshInitialFinancingBalance(it)
        }
        // When max-amount data arrives, the margin is recomputed for the current quantity, which
        // is 0 if none is set.
        initialFinancingBalance.observe(fragment) {
            refreshInitialFinancingBalance(currentMaxShareVolume())
        }
        // Removing first lets repeated calls re-add the same source with a new observer, which
        // MediatorLiveData would otherwise reject.
        maxShareVolume.removeSource(maxSaleShareVolume)
        maxShareVolume.addSource(maxSaleShareVolume) {
            if (it != null) {
                // Seeds only while no quantity exists. If a cap of 3 arrives with the quantity
                // null, the quantity becomes 3. A later cap never overwrites a quantity already
                // set.
                if (maxShareVolume.value == null && it >= 0L) {
                    maxShareVolume.setValueAnyway(it)
                }
            }
        }
    }

    private fun buildDialog(): DialogWidget {
        // A short position (negative currentQty) closes by buying, a long one by selling. The
        // label and button background follow that direction.
        val direction = if (isShort) {
            ResourceToolExt.toResStr(com.dordevo.trade.R.string.ts_buy_in)
        } else {
            ResourceToolExt.toResStr(com.dordevo.trade.R.string.ts_sell_out)
        }
        val buttonBg = if (isShort) com.dordevo.trade.R.drawable.trans_btn_buy else com.dordevo.trade.R.drawable.trans_btn

        binding.tvEntrustType.setRowText(ResourceToolExt.toResStr(com.dordevo.trade.R.string.trade_type_auction_normal_limit))
        binding.tvOrientation.setRowText(direction)
        binding.tvStockName.setRowText(positionInfo.stockNameShow)
        binding.tvStockCode.setRowText(positionInfo.stockCode)

        // Requests start before observers attach. LiveData delivers the latest value on observe,
        // so results that arrive early still reach the observers.
        requestMax()
        requestSupportT1()
        observeLiveData()
        // The stored setting 0 (also the default) pre-selects the last-price option. The confirm
        // button saves the choice back.
        binding.priceCheckBtn.setSelect(
            true,
            UserSettings.getInstance().getInt("key_price_type_market_boo", 0) == 0
        )
        // A null quantity counts as 0, so add yields 1. Range limits come only from the enabled
        // state set in the observer.
        binding.addBtn.setOnClickListener {
            maxShareVolume.setValueNotSame(currentMaxShareVolume() + 1)
        }
        binding.minusBtn.setOnClickListener {
            maxShareVolume.setValueNotSame(currentMaxShareVolume() - 1)
        }
        // The study button shows only when the tip has a non-blank redirect URL, which it then
        // opens.
        InvestTipProvider.getInstance().queryTip(173) { bean ->
            binding.studyBtn.isVisible = !bean?.redirectUrl.isNullOrBlank()
            bean?.let {
                binding.studyBtn.onMultiClick {
                    ProviderHub.openLiveUrl(context, bean.redirectUrl)
                }
            }
        }

        binding.tvCount.setTypeface(AppConfig.typefaceBold)
        binding.tvCount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                // Commas are stripped so a formatted "1,200" parses as 1200.
                val input = editable.toString().trim().replace(",", "")
                val localMaxCount = currentSaleMaxShareVolume() ?: MAX_ENTRUST_COUNT
                val count = input.toSafeLong()
                // With a cap of 10 and a current value of 8, typing 80 re-emits 8 via
                // setValueAnyway, and the observer puts 8 back in the field. Input below 1 clears
                // the quantity to null.
                if (editable.toString() == "00") {
                    maxShareVolume.setValueNotSame(null)
                } else if (count > localMaxCount) {
                    maxShareVolume.setValueAnyway(maxShareVolume.value)
                } else if (count < MIN_ENTRUST_COUNT) {
                    maxShareVolume.setValueNotSame(null)
                } else {
                    maxShareVolume.setValueNotSame(count)
                }
            }
        })
        // Select-all is posted so it runs after focus handling has placed the caret.
        binding.tvCount.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.tvCount.post { binding.tvCount.selectAll() }
            } else {
                // A null quantity becomes currentMaxShareVolume(), which is 0. The field then
                // shows 0, and confirm refuses it until a positive amount is entered.
                if (maxShareVolume.value == null) {
                    maxShareVolume.setValueNotSame(currentMaxShareVolume())
                }
            }
        }
        // DONE hides the keyboard and moves focus to addBtn, which runs the focus-loss branch
        // above. Returning true consumes the action.
        binding.tvCount.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.tvCount.post {
                    InputMethodHelper.hideSoftInput(v as EditText, binding.tvCount.context)
                    binding.tvCount.clearFocus()
                    binding.addBtn.requestFocus()
                }
                true
            } else {
                false
            }
        }

        return DialogWidget(context).apply {
            this.showCustomView("", true, true, binding.root)
            this.setCancelButton()
            this.setRightButton(
                direction,
                ResourceToolExt.toResColor(com.dordevo.trade.R.color.hs_font_color_white, this.context),
                buttonBg
            ) {
                // A null or non-positive quantity shows the input prompt and keeps the dialog
                // open. Otherwise it closes and saves the price type, where 0 means last price.
                if ((maxShareVolume.value ?: 0L) <= 0L) {
                    ResourceToolExt.toResStr(com.dordevo.trade.R.string.ts_input_count).showMessageDialog(
                        this.context
                    )
                    return@setRightButton
                }
                performClose()
                UserSettings.getInstance()
                    .setInt("key_price_type_market_boo", if (binding.priceCheckBtn.isAllow) 0 else 1)
            }
        }
    }

    /**
     * Resets the unlock helper, then offers the regular order screen prefilled with the current
     * quantity. If stockBean is null, the button only dismisses.
     */
    private fun buildRestrictionWidget(msg: CharSequence?): DialogWidget {
        unlockHelper.reset()
        return DialogWidget(context).apply {
            this.addNoTitleView(msg, true)
            this.setCancelButton()
            this.setRightButton(ResourceToolExt.toResStr(com.dordevo.trade.R.string.ts_order)) {
                dismiss()
                stockBean?.let {
                    TransBuyActivity.startWithEntrustQuantity(
                        this.context,
                        it,
                        currentMaxShareVolume().toString(),
                        0
                    )
                }
            }
        }
    }

    /**
     * 点击开始平仓，触发交易解锁流程并在通过后展示确认弹窗。
     */
    fun onStartClose() {
        // The first lambda looks up stock info and shows the dialog. The second calls performClose
        // directly.
        unlockHelper.execute({
            if (null == dialog || dialog?.isShowing == false) {
                StockInfoUtil.requestStockTo(positionInfo.stockCode) {
                    // State is reset before the null check, so a new dialog never reuses limits or
                    // flags from an earlier lookup.
                    setStockValue(it)
                    if (stockBean == null) {
                        ToastUtil.showShortToast(com.dordevo.trade.R.string.ts_query_stock_info_fail)
                        return@requestStockTo
                    }
                    val widget = buildDialog()
                    widget.show()
                    this.dialog = widget
                }
            }
        }, {
            performClose()
        })
    }

    /**
     * Currency code of the max-amount response, or an empty string before it arrives.
     */
    private fun currentInitialFinancingBalance(): String {
        return initialFinancingBalance.value?.ccy ?: ""
    }

    private fun currentMaxShareVolume(): Long {
        return maxShareVolume.value ?: 0L
    }

    private fun currentSaleMaxShareVolume(): Long? {
        return maxSaleShareVolume.value
    }

    /**
     * Sends "1" only when the product supports T+1 and the user's switch is on. A null flag counts
     * as unsupported.
     */
    private fun marketOrderFlag(): String {
        return if (supportT1Flag.value == true && isT1SwitchOn()) {
            "1"
        } else {
            "0"
        }
    }

    private fun isT1SwitchOn(): Boolean {
        return UserPrefStore.getInstance().getValue(KEY_SUPPORT_T1) == "1"
    }

    /**
     * priceType 0 uses the last price. Otherwise a short closes at the ask and a long at the bid.
     */
    private fun performClose() {
        val priceType = if (binding.priceCheckBtn.isAllow) 0 else 1
        val stockBean = this.stockBean
        if (stockBean == null) {
            dialog?.dismiss()
            buildRestrictionWidget(restrictionPriceTips(priceType)).show()
            return
        }
        // Runs in the fragment's lifecycle scope on Main and fetches the quote once per
        // confirmation.
        ScopeConfig.lifecycleScopeLaunch(fragment, Dispatchers.Main) {
            val quotation =
                SimpleQuotationVM.queryOneStockInfoOneTime(stockBean.windCode, stockBean.dataType)
            val closePrice = when {
                priceType == 0 -> quotation?.lastPrice
                isShort -> quotation?.askPrice
                else -> quotation?.bidPrice
            }

            // With no usable price, the dialog is swapped for the tip that links to the regular
            // order screen.
            if (closePrice.isNullOrBlank()) {
                dialog?.dismiss()
                buildRestrictionWidget(restrictionPriceTips(priceType)).show()
            } else {
                requestClose(closePrice, isShort)
            }
        }
    }

    /**
     * 发起平仓委托请求。
     */
    private suspend fun requestClose(price: String, isBuy: Boolean, skipDuplicateOrderCheck: Boolean = false) {
        // isBuy comes from isShort, so closing a short sends "1" and closing a long sends "2".
        val bs = if (isBuy) {
            "1"
        } else {
            "2"
        }
        // Restriction params are collected on the calling thread before the IO switch. The debug
        // override may replace them, and only the five keys used below are read.
        val values = MainlandRestrictionDebugConfig.applyOverride(
            AndroidMainlandRestrictionParamProvider.collectRestrictionParams(context)
        )
        val restrictionParams = AndroidMainlandRestrictionParamProvider.buildOrderParamMap(values)

        withContext(Dispatchers.IO) {
            try {
                // Failures reach the catch block as throwables. The quantity is read at send time,
                // so a retry uses the field's current value.
                TradeApiFactory.futuresApi().futuresOrderEntrust(
                    stockBean?.windCode ?: "", price, currentMaxShareVolume().toString(),
                    bs, "0", "0", "", marketOrderFlag(),
                    positionInfo.dataType.toString(),
                    PlaceOrderRemindHelper.buildRemindFlags(skipDuplicateOrderCheck),
                    restrictionParams["longitude"], restrictionParams["latitude"],
                    restrictionParams["mcc"], restrictionParams["mnc"], restrictionParams["vpn"]
                ).convert()
                // Success dismisses the dialog, toasts, refreshes the "F" order count and resets
                // the unlock helper.
                dialog?.dismiss()
                toastMsg(ResourceToolExt.toResStr(com.dordevo.trade.R.string.ts_buy_success_tips))
                tabCountVM?.queryOrderCount("F")
                unlockHelper.reset()
            } catch (e: Throwable) {
                // Only NetworkFailedException carries a code to act on; any other throwable closes
                // the dialog and shows its message.
                if (e is CancellationException) {
                    // Cancellation is rethrown so the lifecycle scope can cancel this coroutine
                    // normally.
                    throw e
                }
                if (e !is NetworkFailedException) {
                    withContext(Dispatchers.Main) { dialog?.dismiss() }
                    toastMsg(e.message)
                    unlockHelper.reset()
                    return@withContext
                }
                // Logout codes only dismiss the dialog, with no toast and no unlock reset.
                if (TransLoginManager.isLogoutCode(e.code)) {
                    ScopeConfig.launchOnUI { dialog?.dismiss() }
                    return@withContext
                }
                // 重复下单
                if (e.code.toSafeInt() == 30032) {
                    withContext(Dispatchers.Main) {
                        dialog?.dismiss()
                        showDuplicateOrderDialog(e.msg, price, isBuy)
                    }
                    return@withContext
                }
                // Other codes go to RestrictionDialogHelper on Main. If it does not handle them,
                // the raw message is toasted. Both outcomes reset the unlock helper.
                val restrictionHandled = withContext(Dispatchers.Main) {
                    dialog?.dismiss()
                    RestrictionDialogHelper.handleRestrictionError(context, e.code, e.msg)
                }
                if (restrictionHandled) {
                    unlockHelper.reset()
                } else {
                    toastMsg(e.msg)
                    unlockHelper.reset()
                }
            }
        }
    }

    /**
     * The response message is read as JSON with title and content, and missing fields become empty
     * strings. Cancel resets the unlock helper, and confirm resends the same price and direction.
     */
    private fun showDuplicateOrderDialog(respMsg: String?, price: String, isBuy: Boolean) {
        val json = JsonParser.parseObject(respMsg)
        val (title, content) = Pair(json?.getString("title") ?: "", json?.getString("content") ?: "")
        OrderDialogUtil.showDuplicateOrderDialog(context, title, content, { unlockHelper.reset() }) {
            ScopeConfig.lifecycleScopeLaunch(fragment, Dispatchers.Main) {
                requestClose(price, isBuy, true)
            }
        }
    }

    /**
     * Null or blank messages are skipped. Posting to the UI lets IO code call this.
     */
    private fun toastMsg(msg: CharSequence?) {
        if (!msg.isNullOrBlank()) {
            ScopeConfig.launchOnUI { ToastUtil.showShortText(msg.toString()) }
        }
    }

    /**
     * Does nothing without a stock code. A null product bean counts as T+1 supported. Non-logout
     * errors leave the flag at the true set by setStockValue.
     */
    private fun requestSupportT1() {
        val stockCode = positionInfo.stockCode ?: return
        ScopeConfig.lifecycleScopeLaunch(fragment, Dispatchers.IO) {
            try {
                val bean = TradeApiFactory.futuresApi().futuresProductInfo(stockCode, positionInfo.dataType.toString()).convertOf<ProductInfoBean>()
                supportT1Flag.setValueNotSame(bean?.getSupportT1() ?: true
                )
            } catch (e: Throwable) {
                if (e is NetworkFailedException && TransLoginManager.isLogoutCode(e.code)) {
                    ScopeConfig.launchOnUI { dialog?.dismiss() }
                }
            }
        }
    }

    /**
     * Does nothing without a stock code. A short reads maxShortBuyAmount and a long reads
     * maxSellAmount.
     */
    private fun requestMax() {
        val stockCode = positionInfo.stockCode ?: return
        ScopeConfig.lifecycleScopeLaunch(fragment, Dispatchers.IO) {
            try {
                val amount = TradeApiFactory.futuresApi().futuresMaxBuySellAmount(stockCode, null, positionInfo.dataType.toString()).convertOf<MaxBuySellAmount>()
                // 持仓 正数=多头 负数=空头
                val saleMaxShareVolume = if (isShort) {
                    amount?.maxShortBuyAmount?.toSafeLong()
                } else {
                    amount?.maxSellAmount?.toSafeLong()
                }
                // A missing or negative amount, such as -1, becomes null, which removes the cap
                // and leaves typed input limited by MAX_ENTRUST_COUNT.
                maxSaleShareVolume.setValueAnyway(if (saleMaxShareVolume == null || saleMaxShareVolume < 0) null else saleMaxShareVolume
                )
                initialFinancingBalance.setValueAnyway(amount
                )
            } catch (e: Throwable) {
                if (e is NetworkFailedException && TransLoginManager.isLogoutCode(e.code)) {
                    ScopeConfig.launchOnUI { dialog?.dismiss() }
                }
            }
        }
    }

    /**
     * Clears per-dialog state before a new dialog is built. The mediator source ignores the null
     * cap, so the quantity stays null until requestMax supplies a value.
     */
    private fun setStockValue(value: StockBean?) {
        stockBean = value
        supportT1Flag.setValueAnyway(true)
        initialFinancingBalance.setValueAnyway(null)
        maxShareVolume.setValueAnyway(null)
        maxSaleShareVolume.setValueAnyway(null)
    }

    /**
     * Names the price kind that was missing, last price or best bid/offer, to match the chosen
     * priceType.
     */
    private fun restrictionPriceTips(priceType: Int): String {
        val priceText = if (priceType == 0) {
            ResourceToolExt.toResStr(com.dordevo.trade.R.string.ts_last_price_two)
        } else {
            ResourceToolExt.toResStr(com.dordevo.trade.R.string.ts_bbo_price)
        }
        return ResourceToolExt.toResStr(com.dordevo.trade.R.string.ts_no_quotation_price_to_trans_buy, priceText)
    }

    /**
     * Shows "<margin> <currency>", or the default placeholder when no max-amount data exists.
     */
    private fun refreshInitialFinancingBalance(amount: Long) {
        val value = initialFinancingBalance.value
            ?.calculateInitialMargin(amount)
            ?.let { "$it ${currentInitialFinancingBalance()}" }
        binding.tvInitialMargin.setRowText(value)
    }

    /**
     * Null or empty text falls back to the default_value string, and the digits in the text are
     * highlighted.
     */
    private fun LabelTextRow.setRowText(text: String?) {
        setText(
            SpanTextUtils.highlightNumbers(
                if (text.isNullOrEmpty()) ResourceUtils.getString(com.dordevo.trade.R.string.default_value) else text,
                true
            )
        )
    }
}
