/*
 * Shows a confirmation dialog for a quick order built from the state held in FlashOrderVM, and
 * submits the order once the user confirms. show() puts the binding into a new DialogWidget, fills
 * the views and starts observing the count and amount LiveData. It then asks the view model for
 * pre-market and short-sale data, which turn extra tip rows on or off. Confirming builds a
 * NormalTransactionParam whose callback closes the dialog, then runs it through
 * TransactionUnlockHelper, which shrinks the dialog and starts a looping FlashOrderAnimationView
 * before calling the view model's transaction. The shown exit paths end in release, which detaches
 * the layout, resets the unlock helper, reports to dismissListener and clears the dialog and
 * animation references.
 */
package com.dordevo.trade.placeorder.entrust.flashtrade

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.invest.InvestTipProvider
import app.login3.LoginDialogListener
import app.model6.StringEntry
import router.ProviderHub
import app.quotes.ThemeMode
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.order.orderlist.bean.EntrustBean
import com.dordevo.trade.order.orderlist.bean.EntrustLegParams
import com.dordevo.trade.placeorder.component.premkt.PreMktSupportVM
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.entrust.showStrongTipDialog
import com.dordevo.trade.placeorder.entrust.bean.BeanCallback
import com.dordevo.trade.placeorder.entrust.bean.Executive
import com.dordevo.trade.placeorder.entrust.bean.NormalTransactionParam
import com.dordevo.trade.setting.quick.widget.FlashOrderAnimationView
import com.dordevo.trade.tradelogin.login.vm.TransactionUnlockHelper
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.widget.RadioCellSetting
import trade.binding.QuickOrderConfirmDialogBinding

/**
 * dismissListener gets true only from the order callback's onData path, and false from cancel,
 * onError and resetAfterCancel.
 */
