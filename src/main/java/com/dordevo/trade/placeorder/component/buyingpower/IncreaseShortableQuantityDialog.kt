/*
 * A bottom sheet that shows the short-selling pool quantity and short buying power and offers
 * three follow-up links. Launcher.show packs the two amounts and the currency into the fragment
 * arguments. handleBundle copies them into fields, and initViews looks up the views, writes the
 * amount texts and attaches one shared listener. That listener routes by view id to a handler that
 * opens a configured URL, dismisses the sheet and logs which button was used.
 */
package com.dordevo.trade.placeorder.component.buyingpower

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.usePlaceHolder
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import router.ProviderHub

@Instrumented
class IncreaseShortableQuantityDialog :
    BottomDialogFragment() {
    /**
     * A missing or null currency becomes "USD", because Bundle.getString with a default also
     * returns the default for a stored null. The two amounts stay null when absent.
     */
    override fun handleBundle(arguments: Bundle) {
        shortBuyPower = arguments.getString(ARG_SHORT_BUY_POWER)
        shortOpenPool = arguments.getString(ARG_SHORT_OPEN_POOL)
        currency = arguments.getString(ARG_CURRENCY, "USD")
    }

    /**
     * These fields are set by handleBundle and read by updateAmountViews, so the arguments must be
     * handled before initViews runs.
     */
    private var shortBuyPower: String? = null
    private var shortOpenPool: String? = null
    private var currency: String? = null

    /**
     * These views are looked up in initViews and later used with !!, so any method that touches
     * them must run after initViews.
     */
    private var shortPoolQuantityView: TextView? = null
    private var shortBuyingPowerView: TextView? = null
    private var contactServiceButton: TextView? = null
    private var depositButton: TextView? = null
    private var fundTransferButton: TextView? = null

    override fun initViews(viewGroup: View) {
        shortPoolQuantityView = viewGroup.findViewById(R.id.shortPoolQuantityTV)
        shortBuyingPowerView = viewGroup.findViewById(R.id.shortBuyingPowerTV)
        contactServiceButton = viewGroup.findViewById(R.id.contactServiceBtn)
        depositButton = viewGroup.findViewById(R.id.depositBtn)
        fundTransferButton = viewGroup.findViewById(R.id.fundTransferBtn)

        // Amounts are written before the listeners are attached. formatDisplayNumber receives null
        // when an amount was not passed.
        updateAmountViews()

        contactServiceButton!!.setOnClickListener(clickListener)
        depositButton!!.setOnClickListener(clickListener)
        fundTransferButton!!.setOnClickListener(clickListener)
    }

    private fun updateAmountViews() {
        // The pool text is the formatted quantity followed by a resource string. The buying power
        // text is the formatted amount followed by the currency.
        shortPoolQuantityView!!.text = "${TextFormatUtils.formatDisplayNumber(shortOpenPool)} ${ResourceUtils.getStringById(
            R.string.trade_app_2_45)}"
        shortBuyingPowerView!!.text = "${TextFormatUtils.formatDisplayNumber(shortBuyPower)} ${currency.usePlaceHolder()}"
    }

    override fun title() = ResourceUtils.getStringById(R.string.trade_app_2_50)
    override fun getContentLayoutId() = R.layout.trans_increase_shortable_quantity_dialog

    @SensorsDataInstrumented
    private fun onButtonClick(v: View) {
        // Every click runs between MethodInfo enter and end and is tracked after the routed
        // handler. An id outside the three buttons is only tracked.
        MethodInfo.onClickEventEnter(v, IncreaseShortableQuantityDialog::class.java)
        when(v.id){
            R.id.contactServiceBtn -> onContactServiceClick()
            R.id.depositBtn -> onDepositClick()
            R.id.fundTransferBtn -> onFundTransferClick()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }

    /**联系客服*/
    private fun onContactServiceClick(){
        // Each button handler opens its URL, then dismisses the sheet, then logs the button's
        // label with the event.
        ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().onlineCustomerService)
        dismiss()
        EventStatisticsTrade.orderPageShortInnerClick("联系客服")
    }

    /**存入资金*/
    private fun onDepositClick(){
        ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().chargeNotify)
        dismiss()
        EventStatisticsTrade.orderPageShortInnerClick("存入资金")
    }

    /**资金划转*/
    private fun onFundTransferClick(){
        ProviderHub.openLiveUrl(context, getConfigByKey("Crypto_Fund_Transfer"))
        dismiss()
        EventStatisticsTrade.orderPageShortInnerClick("资金划转")
    }

    /**
     * This listener is created when the instance is constructed, so it already exists when
     * initViews attaches it, even though it is declared later.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener { onButtonClick(it) }

    companion object Launcher {
        private const val ARG_SHORT_BUY_POWER = "arg_short_buy_power"
        private const val ARG_SHORT_OPEN_POOL = "arg_short_open_pool"
        private const val ARG_CURRENCY = "arg_currency"

        /**
         * All values travel in the arguments Bundle, and a null amount or currency is stored as
         * null and then resolved in handleBundle.
         */
        fun show(
            fragmentManager: FragmentManager?,
            shortBuyPower: String?,
            shortOpenPool: String?,
            currency: String?
        ) {
            val dialog = IncreaseShortableQuantityDialog()
            val bundle = Bundle().apply {
                putString(ARG_SHORT_BUY_POWER, shortBuyPower)
                putString(ARG_SHORT_OPEN_POOL, shortOpenPool)
                putString(ARG_CURRENCY, currency)
            }
            dialog.arguments = bundle
            dialog.show(fragmentManager)
        }
    }
}
