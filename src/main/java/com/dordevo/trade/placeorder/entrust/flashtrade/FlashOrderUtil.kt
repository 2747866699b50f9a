/*
 * Runs a one-tap order flow as a chain of checks that share the mutable fields of this object.
 * quickOrder stores the caller's inputs, builds a FlashOrderVM and starts the chain. Each step
 * calls the next one from its pass callback and calls releaseAll on failure. The steps run in this
 * order: account, tradability, risk, whitelist, flash switch, quotations, unlock, side resolution,
 * the max-available request, the quantity limit, first-trade prompts, and finally the dialog. The
 * max-available result comes back through LiveData observed on the activity and resumes the chain
 * in applyMaxAssetBean. Because quickOrder first calls releaseAll, starting a new flow tears down
 * any flow still in progress.
 */
package com.dordevo.trade.placeorder.entrust.flashtrade

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.loading.LoadingDialog
import app.log.Logger
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.ext.two.toLong
import com.dordevo.trade.common.utils.isUsStock
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.entrust.RiskTool
import com.dordevo.trade.placeorder.entrust.showStrongTipDialog
import com.dordevo.trade.tradelogin.login.vm.TransactionUnlockHelper
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.VibratorTool
import com.draledor.stock.db.StockBean
import kotlin.jvm.JvmStatic

object FlashOrderUtil {

    /**
     * The view model of the flow in progress, or null between flows. Steps read it through safe
     * calls, so a step reached after releaseAll skips its work.
     */
    private var flashOrderVM: FlashOrderVM? = null
    private var activity: FragmentActivity? = null
    private var stockBean: StockBean? = null
    private var dialog: FlashOrderDialog? = null
    /**
     * The side the caller asked for. resolveEntrustMode combines it with the stock type and
     * position status to get the bs code (1 to 4).
     */
    private var entrustBuy = true
    /**
     * Passed to the tradability check and reset to an empty string by releaseAll.
     */
    var status = ""
    /**
     * Passed to the dialog. releaseAll does not reset it, so it keeps the last caller's value.
     */
    var source = 1
    private var priceLevel = 1
    /**
     * Created once for the lifetime of this object. Its cancel callback tears the flow down, and
     * it is reset both in releaseAll and just before the dialog shows.
     */
    private val unlockHelper = TransactionUnlockHelper.getInstance(true, true){onUnlockCancelled()}
    private fun startToTransBuyActivity() {
    }


    //检验账户
    private fun checkAccount(){
        Logger.debug("quick_order", "checkAccount")
        val act = activity
        val stock = stockBean
        // If releaseAll has already cleared the activity or stock, the chain stops here without
        // calling either block. The same guard is used in the other steps.
        if (act != null && stock != null) {
            FlashOrderVerificationTool.verifyLoginAndAccount(
                act,
                stock,
                failBlock = {
                    releaseAll()
                },
                passBlock = {
                    checkTradable()
                })
        }
    }
    //交易权限
    private fun checkTradable() {
        Logger.debug("quick_order", "checkTradable")
        val act = activity
        val stock = stockBean
        if (act != null && stock != null) {
            FlashOrderVerificationTool.checkTradable(act, status, stock, failBlock = {
                releaseAll()
            }, passBlock = {
                checkRisk()
            })
        }
    }
    //校验风险等级
    private fun checkRisk() {
        Logger.debug("quick_order", "checkRisk")
        // Dismisses the loading indicator shown by quickOrder before the risk step. routeUsStock
        // shows it again later.
        LoadingDialog.dismiss()
        val act = activity
        val stock = stockBean
        if (act != null && stock != null) {
            FlashOrderVerificationTool.verifyRisk(
                act,
                flashOrderVM?.entrustType,
                stock,
                failBlock = {
                    releaseAll()
                }, passBlock = {
                    checkWhite()
                })
        }
    }
    //校验白名单
    private fun checkWhite() {
        Logger.debug("quick_order", "checkWhite")
        // The first block is the pass path and leads on to the switch check. The second block is
        // the fallback.
        FlashOrderVerificationTool.verifyWhite({
            checkSwitch()
        }, {
            startToTransBuyActivity()
        })
    }
    //校验闪电交易开关
    private fun checkSwitch() {
        Logger.debug("quick_order", "checkSwitch")
        if (QuickTradeHelper.getInstance().isQuickEnabled) {
            checkPrice()
        } else {
            startToTransBuyActivity()
        }
    }
    //行情权限
    private fun checkPrice() {
        Logger.debug("quick_order", "checkPrice")
        val act = activity
        val stock = stockBean
        if (act != null && stock != null) {
            // If the view model or its price is null, 0.0 is passed to the quotation check.
            val price = flashOrderVM?.price?.toDouble() ?: 0.0
            FlashOrderVerificationTool.verifyQuotations(
                act,
                price,
                stock,
                failBlock = {
                    releaseAll()
                }, passBlock = {
                    unlockHelper.execute({
                        //检查美股分流
                        splitFlow()
                    })
                })
        }
    }
    //检查美股分流
    private fun splitFlow() {
        Logger.debug("quick_order", "港美股分流")
        //美股
        if (stockBean?.isUSStock() == true) {
            routeUsStock()
        } else {
            val bs = stockBean?.dataType.run {
                resolveEntrustMode(this ?: 0, 0, entrustBuy)
            }
            flashOrderVM?.bsInt = bs
            checkUiInfoThenPass(bs) {
                routeUsStock()
            }
        }
    }
    //请求最大可用资产
    private fun routeUsStock() {
        // The response reaches the observer registered in initQuickOrder, which goes on to
        // applyMaxAssetBean. Non-US stocks also take this path.
        LoadingDialog.showDataProcessing(activity)
        flashOrderVM?.requestMaxAvailable()
    }

