/*
 * Runs a one-tap price change on an existing order. A companion entry point builds a fresh
 * instance on the UI scope, sets the direction, click mode and data type, and hands work to the
 * unlock helper. The dispatch path finds the new price in one of three ways: it steps the current
 * price through a spread rule, asks the quote presenter for bid/ask data, or fetches futures
 * product info. applyNewPrice then stores the price and an estimated order total, and either opens
 * a confirmation dialog (which also queries buying power and coupons) or submits at once.
 * Submission builds a futures or a normal trade parameter, and its listener reports back through
 * notifyResult. notifyResult clears loading, resets the unlock helper, calls the callback and
 * shows a tip. Fields such as newEntrustPrice, amountValue, the cash values and binding are
 * written along this path and read later, so the steps must run in this order.
 */
package com.dordevo.trade.placeorder.entrust.quickmodify

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.ordermodify.createOrderModifyQuotePresenter
import com.hs.kmp.trade.execution.ordermodify.domain.model.OrderModifyInfo
import com.hs.kmp.trade.execution.ordermodify.domain.model.OrderModifyQuoteTarget
import com.hs.kmp.trade.execution.ordermodify.presentation.OrderModifyQuotePresenter
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.common.utils.replace
import com.dordevo.trade.R
import com.dordevo.trade.common.createGlobalVM
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.futures.bean.NewEntrustBean
import com.dordevo.trade.futures.bean.ProductInfoBean
import com.dordevo.trade.order.orderlist.bean.EntrustBean
import com.dordevo.trade.order.orderlist.bean.EntrustLegParams
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.coupon.CouponVM
import com.dordevo.trade.placeorder.component.entrustprice.spread.FuturesSpreadRule
import com.dordevo.trade.placeorder.component.entrustprice.spread.StockOrderPriceUtil
import com.dordevo.trade.placeorder.component.quotes.QuotesPermissions
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.entrust.bean.BeanCallback
import com.dordevo.trade.placeorder.entrust.bean.Executive
import com.dordevo.trade.placeorder.entrust.bean.FuturesTradeParam
import com.dordevo.trade.placeorder.entrust.bean.NormalTransactionParam
import com.dordevo.trade.placeorder.main.ui.TransChangeBuyActivity
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.dordevo.trade.tradelogin.login.vm.TransactionUnlockHelper
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convert
import com.draledor.stock.coroutine.exception.NetworkFailedException
import com.hs.kmp.baselib.utils.toDoubleOrZero
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.UserPrefStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import api2.TradeApiFactory
import app.loading.LoadingDialog
import trade.binding.QuickModifyDialogViewBinding
import router.ProviderHub
import callback.ResultCallback
import com.dordevo.trade.common.releaseGlobalVM

/**
 * 快捷改单工具类
 */