class FlashOrderDialog(
    private val activity: FragmentActivity,
    private val flashOrderVM: FlashOrderVM,
    private val source: Int,
    private val dismissListener: (Boolean) -> Unit
) {

    /**
     * Replaced on every show() and set to null by release.
     */
    private var dialogWidget: DialogWidget? = null
    /**
     * Each Triple's first and second give the label and are matched against defaultSetting, and
     * third is the quantity written to countLiveData; array index equals the radio cell index.
     */
    private var positions: Array<Triple<Int, Int, Long>?>? = null
    /**
     * Non-null from animateDialogOut until release, and its presence stops a second dialog-out
     * animation from starting.
     */
    private var animationView: FlashOrderAnimationView? = null
    /**
     * Set true only after the selector has been filled, and gates tracking of position clicks.
     */
    private var hasPositions = false

    /**
     * The trailing lambda runs resetAfterCancel, so whenever the helper invokes it the animation,
     * dialog and listener are all torn down with false.
     */
    private val unlockHelper = TransactionUnlockHelper.getInstance(
        true, true
    ) { resetAfterCancel() }

    /**
     * Inflated once per FlashOrderDialog and reused across show() calls; the radio style follows
     * the theme at the moment of first access only.
     */
    private val binding: QuickOrderConfirmDialogBinding by lazy {
        QuickOrderConfirmDialogBinding.inflate(activity.layoutInflater).apply {
            if (ThemeMode.isDarkTheme()) {
                radioGroup.setChildStyle(
                    R.drawable.trans_check_accent_perimary_bg_night,
                    R.color.trans_check_text_accent_perimary_night
                )
            } else {
                radioGroup.setChildStyle(
                    R.drawable.trans_check_accent_perimary_bg,
                    R.color.trans_check_text_accent_perimary
                )
            }
            // The listener receives the selected cell index, which onPositionClick maps back into
            // positions.
            radioGroup.setClickListener {
                onPositionClick(it)
            }
        }
    }

    fun show() {
        // Closes any dialog still showing before its reference is overwritten.
        dismissWidget()

        dialogWidget = DialogWidget(activity).apply {
            showCustomView("", true, true, binding.root)
            setLeftButton(ResourceUtils.getStringById(R.string.btn_cancel)) {
                onCancelClick(this@apply, it)
            }
        }

        // Must follow the dialogWidget assignment, because setupViews looks up diaBtnRight and
        // sets the right button on that widget.
        setupViews()
        bindObservers()

        dialogWidget?.show()

        // The loaders run after the dialog is visible and fill their rows asynchronously through
        // view model callbacks.
        loadPreMarket()
        loadShortInfo()
        // Computes from the current amount once here, and amountObserver repeats it on every
        // amount change.
        updateMarginTips()
    }

    fun dismiss() {
        dialogWidget?.dismiss()
    }

    /**
     * Does nothing when buildParam returns null, which happens when the view model has no
     * stockBean.
     */
    fun confirm() {
        buildParam()?.let { submitWithUnlock(it) }
    }

    fun buildParam(): NormalTransactionParam? {
        val bean = flashOrderVM.stockBean ?: return null
        val isAllowRth = binding.rthCheckButton.isAllow
        val orderType = flashOrderVM.entrustType ?: TradeOrderType.HK_NORMAL
        val accountClass = flashOrderVM.exchangeType
        val assetParam = flashOrderVM.maxAvailableAssetBeanLiveData.value
        val cashAvailableAmount = assetParam?.cashAvailableAmount ?: ""
        val cashAvailableToOpen = assetParam?.cashAvailableToOpen ?: ""
        val quantity = flashOrderVM.countLiveData.value.toString()
        val price = flashOrderVM.price.toString()
        val bsType = flashOrderVM.bsInt
        // Only a US stock with the RTH check allowed gives "1"; for example, a non-US stock with
        // the check on still sends "0".
        val allowPreAfterMarket = if (bean.isUSStock && isAllowRth) "1" else "0"
        val isOption = OptionStrategyUtil.isOptionDataType(bean.dataType)
        // Option data types send order type 2 and a strategy id with legs; everything else sends 1
        // and null legs.
        val productType = if (isOption) 2 else 1
        val attachmentId = OptionStrategyUtil.getStrategyIdFromCode(bean.windCode)
        // One leg per entry from getOptionCodes, each carrying the same order price and side; a
        // proportion that is not an integer string becomes null.
        val optionLegs = if (isOption) {
            val codes = OptionStrategyUtil.getOptionCodes(bean.windCode)
            ArrayList<EntrustLegParams>(codes.size).also { legs ->
                codes.forEach { (_, option) ->
                    legs.add(
                        EntrustLegParams(
                            option.securityCode,
                            option.tradeDir,
                            option.proportion?.toIntOrNull(),
                            price,
                            bsType.toString()
                        )
                    )
                }
            }
        } else null

        return NormalTransactionParam(
            stockCode = bean.windCode,
            exchangeType = accountClass,
            entrustBs = bsType,
            entrustAmount = quantity,
            entrustPrice = price,
            entrustType = orderType.typeInt,
            enableCashBuyAmount = cashAvailableAmount,
            cashAvailableToOpen = cashAvailableToOpen,
            sessionType = allowPreAfterMarket,
            null,
            source = source,
            dataType = bean.dataType.toString(),
            orderType = productType,
            strategyId = attachmentId,
            orderLegs = optionLegs,
            tradePromptMask = 0,
            tradeExecutive = object : BeanCallback<EntrustBean> {
                override fun onState(bs: Int) {}

                // With an animation running, closing waits for finishWithResult; without one it
                // closes at once, and both paths release with true.
                override fun onData(bs: Int, data: EntrustBean?) {
                    animationView?.let {
                        it.finishWithResult { success ->
                            if (!success) {
                                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ts_entrust_success))
                            }
                            dismissWidget()
                            release(true)
                        }
                    } ?: run {
                        dismissWidget()
                        release(true)
                    }
                }

                // Shows the message in a strong tip dialog when present, then drops the animation
                // and releases with false.
                override fun onError(bs: Executive<EntrustBean>?, code: String?, msg: String?) {
                    msg?.let { it.showStrongTipDialog(activity) }
                    animationView?.dismiss()
                    dismissWidget()
                    release(false)
                }
            }
        )
    }

    private fun setupViews() {
        binding.tradeType.text = ResourceUtils.getStringById(flashOrderVM.entrustType?.nameRes ?: 0)

        flashOrderVM.stockBean?.let { bean ->
            if (bean.isOption) {
                binding.optionGroup.visibility = View.VISIBLE
                binding.stockGroup.visibility = View.GONE
                val info = OptionUtils.parseOption(bean.stockName)
                binding.optionName.text = info.fullCodeOrDash
                binding.optionType.text = info.typeLabel
                binding.optionDue.text = info.expiryFormatted
                binding.optionExercise.text = info.strike

                // The expiry tip is only ever made visible here, and only for bsInt 1 or 4;
                // updateContainerVisibility counts it later.
                if (info.isExpiringSoon) {
                    if (flashOrderVM.bsInt == 1 || flashOrderVM.bsInt == 4) {
                        binding.optionTips.text =
                            ResourceUtils.getStringById(R.string.ts_entrus_dialog_option_due_tips)
                        binding.optionTips.visibility = View.VISIBLE
                    }
                }
            } else {
                binding.optionGroup.visibility = View.GONE
                binding.stockGroup.visibility = View.VISIBLE
                binding.stockName.text = bean.stockName
                binding.stockCode.text = bean.windCode
            }

            val title = ResourceUtils.getStringById(
                if (SubmitButtonUtils.isBuyType(flashOrderVM.bsInt)) R.string.ts_quick_tips_buy else R.string.ts_quick_tips_sell
            )
            binding.title.text = ResourceUtils.getFormattedString(R.string.ts_quick_order_confirm, title)
            // Kept in a field so onPositionClick can map a clicked index back to its Triple.
            positions = flashOrderVM.shortSellArray
            bindPositions(positions)
            binding.price.text = flashOrderVM.price
        }

        // The buy or sell check also picks the right button's background and its confirm text.
        val btnBg = if (SubmitButtonUtils.isBuyType(flashOrderVM.bsInt)) R.drawable.trans_btn_buy else R.drawable.trans_btn

        dialogWidget?.findViewById<View>(R.id.diaBtnRight)?.setBackgroundResource(btnBg)
        val rightBtnText = ResourceUtils.getStringById(
            if (SubmitButtonUtils.isBuyType(flashOrderVM.bsInt)) R.string.ts_btn_confirm_buy
            else R.string.ts_btn_confirm_sell
        )
        dialogWidget?.setRightButton(rightBtnText) {
            onConfirmClick(it)
        }
    }

    /**
     * Held as fields so the same instances are registered on each bind; observing with the
     * activity as owner stops delivery once that lifecycle is destroyed.
     */
    private val countObserver = Observer<Long?> { updateCount(it) }
    private val amountObserver = Observer<Double?> { updateAmount(it) }

    private fun bindObservers() {
        flashOrderVM.countLiveData.observe(activity, countObserver)
        flashOrderVM.amountLiveData.observe(activity, amountObserver)
    }

    private fun updateCount(count: Long?) {
        // Options get a unit string appended after the formatted count.
        binding.count.text = if (flashOrderVM.stockBean?.isOption == true) {
            TextFormatUtils.formatLongDisplay(count!!) + ResourceUtils.getStringById(R.string.trade_app_18_21)
        } else {
            TextFormatUtils.formatLongDisplay(count!!)
        }
    }

    private fun updateAmount(amount: Double?) {
        // A null amount clears the text.
        binding.amount.text = amount?.let { TextFormatUtils.formatRounded(it, -1) }
        updateMarginTips()
    }

    /**
     * The margin tip applies only when bsInt is 1 and the amount exceeds cash available; a
     * negative available value is clamped to 0. For example, with an amount of 12000 and available
     * 5000 the tip shows 7000, and with available -500 it shows 12000.
     */
    private fun updateMarginTips() {
        binding.needUseMarginTips.apply {
            visibility = if (flashOrderVM.bsInt == 1) {
                val amount = flashOrderVM.amountLiveData.value ?: 0.0
                val availableMargin = flashOrderVM.maxAvailableAssetBeanLiveData.value?.cashAvailableAmount?.toDouble() ?: 0.0
                if (amount > availableMargin) {
                    val availableMarginPositive = if (availableMargin < 0) 0.0 else availableMargin
                    val needMargin = DecimalUtils.subtract(amount, availableMarginPositive)
                    setText(
                        ResourceUtils.getFormattedString(
                            R.string.ts_entrust_need_margin_tips,
                            TextFormatUtils.formatRounded(needMargin, -1)
                        )
                    )
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }
        }
        // Every change to a tip row is followed by a recheck of the shared container.
        updateContainerVisibility()
    }

    private fun updateContainerVisibility() {
        // The container is hidden only when none of the four tip rows is visible.
        val shouldHide = binding.invalidTips.visibility != View.VISIBLE &&
                binding.needUseMarginTips.visibility != View.VISIBLE &&
                binding.notAllowedRth.visibility != View.VISIBLE &&
                binding.optionTips.visibility != View.VISIBLE
        binding.containerTips.visibility = if (shouldHide) View.GONE else View.VISIBLE
    }

    /**
     * Hidden when allowed; otherwise a selectable check shows a fixed text, while a non-selectable
     * one lets PreMktSupportVM fill the row.
     */
    private fun updatePreMarketTips(isSelect: Boolean, isAllow: Boolean) {
        binding.notAllowedRth.apply {
            if (isAllow) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                if (isSelect) {
                    setText(R.string.ts_stock_will_not_be_filled_outside_rth)
                } else {
                    PreMktSupportVM.getPreMarketSupport(this)
                }
            }
        }
        updateContainerVisibility()
    }

    private fun bindPositions(data: Array<Triple<Int, Int, Long>?>?) {
        // Fewer than two positions leave nothing to choose, so the selector stays hidden.
        if (data == null || data.size < 2) {
            binding.radioGroup.visibility = View.GONE
            return
        }

        data.toRadioSettings()?.let {
            binding.radioGroup.visibility = View.VISIBLE
            binding.radioGroup.setList(it)
            binding.radioGroup.setSelected(data.selectedIndex())
            hasPositions = true
        } ?: run {
            binding.radioGroup.visibility = View.GONE
        }
    }

    // Null when any position is missing, so the selector stays hidden
    private fun Array<Triple<Int, Int, Long>?>.toRadioSettings(): List<RadioCellSetting>? {
        val list = ArrayList<RadioCellSetting>(size)
        for (triple in this) {
            if (triple == null) {
                return null
            }
            list.add(toRadioSetting(triple))
        }
        return list
    }

    // Index of the position that matches the view model's current one, else the first
    private fun Array<Triple<Int, Int, Long>?>.selectedIndex(): Int {
        // Compares only first and second, ignoring third; for example, defaultSetting (1,2,…)
        // against [(1,1,900),(1,2,450)] returns 1.
        forEachIndexed { index, triple ->
            if (flashOrderVM.defaultSetting?.first == triple?.first &&
                flashOrderVM.defaultSetting?.second == triple?.second
            ) {
                return index
            }
        }
        return 0
    }

    private fun toRadioSetting(triple: Triple<Int, Int, Long>): RadioCellSetting {
        // The same Triple serves both as the enable and kind source and as the label numbers.
        return PositionSetting(triple, triple)
    }

    private fun onPositionClick(selected: Int) {
        // Writing third into countLiveData triggers countObserver, which refreshes the count text.
        positions?.get(selected)?.let {
            (flashOrderVM.countLiveData as MutableLiveData<Long>).value = it.third
            if (hasPositions) {
                EventTracker2.logWithSpans(
                    "FlashTradingOrderPopupConfirm",
                    "闪电交易委托确认弹窗仓位点击",
                    StringEntry("positionName_var", describePosition(it))
                )
            }
        }
    }

    private fun loadPreMarket() {
        // A null result hides the RTH row. Otherwise the check's state is also saved under the
        // preference key so the choice persists.
        flashOrderVM.queryStockPreMkt { bool ->
            if (bool == null) {
                binding.rthLayout.visibility = View.GONE
                return@queryStockPreMkt
            }

            binding.rthLayout.visibility = View.VISIBLE

            val check = binding.rthCheckButton
            val sp = PreferenceStore.getDefault()

            if (bool) {
                check.setSelect(true, true)
                sp?.putBoolean2("SharedDataKey_isAllowPremkt", true)

                // Toggling refreshes the pre-market tip, saves the new value and logs the choice.
                check.setCallback {
                    updatePreMarketTips(true, it)
                    sp?.putBoolean2("SharedDataKey_isAllowPremkt", it)
                    EventTracker2.logWithSpans(
                        "SetFlashTradingOrderPopupPrePost",
                        "闪电交易委托确认弹窗盘前盘后点击",
                        StringEntry("positionName_var", if (it) "允许" else "不允许")
                    )
                }

                // The title icon queries an investor tip by id and opens its redirect URL when one
                // is returned; the click is logged either way.
                check.setTitleIv {
                    InvestTipProvider.getInstance().queryTip(132) {
                        if (null != it) {
                            ProviderHub.openLiveUrl(activity, it.redirectUrl)
                        }
                        EventTracker2.logWithSpans(
                            "Trade_Beforeandafterteach_Clicks",
                            "盘前盘后投教跳转点击数",
                            StringEntry("from", "订单确认框"),
                        )
                    }
                }
            } else {
                check.setSelect(false, false)
                sp?.putBoolean2("SharedDataKey_isAllowPremkt", false)
            }

            // Sets the initial tip state from the check, since the callback above only fires on
            // later toggles.
            updatePreMarketTips(check.isSelectable, check.isAllow)
        }
    }

    private fun loadShortInfo() {
        // A non-blank rate is shown with a percent sign and highlighted numbers; a null or blank
        // rate hides the row.
        flashOrderVM.queryShortInfo {
            it?.takeIf { it.isNotBlank() }?.let { rate ->
                binding.shortRateGroup.visibility = View.VISIBLE
                binding.shortRate.text = SpanTextUtils.highlightNumbers("$rate%", true)
            } ?: run {
                binding.shortRateGroup.visibility = View.GONE
            }
        }
    }

    /**
     * Submission starts before the click is logged.
     */
    private fun onConfirmClick(view: View?) {
        confirm()
        EventTracker2.logWithSpans(
            "FlashTradingOrderConfirm",
            "闪电交易委托确认弹窗确认按钮点击",
            StringEntry("positionName_var", currentPageName())
        )
    }

    /**
     * Releases with false so dismissListener learns that no order was placed.
     */
    private fun onCancelClick(widget: DialogWidget, view: View?) {
        widget.dismiss()
        release(false)
        EventTracker2.logPair(
            "FlashTradingOrderCancel",
            "闪电交易委托确认弹窗取消按钮点击"
        )
    }

    private fun currentPageName(): String {
        // The page label depends on FlashOrderUtil.source, not on this dialog's constructor
        // source.
        return when (FlashOrderUtil.source) {
            1 -> "闪电自选"
            2 -> "闪电搜索"
            else -> "闪电个股详情页"
        }
    }

    /**
     * Equal parts give the whole-position label, first 1 with second up to 4 gives a fraction such
     * as (1,3) → "1/3", and anything else gets the custom label.
     */
    private fun describePosition(triple: Triple<Int, Int, Long>): String {
        return when {
            triple.first == triple.second -> "全仓"
            triple.first == 1 && triple.second <= 4 -> {
                "${triple.first}/${triple.second}"
            }
            else -> "自定义"
        }
    }

    /**
     * The dialog shrinks and the animation starts before the request is sent.
     */
    private fun submitNow(param: NormalTransactionParam) {
        animateDialogOut()
        flashOrderVM.transaction(param)
    }

    private fun submitWithUnlock(param: NormalTransactionParam) {
        // submitNow runs as the helper's action, so the order is only sent through
        // TransactionUnlockHelper.
        unlockHelper.execute({ submitNow(param) })
    }

    private fun resetAfterCancel() {
        animationView?.dismiss()
        dismissWidget()
        release(false)
    }

    // Shrinks and fades the dialog out while the order animation plays
    private fun animateDialogOut() {
        // An existing animation means one is already running, so repeated confirms don't stack
        // animations.
        if (animationView != null) return

        // Without a window there is no animation and no login listener.
        val window = dialogWidget?.window ?: return
        val width = window.decorView.width
        val height = window.decorView.height
        val margin = 60.dpToPxInt()
        val startScaleX = 1.0f
        val startScaleY = 1.0f
        // For example, a 1080px-wide decor view with a 60dp margin of 180px at density 3 scales to
        // 900/1080 ≈ 0.83.
        val endScaleX = (width - margin).toFloat() / width
        val endScaleY = (height - margin).toFloat() / height

        val scaleAnim1 = ObjectAnimator.ofFloat(window.decorView, "scaleX", startScaleX, endScaleX)
        val scaleAnim2 = ObjectAnimator.ofFloat(window.decorView, "scaleY", startScaleY, endScaleY)
        val alpha = ObjectAnimator.ofFloat(window.decorView, "alpha", 1.0f, 0.0f)
        AnimatorSet().apply {
            duration = 300
            playTogether(scaleAnim1, scaleAnim2, alpha)
            start()
        }

        // Loops until onData calls finishWithResult or an error or cancel path dismisses it.
        animationView = FlashOrderAnimationView(activity).apply {
            startLoop()
        }

        // The login dialog's cancel fades the animation out and its dismiss fades it back in.
        unlockHelper.setTransLoginDialogListener(object : LoginDialogListener {
            override fun onCancel() {
                animationView?.fadeOut()
            }

            override fun onDismiss() {
                animationView?.fadeIn()
            }
        })
    }

    private fun dismissWidget() {
        // Only a dialog that is still showing is dismissed.
        dialogWidget?.takeIf { it.isShowing }?.dismiss()
    }

    private fun release(isInvoke: Boolean) {
        // Removes the binding root from its parent so the lazily kept binding can be attached to
        // the next dialog.
        binding.root.parent?.let { (it as ViewGroup).removeAllViews() }
        unlockHelper.reset()
        // The listener is notified before the references are cleared.
        dismissListener.invoke(isInvoke)
        animationView = null
        dialogWidget = null
    }
}