    //检查委托数量
    private fun checkEntrustLimit(entrustBs: Int) {
        flashOrderVM?.run {
            // Settings are refreshed before defaultSetting is read. The third value of the setting
            // is the quantity that is compared with the maximum and published to countLiveData.
            refreshSettings()
            //缺少设置
            val setting = defaultSetting
            if (setting == null) {
                startToTransBuyActivity()
                return
            }

            // -1 means the calculated quantity is 0 or less, and a detailed tip is shown. 1 means
            // the maximum is unusable or too small, and a short reason is shown. 0 publishes the
            // quantity and continues.
            when (compareCalculatedMax(setting.third, getMaxValue(entrustBs))) {
                -1 -> {
                    val tips = buildNotEnoughTips(entrustBs = entrustBs, setting)
                    tips.showStrongTipDialog(activity)
                    releaseAll()
                }

                1 -> {
                    notEnoughReason(entrustBs).showStrongTipDialog(activity)
                    releaseAll()
                }

                else -> {
                    (countLiveData as MutableLiveData<Long>).value = setting.third
                    checkFirstTrade()
                }
            }
        } ?: startToTransBuyActivity()
    }


    private fun startAccountCheck() {
        //闪电交易流程
        checkAccount()
    }

    //释放资源
    private fun releaseAll() {
        // Every field is null-safe here, so this can run with no flow active, as quickOrder does
        // on each start.
        unlockHelper.reset()
        LoadingDialog.dismiss()
        dialog?.dismiss()
        // Observers are removed while the activity is still set, because the let needs the
        // activity as the lifecycle owner.
        activity?.let { flashOrderVM?.maxAvailableAssetBeanLiveData?.removeObservers(it) }
        flashOrderVM?.cancelSubscription()
        dialog = null
        activity = null
        flashOrderVM = null
        stockBean = null
        status = ""
    }

    //启动展示页面
    private fun startToFlashDialog() {
        val act = activity
        val vm = flashOrderVM

        if (act != null && vm != null) {
            FlashOrderDialog(
                act,
                vm,
                source,
                dismissListener = {
                    releaseAll()
                },
            ).apply {
                unlockHelper.reset()
                show()
                // The dialog is kept so that releaseAll can dismiss it. Its dismissListener
                // releases everything when the dialog closes.
                dialog = this
            }
        }
    }

    //最大可计算的购买数量与最大可成交数量比较，calculationMax为算出的最大购买量，maxValue为最大可成交数量
    private fun compareCalculatedMax(calculationMax: Long, maxValue: String): Int {
        // The maximum is checked before the calculated quantity, so a zero maximum gives result 1,
        // not -1. With a lot size of 100 and a maximum of "50", an HK or A-share stock gives 1. A
        // US stock goes on: a quantity of 30 gives 0, 80 gives 1, and 0 gives -1.
        if ((maxValue.toLong()) <= 0) {
            return 1
        }

        if (maxValue.toLong() < (flashOrderVM?.lotSize ?: 0)) {
            //A股和港股，最大可成交数量小于一手，都是不行的。
            if (stockBean?.isHKStock() == true || stockBean?.isAStock() == true) {
                return 1
            }
        }
        return when {
            calculationMax <= 0 -> -1
            calculationMax > maxValue.toLong() -> 1
            else -> 0
        }
    }