class QuickModifyOrderUtil(private val context: Context,
                           private val lifecycleOwner: LifecycleOwner?,
                           private val modifyInfo: EntrustOrderNewBean,
                           private val callback: ResultCallback<Boolean>?
) : LifecycleObserver {

    /**
     * The confirmation dialog that is showing now. It is dismissed before a new one opens, and
     * when the buying-power query returns a logout code.
     */
    private var dialogWidget: DialogWidget? = null
    /**
     * Binding of the latest confirmation view. The checkbox listener, margin tips, coupon tips and
     * the confirm button read it, so they do nothing until createConfirmView has run.
     */
    private var binding: QuickModifyDialogViewBinding? = null
    /**委托总金额*/
    private var amountValue: Double? = null
    /**
     * Holds the quote request coroutine so that onDestroy can cancel it. The futures info request
     * is not tracked here.
     */
    private var quoteJob: Job? = null
    /**true:加价，false:减价*/
    private var isAddMode: Boolean? = null
    /**true:最优价格，false:买卖价差，null：普通*/
    private var isLongClick:Boolean? = null
    /**默认提示类型*/
    private val tipTypeNone = 0
    /**弹框*/
    private val tipTypeDialog = 1
    /**提示弹框*/
    private val tipTypeToast = 2
    /**无权限*/
    private val tipTypeAuth = 3
    /**改单行情信息*/
    private var orderModifyInfo: OrderModifyInfo? = null
    // Set per instance when the modification starts. Option combinations always use
    // 20005 instead of the order's own data type.
    private var dataType: Int = 0

    /**
     * Written by applyNewPrice. Read by the confirmation text, the buying-power query and both
     * trade parameters in submitModify.
     */
    private var newEntrustPrice= ""

    /**
     * Set only by updateMarginTips after its amount and margin-view checks pass, then passed to
     * the normal trade parameter. Otherwise it stays empty.
     */
    private var enableCash= ""

    /**
     * Filled together with enableCash from the same buying-power result. It has the same empty
     * default.
     */
    private var cashAvailableToOpen= ""

    /**
     * Shared unlock helper. Its failure lambda reports false to the caller, and notifyResult
     * resets it after each outcome.
     */
    private val unlockHelper: TransactionUnlockHelper =
        TransactionUnlockHelper.getInstance(true, true) {
            callback?.onResult(false)
        }

    /**
     * Used only by requestQuotation to fetch price and spread data for the order.
     */
    private val quotePresenter: OrderModifyQuotePresenter = createOrderModifyQuotePresenter()

    /**
     * Each entry point makes a new instance per call, so price, amount and dialog state never
     * carry over between taps.
     */
    companion object {
        // Tap entry. It always sets isLongClick, so the guard and the dispatch can choose between
        // the quote path (true) and spread stepping (false).
        fun quickModify(context: Context,
                        lifecycleOwner: LifecycleOwner?,
                        modifyInfo: EntrustOrderNewBean,
                        add:Boolean,
                        longClick:Boolean,
                        callback: ResultCallback<Boolean>?){
            ScopeConfig.launchOnUI {
                val util = QuickModifyOrderUtil(context,lifecycleOwner,modifyInfo,callback)
                util.isAddMode = add
                util.isLongClick = longClick
                util.dataType = if(modifyInfo.isOptionCombine){
                    20005
                }else {
                    modifyInfo.dataType.parseIntValue()
                }
                // Gives the unlock helper checkAndDispatch as its first action and submitModify as
                // its second. No price is applied before submitModify is reached through this
                // second action.
                util.unlockHelper.execute({
                    util.checkAndDispatch()
                }, {
                    util.submitModify()
                })
            }
        }

        // Fixed-price entry. isLongClick stays null, so labels fall back to defaultBestPriceLabel.
        // The guard and dispatch are skipped, and only modifyPrice's checks run.
        fun quickModify(context: Context,
                        lifecycleOwner: LifecycleOwner?,
                        modifyInfo: EntrustOrderNewBean,
                        add:Boolean,
                        newEntrustPrice:String,
                        callback: ResultCallback<Boolean>?){
            ScopeConfig.launchOnUI {
                val util = QuickModifyOrderUtil(context,lifecycleOwner,modifyInfo,callback)
                util.isAddMode = add
                util.dataType = if(modifyInfo.isOptionCombine){
                    20005
                }else {
                    modifyInfo.dataType.parseIntValue()
                }
                util.unlockHelper.execute({
                    util.modifyPrice(newEntrustPrice)
                })
            }
        }
    }

    /**
     * Registration lets onDestroy cancel a pending quote and release the coupon VM. With a null
     * owner, neither happens.
     */
    init {
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    /**
     * Handles results of normal and option submissions. An error shows the server message in a tip
     * dialog; success reports true with no tip.
     */
    private val tradeListener = object : BeanCallback<EntrustBean> {

        override fun onError(executive: Executive<EntrustBean>?, code: String?, msg: String?) {
            // Null and blank messages both become empty. notifyResult then shows nothing, because
            // a blank tip that is not an authority tip returns early.
            notifyResult(false, msg?.ifBlank { "" } ?: "", tipTypeToast)
        }

        override fun onData(bs: Int, data: EntrustBean?) {
            notifyResult(true, "", tipTypeDialog)
        }

        override fun onState(bs: Int) {
        }
    }

    /**
     * Same handling as tradeListener, for futures submissions built in submitModify.
     */
    private val newOrderListener = object: BeanCallback<NewEntrustBean> {

        override fun onError(executive: Executive<NewEntrustBean>?, code: String?, msg: String?) {
          notifyResult(false, msg?.ifBlank { "" } ?: "", tipTypeToast)
        }

        override fun onData(bs: Int, data: NewEntrustBean?) {
            notifyResult(true, "", tipTypeDialog)
        }

        override fun onState(bs: Int) {
        }
    }

    /**
     * 按价差计算新委托价
     */
    private fun modifyBySpread(unitCode: String, tickSize: String?) {
        // An unparsable current price is treated as 0 before stepping.
        val entrustPrice = StringUtils2.parseDoubleOrZero(modifyInfo.entrustPrice)
        // Crypto takes its tick size from the stock code and ignores the tickSize argument.
        val code = if (MarketTypeChecker.isCrypto(dataType.toString())) {
            CryptocurrencyUtil.getTickSize(modifyInfo.stockCode)
        } else {
            tickSize
        }
        // The rule combines the data type, the spread table code and the tick. The dispatch path
        // passes table "01" with no tick when no quote data is used.
        val spreadRule = StockOrderPriceUtil.createSpreadRule(
            dataType,
            unitCode,
            null,
            code
        )
        // A null direction falls into the minus branch.
        val newEntrustPrice = if (isAddMode == true) {
            StockOrderPriceUtil.addPrice(entrustPrice, spreadRule)
        } else {
            StockOrderPriceUtil.minusPrice(entrustPrice, spreadRule)
        }
        // Passes no lot size, so the order total is price × quantity, with an option multiplier
        // only when one applies.
        applyNewPrice(newEntrustPrice, null)
    }

    private fun hasQuotePermission(): Boolean {
        // Checks the order's own data type, not the 20005 used for combinations. Callers skip this
        // check for combinations.
        return QuotesPermissions.hasPermission(modifyInfo.dataType.parseIntValue())
    }

    /**
     * 指定价格
     */
    private fun modifyPrice(newEntrustPrice: String) {
        // For combinations, any parsable decimal passes this check, including zero.
        if (modifyInfo.isOptionCombine && newEntrustPrice.toBigDecimalOrNull() == null) {
            showNoDataTip()
            return
        }
        // For other orders, a price that converts to 0.0 is read as missing quote data. With quote
        // permission the no-data tip is shown; without it, the authority dialog.
        if (!modifyInfo.isOptionCombine && newEntrustPrice.toDouble() == 0.0) {
            if(hasQuotePermission()){
                showNoDataTip()
            }else{
                notifyResult(false, "", tipTypeAuth)
            }
            return
        }
        // isSamePrice has already reported the failure, so this only stops here.
        if (isSamePrice(newEntrustPrice)) {
            return
        }
        applyNewPrice(newEntrustPrice, null)
    }

    private fun isSamePrice(newPrice: String): Boolean {

        // Compares as doubles, so "10" and "10.00" count as equal. Returning true makes every
        // caller abort before applyNewPrice.
        if (newPrice.toDouble() == modifyInfo.entrustPrice.toDouble()) {
            val stringId = if (isAddMode == true) R.string.ts_quick_modify_price_equal_sell
            else R.string.ts_quick_modify_price_equal_buy
            notifyResult(false, ResourceUtils.getStringById(stringId), tipTypeToast)
            return true
        }
        return false
    }

    /**
     * 提交修改
     */
    private fun submitModify() {
        // This loading indicator is dismissed by notifyResult once a listener reports.
        LoadingDialog.show(context)
        //期货
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            // Futures path. It carries the existing entrustId and removes every "/" from
            // validTime. Results go to newOrderListener, and the method returns so the normal path
            // is skipped.
            FuturesTradeParam(
                modifyInfo.stockCode ?: "",
                newEntrustPrice,
                modifyInfo.entrustAmount ?: "",
                modifyInfo.entrustBs.parseIntValue(),
                modifyInfo.entrustTypeNum ?: "",
                modifyInfo.validType.parseIntValue().toString(),
                modifyInfo.validTime?.replace("/", "") ?: "",
                modifyInfo.orderOptions.parseIntValue().toString(),
                dataType.toString(),
                tradeExecutive = newOrderListener
            ).apply {
                entrustId = modifyInfo.entrustId
            }.exe()
            return
        }
        //普通委托|期权
        val legs = arrayListOf<EntrustLegParams>().apply {
            // Each leg copies only its code and quantity. With no legs, an empty list is sent.
            modifyInfo.legs?.forEach {
                add(EntrustLegParams(it.stockCode, entrustAmount = it.entrustAmount))
            }
        }
        // The cash fields come from the last buying-power result, or are empty if none arrived
        // before confirmation.
        NormalTransactionParam(
            modifyInfo.stockCode ?: "",
            resolveExchangeCode(),
            entrustBs =modifyInfo.entrustBs.parseIntValue(),
            entrustAmount =modifyInfo.entrustAmount ?: "",
            entrustPrice = newEntrustPrice,
            entrustType =StringUtils2.parseIntOrZero(modifyInfo.entrustTypeNum),
            enableCashBuyAmount = enableCash,
            cashAvailableToOpen = cashAvailableToOpen,
            sessionType = modifyInfo.sessionType ?: "",
            orderValidity = modifyInfo.orderValidity,
            source = null,
            dataType = dataType.toString(),
            orderType = modifyInfo.orderType.parseIntValue(),
            strategyId =null,
            orderLegs =legs,
            tradeExecutive = tradeListener
        ).apply {
            entrustId = modifyInfo.entrustId
        }.exe()
    }

    /**
     * 最优价格标签
     */
    private fun bestPriceLabel(): String {
        // A null click mode uses the direction-based default. false gives an empty label. true
        // picks the label by the order's side: buy orders get the best-offer text, sell orders the
        // best-bid text.
        return isLongClick?.let {
            if(!it){
                //买卖价差
                ""
            }else{
                //最优价格
                if (modifyInfo.isBuy) {
                    //买入
                    ResourceUtils.getStringById(R.string.sell_to_best_offer_price)
                } else {
                    //卖出
                    ResourceUtils.getStringById(R.string.buy_to_best_bid_price)
                }
            }
            //普通
        }?: defaultBestPriceLabel()
    }

    private fun defaultBestPriceLabel(): String {
        // With no click mode, add mode gets the best-offer label and anything else the best-bid
        // label.
        return if (isAddMode == true) {
            ResourceUtils.getStringById(R.string.sell_to_best_offer_price)
        } else {
            ResourceUtils.getStringById(R.string.buy_to_best_bid_price)
        }
    }

    private fun priceLabel(): String {
        // Used only in the futures no-data tip. Add mode names the ask price, otherwise the bid
        // price.
        return if (isAddMode == true) {
            ResourceUtils.getStringById(R.string.ts_ask_price)
        } else {
            ResourceUtils.getStringById(R.string.ts_bid_price)
        }
    }

    /**
     * 提交确认视图
     */
    private fun createConfirmView(context: Context): View {
        // Inflates a new binding each time the dialog is built. Assigning it to binding makes
        // later margin and coupon updates target the visible view.
        val v: QuickModifyDialogViewBinding = QuickModifyDialogViewBinding.inflate(LayoutInflater.from(context))
        v.contentText.text = ResourceUtils.getFormattedString(
            R.string.ts_quick_modify_dialog_comfirm_content,
            bestPriceLabel(),
            newEntrustPrice
        )
        // Only toggles the second tip's visibility. The preference is written only when the user
        // confirms with the box ticked.
        v.closeTipCheckBox.setOnCheckedChangeListener { _, isChecked ->
            binding?.closeDialogTips2?.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
        binding = v
        return v.root
    }

    private fun resolveExchangeCode(): String {
        // The combined value "v,t" is resolved by stock code: a code ending ".SH", in any case,
        // gives "t", otherwise "v". Other values pass through, and null becomes empty.
        return if (TextUtils.equals(modifyInfo.exchangeType, "v,t")) {
            if ((modifyInfo.stockCode ?: "").endsWith(".SH", true)) "t" else "v"
        } else {
            modifyInfo.exchangeType ?: ""
        }
    }

    /**
     * 更新保证金提示文案
     */
    private fun updateMarginTips(enableCash: String?, cashAvailableToOpen: String?) {
        // Without an amount or an inflated margin view, it returns before storing the cash values.
        val amount = amountValue ?: return
        binding?.marginTips ?: return
        this.enableCash = enableCash ?: ""
        this.cashAvailableToOpen = cashAvailableToOpen ?: ""
        // Negative available cash is treated as 0. For example, an amount of 1500 with cash of
        // -200 is compared against 0.
        val enableCash = StringUtils2.parseDoubleOrZero(enableCash).let {
            if (it < 0.0) 0.0 else it
        }
        val orderType = modifyInfo.orderType.parseIntValue()
        // 委托总金额不超过可用资金时，不显示文案
        if (amount <= enableCash || orderType == 2) {
            return
        }
        binding?.marginTips?.visibility = View.VISIBLE
        //还需=委托总金额-可用资金
        val needMargin = DecimalUtils.subtract(amount, enableCash)
        binding?.marginTips?.text = ResourceUtils.getFormattedString(
            R.string.ts_entrust_need_margin_tips,
            StringUtils2.formatRounded(needMargin, -1)
        )
    }

    /**
     * 根据行情口结果取最优价格
     */
    private fun applyPriceFromInfo(bean: OrderModifyInfo) {
        // The add direction is passed as the buy flag to getPrice.
        val isBuy = isAddMode == true
        // 期权组合夜盘走服务端字段，其余走本地夜盘判断
        val isNightSession = if (modifyInfo.isOptionCombine)
            modifyInfo.isNightMkt
        else
            NightSessionUtil.isNightQuoteAllowed(
                modifyInfo.stockCode ?: "",
                modifyInfo.dataType.parseIntValue().toString()
            ) && TradeSessionUtil.isNightSession()
        val newPrice = bean.getPrice(isBuy, isNightSession)

        // Blank and non-numeric prices always fail. A zero price fails only outside combinations.
        // A failure shows the no-data tip.
        if (newPrice.isNullOrBlank() ||
            newPrice.toBigDecimalOrNull() == null ||
            (!modifyInfo.isOptionCombine && StringUtils2.parseDoubleOrZero(newPrice) == 0.0)
        ) {
            showNoDataTip();
            return
        }

        // An unchanged price stops here; the tip was already shown by isSamePrice.
        if (isSamePrice(newPrice)) return
        applyNewPrice(newPrice, null)
    }

    /**
     * 长按最优价格前置判断
     * @return true 表示已拦截（不再继续走改单流程）
     */
    private fun handleBestPriceGuard(): Boolean {
        // Only long-click mode is guarded. Buy orders may only raise the price toward the best
        // offer, and sell orders may only lower it toward the best bid. A rejection shows its
        // message as a short toast.
        if (isLongClick == true) {
            //无权限
            if (!modifyInfo.isOptionCombine && !hasQuotePermission()) {
                notifyResult(false, "", tipTypeAuth)
                return true
            }
            //买入时减价判断
            if (modifyInfo.isBuy && isAddMode == false) {
                notifyResult(false, ResourceUtils.getStringById(R.string.ts_quick_modify_to_add_best_sell), tipTypeNone)
                return true
            }
            //卖出时加价判断
            if (!modifyInfo.isBuy && isAddMode == true) {
                notifyResult(false, ResourceUtils.getStringById(R.string.ts_quick_modify_to_miuns_best_buy), tipTypeNone)
                return true
            }
        }
        return false
    }

    /**
     * 根据标签和类型分发：最优价格 → 行情口 / 价差
     */
    private fun dispatchByBestPrice() {
        // 期权组合
        if (modifyInfo.isOptionCombine) {
            // For combinations, false steps by the "01" table. true, or null, queries quotes.
            if (isLongClick == false) {
                modifyBySpread("01", null)
            } else {
                requestQuotation()
            }
            return
        }

        // 期货买卖价差 → 调详情接口取价差
        if (FutureDataTypeUtil.isFutureDataType(dataType) && isLongClick == false) {
            // Futures spread mode needs the product's own spread rule, so it fetches product info
            // instead of using a table code.
            requestFuturesInfo()
            return
        }

        // 港股/期权/长按 → 行情口
        if (isLongClick == true || StockCodeUtils.isHkMarket(dataType) || modifyInfo.isOption) {
            // Hong Kong market, options and long-click all need quote data. Only plain stocks in
            // spread mode reach the final table-based step.
            requestQuotation()
            return
        }

        // 普通股票 → 价差方式
        modifyBySpread("01",null)
    }

    /**
     * 行情口结果处理
     */
    private fun onOrderModifyInfo(orderModifyInfo: OrderModifyInfo?) {
        // Stored first, because applyNewPrice reads the multiplier from this field when computing
        // option totals.
        this.orderModifyInfo = orderModifyInfo
        // With no data, long-click mode ends with the no-data tip, while spread mode falls back to
        // table "01" with no tick.
        if (orderModifyInfo == null) {
            if(isLongClick == true){
                showNoDataTip();
            }else{
                modifyBySpread("01",null)
            }
            return
        }
        // With data, long-click takes a price from it, and spread mode uses the returned table
        // code and tick.
        if (isLongClick == true){
            //最优价
            applyPriceFromInfo(orderModifyInfo)
        }else{
            //买卖价差
            modifyBySpread(orderModifyInfo.spreadTableCode ?: "",orderModifyInfo.tickSize)
        }
    }

    /**
     * 返回修改结果
     */
    private fun notifyResult(result: Boolean, tipContent: String, tipType: Int) {
        // Switches to the UI scope because requestFuturesInfo calls this from an IO coroutine.
        ScopeConfig.launchOnUI {
            LoadingDialog.dismiss()
            // Reset after each outcome, success or failure.
            unlockHelper.reset()
            // The caller is told the result before any tip is shown.
            callback?.onResult(result)

            // Success, or a blank tip that is not an authority tip, ends with no extra UI. The
            // confirmation dialog's cancel button relies on this.
            if (result || (tipContent.isBlank() && tipType != tipTypeAuth)) {
                return@launchOnUI
            }
            // Dialog type opens the error dialog with a change button. Toast type opens a plain
            // tip dialog. Auth type opens the authority dialog. Anything else shows a short toast.
            when (tipType) {
                tipTypeDialog -> {
                    showErrorDialog(tipContent)
                }
                tipTypeToast -> {
                    showTipDialog(tipContent)
                }
                tipTypeAuth -> {
                    showNoAuthorityDialog()
                }
                else -> {
                    ToastUtil.showShortText(tipContent)
                }
            }
        }
    }

    private fun showNoDataTip() {
        // Futures use their own message, built from the ask/bid label and the best-price label.
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            val futureTips = ResourceUtils.getFormattedString(
                R.string.ts_fuutures_quotation_no_data,
                priceLabel(),
                // 英文环境不追加最优价格标签
                if(!LanguageUtils.isEnglishSelected()) bestPriceLabel() else ""
            )
            notifyResult(false, futureTips, tipTypeDialog)
            return
        }

        // Other markets fill the stock message with the word for stock and the best-price label.
        val sbContent = ResourceUtils.getFormattedString(
            R.string.ts_quotation_no_data,
            ResourceToolExt.toResStr(R.string.stock),
            bestPriceLabel(),
            // 英文环境不追加最优价格标签
            if(!LanguageUtils.isEnglishSelected()) bestPriceLabel() else ""
        )
        notifyResult(false, sbContent, tipTypeDialog)
    }

    /**
     * 应用新价格
     */
    private fun applyNewPrice(newEntrustPrice: String, lotSize: String?) {
        // Worked example: a price of 10.5 and a quantity of 200 give 2100. A lot size of "10"
        // makes that 21000. For an option whose quote has no multiplier, it becomes 2100 × 100 =
        // 210000.
        this@QuickModifyOrderUtil.newEntrustPrice = newEntrustPrice
        val amount = DecimalUtils.product(newEntrustPrice.toDouble(), modifyInfo.entrustAmount.toDouble())
        amountValue = amount
        // 优先使用 lotSize 计算成交总金额
        if (lotSize != null) {
            amountValue = DecimalUtils.product(amount, lotSize.toDouble())
        } else if (modifyInfo.isOption || modifyInfo.isOptionCombine) {
            // 期权按合约乘数计算，默认 100
            val multiplier = orderModifyInfo?.let { info ->
                amountValue?.let { DecimalUtils.product(it, info.multiplier?.toDouble() ?: 100.0) }
            }
            // For options and combinations, if orderModifyInfo is null this sets amountValue to
            // null. That skips the buying-power query and margin tips, and passes null to the
            // coupon check.
            amountValue = multiplier
        }

        ScopeConfig.launchOnUI {
            // 84：是否展示改单确认弹框
            val needShowDialog = UserPrefStore.getInstance()
                .getBooleanOrDefault(84, true)
            // By default the confirmation dialog is shown and buying power is queried on IO.
            // Otherwise the order is submitted at once, and the coupon VM is released because no
            // dialog will observe it.
            if (needShowDialog) {
                showModifyConfirmDialog()
                withContext(Dispatchers.IO) { queryBuyingPower() }
            } else {
                submitModify()
                // 释放优惠券 VM
                releaseGlobalVM(CouponVM::class.java)
            }
        }
    }

    /**
     * 入口：先做最优价格的权限/方向拦截，再分发
     */
    private fun checkAndDispatch() {
        // A blocked guard has already reported through notifyResult, so dispatch must not run.
        if (handleBestPriceGuard()) return
        dispatchByBestPrice()
    }

    /**
     *  期货：查询合约信息按价差计算新价格
     */
    private fun requestFuturesInfo() {
        // Runs on the global IO scope rather than quoteJob, so onDestroy does not cancel it.
        ScopeConfig.globalLaunch(Dispatchers.IO) {
            try {
                val info = TradeApiFactory.futuresApi().futuresProductInfo(modifyInfo.stockCode ?: "", dataType.toString()).convert()
                val spreadRule = FuturesSpreadRule(info)
                // A null direction yields an empty price, which the blank check below skips.
                val price = when (isAddMode) {
                    true -> StockOrderPriceUtil.addPrice(
                        modifyInfo.entrustPrice.toDoubleOrZero(),
                        spreadRule
                    )

                    false -> StockOrderPriceUtil.minusPrice(
                        modifyInfo.entrustPrice.toDoubleOrZero(),
                        spreadRule
                    )

                    else -> ""
                }
                if (price.isNotBlank()) {
                    applyNewPrice(price, null)
                }
            } catch (e: Throwable) {
                // 处理网络错误
                if (e is NetworkFailedException) {
                    // A network failure shows the no-spread message as a toast. Other errors
                    // report false with no tip, and cancellation reports nothing.
                    notifyResult(
                        false,
                        ResourceToolExt.toResStr(R.string.ts_no_diff_for_futures),
                        tipTypeNone
                    )
                } else if (e !is CancellationException) {
                    notifyResult(false, "", tipTypeNone)
                }
            }
        }
    }

    /**
     * 获取购买力
     */
    private suspend fun queryBuyingPower() {
        // 查询最大购买力以更新保证金文案
        if (amountValue != null && DataTypeStrategy.getStrategyByMarketCode(
                resolveExchangeCode(),
            ).isAShare() && SubmitButtonUtils.isLongBuy(modifyInfo.entrustBs.parseIntValue())
        ) {
            // Runs only for A-share long buys with a known amount. On success, the margin tips and
            // stored cash values are updated.
            BuyingPowerVM.queryModifyOrderBPForQuick(modifyInfo,newEntrustPrice,{
                it.run {
                    updateMarginTips( it.cashAvailableAmount, it.cashAvailableToOpen)
                }
            },{
                // A logout code shows the server text and closes the confirmation dialog. Other
                // failures are ignored.
                if (TransLoginManager.isLogoutCode(it.first ?: "")) {
                    // 登录失效：提示并关闭弹框
                    ToastUtil.showShortText(it.second)
                    dialogWidget?.dismiss()
                }
            })
        }
    }

    /**
     * 行情口：调用 OrderModifyQuotePresenter 获取最优价格/买卖价差
     */
    private fun requestQuotation() {
        // Loading is dismissed in the finally block below, whatever the outcome.
        LoadingDialog.show(context)
        // Combinations keep the raw code. Other orders are normalized with their exchange type.
        val stockCode =
            if (modifyInfo.isOptionCombine){
                modifyInfo.stockCode
            }else{
                StockCodeUtils.normalizeCodeByExchange(
                    modifyInfo.exchangeType,
                    modifyInfo.stockCode
                )
            }
        val target = OrderModifyQuoteTarget(
            stockCode ?: "",
            if(modifyInfo.isOptionCombine){ 20005 }else{modifyInfo.dataType.parseIntValue()}.toString(),
        )
        // Cancellation is rethrown so the job ends quietly. Any other exception is handled as no
        // data.
        quoteJob = ScopeConfig.launchOnUI {
            try {
                onOrderModifyInfo(quotePresenter.query(target).get())
            } catch (e: CancellationException) {
                // 正常取消，不处理异常
                throw e
            } catch (e: Exception) {
                onOrderModifyInfo(null)
            }finally {
                LoadingDialog.dismiss()
            }
        }
    }

    private fun showErrorDialog(errorStr: CharSequence) {
        // The right button opens the change screen with this data type, the order and the fixed
        // value 7.
        val dialog = DialogWidget(context)
        dialog.addTitledView(
            ResourceUtils.getStringById(R.string.dialog_title_tips),
            errorStr,
            true
        )
        dialog.setLeftButton(
            context.getString(R.string.txt_i_know)
        ) {
            dialog.dismiss()
        }
        dialog.setRightButton(
            ResourceUtils.getStringById(R.string.ts_go_to_change_activity)
        ) {
            dialog.dismiss()
            TransChangeBuyActivity.start(
                context,
                dataType,
                modifyInfo,
                7
            )
        }
        dialog.show()
    }

    /**
     * 提示 dialog
     */
    private fun showTipDialog(tipContent: String) {
        // A single confirm button that only dismisses the dialog. Used for server error messages
        // and the same-price tip.
        DialogWidget(context).apply {
            addTitledView(
                ResourceUtils.getStringById(R.string.dialog_title_tips),
                tipContent,
                false
            )
            setRightButton(
                this@QuickModifyOrderUtil.context.getString(R.string.confirm)
            ) { dismiss() }
            show()
        }
    }

    private fun showModifyConfirmDialog() {
        // Dismisses any earlier confirmation before the new one opens.
        ScopeConfig.launchOnUI {
            dialogWidget?.dismiss()
            val widget = DialogWidget(context)
            val view = createConfirmView(widget.context)
            widget.showCustomView(
                ResourceUtils.getStringById(R.string.ts_quick_modify_dialog_comfirm_tit),
                true,
                true,
                view
            )
            // Cancel reports false with no tip, which releases the unlock helper without further
            // UI.
            widget.setLeftButton(widget.context.getString(R.string.btn_cancel)) {
                notifyResult(false, "", tipTypeDialog)
                widget.dismiss()
            }
            // Confirm turns off preference 84 when the box is ticked, so later taps submit
            // directly.
            widget.setRightButton(ResourceUtils.getStringById(R.string.ts_confirm_change)) {
                widget.dismiss()
                if (binding?.closeTipCheckBox?.isChecked == true) {
                    UserPrefStore.getInstance()
                        .setFlag(84, false) {}
                }
                submitModify()
            }
            dialogWidget = widget
            dialogWidget?.show()
            // 获取优惠券
            lifecycleOwner?.let { lifecycleOwner ->
                val couponBeanVM = createGlobalVM(CouponVM::class.java)
                // Coupon checks need a lifecycle owner. With a null owner, no coupon query or tip
                // happens.
                couponBeanVM.queryOrderCoupon(modifyInfo, true)
                // When the bound coupon cannot be used for amountValue in the order's currency,
                // the tip shows the coupon's minimum amount. A null minimum leaves the tip hidden.
                couponBeanVM.bindCouponLD.observe(lifecycleOwner) {
                    val isAvailable =
                        couponBeanVM.checkOrderCouponAvailable(
                            amountValue,
                            resolveExchangeCode(),
                            it,
                            MarketTypeChecker.currencyOf(
                                modifyInfo.dataType.parseIntValue().toString(),
                                modifyInfo.stockCode
                            )
                        )

                    if (!isAvailable) {
                        val minAmount =
                            couponBeanVM.bindCouponLD.value?.useRules?.tradeAmount?.getMinAmount(
                                MarketTypeChecker.currencyOf(
                                    modifyInfo.dataType.parseIntValue().toString(),
                                    modifyInfo.stockCode
                                )
                            )
                        minAmount?.let {
                            binding?.couponTips?.text = ResourceToolExt.toResStr(
                                R.string.trans_quick_modify_coupon_min,
                                it
                            )
                            binding?.couponTips?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    private fun showNoAuthorityDialog() {
        // The text follows the direction: add mode mentions the ask, otherwise the bid.
        val des = if (isAddMode == true) {
            ResourceUtils.getStringById(R.string.ts_no_authority_to_ask_1)
        } else {
            ResourceUtils.getStringById(R.string.ts_no_authority_to_bid_1)
        }
        val dialog = DialogWidget(context)
        dialog.addNoTitleView(des, true)
        dialog.setLeftButton(
            ResourceUtils.getStringById(R.string.txt_i_know)
        ) {
            dialog.dismiss()
        }
        dialog.setRightButton(
            ResourceUtils.getStringById(R.string.ts_quotation_mall)
        ) {
            val url = AppConfigBean.getH5Url().VIP_QUOTES_MALL
            // With an empty mall URL, the button does nothing and the dialog stays open.
            if (!TextUtils.isEmpty(url)) {
                ProviderHub.openLiveUrl(context, url)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Called from the registration in init. The quote job is cancelled and the coupon VM released
     * when the owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Cancels a pending quote and releases the coupon VM.
        quoteJob?.cancel()
        releaseGlobalVM(CouponVM::class.java)
    }
}