    private fun checkFirstTrade() {
        val bean = stockBean ?: return
        // Options go through the first-time option check and then the short check. The 20009
        // dataType goes through the OTC check and then the dialog. Other US stocks go straight to
        // the short check, and everything else opens the dialog.
        when {
            bean.isOption() -> {
                activity?.let {
                    RiskTool.verifyFirstTimeOption(it, bean, cancelBlock = {
                        releaseAll()
                    }, passBlock = {
                        checkFirstShort()
                    })
                }
            }

            bean.dataType == 20009 -> {
                activity?.let {
                    RiskTool.verifyFirstOTC(it, bean, cancelBlock = {
                        releaseAll()
                    }, passBlock = {
                        startToFlashDialog()
                    })
                }
            }

            bean.isUSStock() == true -> {
                checkFirstShort()
            }

            else -> {
                startToFlashDialog()
            }
        }
    }

    private fun checkFirstShort() {
        // Only a US stock reaches verifyFirstShortOpen. For any other stock the chain yields null,
        // and the elvis opens the dialog directly.
        stockBean?.let {
            if (it.isUSStock())
                it
            else
                null
        }?.let { s ->
            val offsetType =
                flashOrderVM?.maxAvailableAssetBeanLiveData?.value?.positionStatus?.toInt()
            RiskTool.verifyFirstShortOpen(
                activity,
                flashOrderVM?.bsInt,
                s,
                offsetType,
                cancelBlock = {
                    releaseAll()
                }, passBlock = {
                    startToFlashDialog()
                })
        } ?: startToFlashDialog()

    }


    /**
     * The entry point. It clears any earlier flow, shows loading, vibrates and stores the inputs
     * before initQuickOrder, because every step reads them from the fields. A null price becomes
     * an empty string.
     */
    @JvmStatic
    fun quickOrder(
        activity: FragmentActivity,
        stock: StockBean,
        entrustBuy: Boolean,
        price: String?,
        priceLevel: Int,
        lotSize: String,
        status: String,
        source: Int,
    ) {
        Logger.debug("quick_order", "quickOrder")

        //预处理
        releaseAll()
        LoadingDialog.showDataProcessing(activity)
        VibratorTool.vibrate2(activity, activity.lifecycle)

        //初始化参数
        this.activity = activity
        this.stockBean = stock
        this.entrustBuy = entrustBuy
        this.status = status
        this.priceLevel = priceLevel
        this.source = source

        //初始化flashVM,开启账户登录验证
        initQuickOrder(activity, price ?: "", lotSize)
    }

    /**
     * The property source already produces a JVM getter named getSource, so this function is
     * renamed to sourceValue to avoid a signature clash.
     */
    @JvmName("sourceValue") fun getSource() = source

    private fun initQuickOrder(activity: FragmentActivity, price: String, lotSize: String) {
        FlashOrderVM().apply {
            // The view model is stored before the observer is set up and the checks start, so
            // every step can reach it through the field.
            flashOrderVM = this
        }.run {
            //限购数据
            maxAvailableAssetBeanLiveData.observe(activity) {
                LoadingDialog.dismiss()
                if (it == null) {
                    releaseAll()
                } else {
                    applyMaxAssetBean(it)
                }
            }

            //设置默认信息
            this@FlashOrderUtil.stockBean?.run {
                // Stock and price are set on the view model before the first check runs.
                setStockAndPrice(this, price, lotSize)
                Logger.debug("quick_order", "startTransaction")
                //开启
                startAccountCheck()
            }
        }
    }

    private fun applyMaxAssetBean(maxAvailableAssetBean: MaxAvailableAssetBean) {
        //美股刷新持仓
        if (stockBean?.isUSStock() == true) {
            val dataType = stockBean?.dataType ?: 0
            val positionStatus =
                maxAvailableAssetBean.positionStatus.toIntOrNull() ?: 0
            val bs = resolveEntrustMode(dataType, positionStatus, entrustBuy)
            flashOrderVM?.bsInt = bs
            checkUiInfoThenPass(bs) {
                checkEntrustLimit(bs)
            }
        } else {
            // Non-US stocks reuse the bsInt already set in splitFlow.
            checkEntrustLimit(flashOrderVM?.bsInt ?: 0)
        }
    }

    //检查页面信息，passBlock为passCallback
    private fun checkUiInfoThenPass(bs: Int, passBlock: () -> Unit) {
        // Each bs code needs its matching UI setting before the chain may go on. Any other code,
        // or a null view model, takes the fallback.
        when (bs) {
            1 -> if (flashOrderVM?.uiInfo2?.hasBuySetting() == true)
                passBlock()
            else
                startToTransBuyActivity()

            2 -> if (flashOrderVM?.uiInfo2?.hasSellSetting() == true)
                passBlock()
            else
                startToTransBuyActivity()

            3 -> if (flashOrderVM?.uiInfo2?.hasShortBuySetting() ==
                true
            )
                passBlock()
            else
                startToTransBuyActivity()

            4 -> if (flashOrderVM?.uiInfo2
                    ?.hasShortSellSetting() == true
            )
                passBlock()
            else
                startToTransBuyActivity()

            else -> startToTransBuyActivity()
        }
    }

    // 1 买入，2 卖出，3 沽空买入，4 沽空卖出
    private fun resolveEntrustMode(stockType: Int, offsetType: Int, isBuy: Boolean): Int {
        // A non-US type ignores the offset. For US stocks, offset 1 maps buy/sell to 1/2, offset 2
        // maps them to 3/4, and any other offset maps them to 1/4.
        return if (!stockType.isUsStock()) {
            if (isBuy) 1 else 2
        } else {
            when (offsetType) {
                1 -> if (isBuy) 1 else 2
                2 -> if (isBuy) 3 else 4
                else -> if (isBuy) 1 else 4
            }
        }
    }

    /**
     * Used for compare result 1. An unknown code gives an empty message.
     */
    private fun notEnoughReason(entrustBs: Int) = when (entrustBs) {
        1 -> ResourceUtils.getString(R.string.ts_insufficient_buying_power)
        2 -> ResourceUtils.getString(R.string.ts_alert_out_of_account_sell)
        3 -> ResourceUtils.getString(R.string.ts_entrusted_exceeds_the_maximum)
        4 -> ResourceUtils.getString(R.string.ts_not_enough_short)
        else -> {
            ""
        }
    }

    /**
     * The message is built from the order label, the mode label (value when setting.first is 0,
     * proportion otherwise) and the amount, then the buy or sell action and a one-lot text. The
     * pieces are joined with spaces only when English is selected.
     */
    private fun buildNotEnoughTips(entrustBs: Int, setting: Triple<Int, Int, Long>): String {
        val symbol = getShowSymbol(setting)
        val order: String = when (entrustBs) {
            1 -> {
                if (setting.first == 0) {
                    ResourceUtils.getString(R.string.ts_per_buy_amount)
                } else {
                    if (flashOrderVM?.uiInfo2
                            ?.isCashBuyType == true
                    ) ResourceUtils.getString(R.string.ts_cash_can_buy) else ResourceUtils.getString(R.string.ts_margin_can_buy)
                }
            }

            2 -> {
                if (setting.first == 0) {
                    ResourceUtils.getString(R.string.ts_per_sell_amount)
                } else {
                    ResourceUtils.getString(R.string.ts_max_sell)
                }
            }

            3 -> {
                if (setting.first == 0) {
                    ResourceUtils.getString(R.string.ts_per_short_buy_amount)
                } else {
                    ResourceUtils.getString(R.string.ts_max_short_buy)
                }
            }

            4 -> {
                if (setting.first == 0) {
                    ResourceUtils.getString(R.string.ts_per_short_sell_amount)
                } else {
                    ResourceUtils.getString(R.string.ts_max_short_sell)
                }
            }

            else -> {
                ""
            }
        }

        val typeTxt =
            if (setting.first == 0) ResourceUtils.getString(R.string.ts_mode_value) else ResourceUtils.getString(R.string.ts_proportion)
        val action = ResourceUtils.getString(if (SubmitButtonUtils.isBuyType(entrustBs)) R.string.ts_quick_tips_buy else R.string.ts_quick_tips_sell)
        val lotSizeTxt = if (stockBean?.isOption() == true) ResourceUtils.getFormattedString(
            R.string.ts_lot_size_format_us_options,
            "1",
        ) else if (stockBean?.isUSStock() == true) ResourceUtils.getFormattedString(
            R.string.ts_lot_size_format_us_s,
            "1",
        ) else ResourceUtils.getFormattedString(R.string.ts_lot_size_format, 1)
        val space = if (LanguageUtils.isEnglishSelected()) " " else ""
        return ResourceUtils.getFormattedString(
            R.string.ts_quick_not_enough_tips,
            order,
            typeTxt,
            symbol,
        ) + space + action + space + lotSizeTxt
    }

    /**
     * A first value of -1 shows nothing, and 0 shows the formatted second value. Equal values show
     * the "all" text, and any other pair shows a fraction: (1, 3) gives "1/3". The !! calls throw
     * if a formatter returns null.
     */
    private fun getShowSymbol(t: Triple<Int, Int, Long>) = when {
        t.first == -1 -> ""
        t.first == 0 -> StringUtils2.formatDisplayInt(t.second)!!
        t.first == t.second -> ResourceUtils.getString(
            R.string.ts_all,
        )!!

        else -> "${t.first}/${t.second}"
    }

    /**
     * Passed to the unlock helper when it is built. Cancelling the unlock ends the whole flow.
     */
    private fun onUnlockCancelled() {
        releaseAll()
    }
}
