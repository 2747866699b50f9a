/*
 * Shows a drop-down popup of the currencies an account can switch to, optionally with a book
 * exchange rate from the current currency to each option. showDialog picks the currency list,
 * builds a CurrencySwitchAdapter, creates the popup and stores it in a shared Ref so each row's
 * click handler can dismiss it. The adapter must exist before the popup, so the Ref is filled
 * right after creation and rows read it only at click time. Each bound row highlights the current
 * currency, fills rate labels for the others, scales text by the font setting, and reports only a
 * changed selection through the callback.
 */
package com.dordevo.trade.account.common

import android.app.Activity
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import com.hs.kmp.baselib.utils.toDisplayString
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.trade.assets.presentation.ExchangeRateManager
import com.hs.kmp.trade.account.common.AccountCurrencyManager
import com.dordevo.core.uikit.dropdownpopup.TradeRecyclerDropDownPopup
import com.dordevo.trade.account.R
import com.dordevo.widget.manager.FontManager
import com.dordevo.widget.manager.FontType
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import kotlin.jvm.internal.Ref
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

/**
 * Currency selection drop-down popup.
 */
object CurrencySwitchHelper {

    /** Build exchange rate string: 1 FROM = X TO */
    private fun buildRateLabel(from: CurrencyType, to: CurrencyType): String {
        // The rate is looked up by the two codes. For example, HKD to USD yields "1 HKD = <rate>
        // USD", with the rate formatted by toDisplayString.
        val rate = ExchangeRateManager.bookRateCalculator.getRate(from.code, to.code)
        return "1 ${from.code} = ${rate.toDisplayString()} ${to.code}"
    }

    /**
     * Show currency selection popup without exchange rates.
     */
    fun showDialog(
        activity: Activity?,
        anchorView: View,
        currentCurrency: CurrencyType,
        accountType: AccountType?,
        fontType: FontType? = null,
        onCurrencySelected: ((CurrencyType) -> Unit)? = null
    ) {
        // Delegates with needExchange false, so rows show currency codes only.
        showDialog(activity, anchorView, currentCurrency, accountType, false, fontType, onCurrencySelected)
    }

    /**
     * Show currency selection popup.
     *
     * @param currentCurrency currently selected currency
     * @param needExchange true = show exchange rate, false = plain list
     * @param onCurrencySelected callback when user picks a currency
     */
    fun showDialog(
        activity: Activity?,
        anchorView: View,
        currentCurrency: CurrencyType,
        accountType: AccountType?,
        needExchange: Boolean,
        fontType: FontType? = null,
        onCurrencySelected: ((CurrencyType) -> Unit)? = null
    ) {
        // A null activity skips the popup entirely, and the callback is never invoked.
        activity ?: return

        // Starts empty because the popup cannot be created until the adapter holding this
        // reference exists.
        val popupRef = Ref.ObjectRef<TradeRecyclerDropDownPopup?>()
        // Crypto accounts are limited to HKD and USD. Every other account type, including null,
        // uses the manager's supported list.
        val supportedCurrency =
            if (accountType == AccountType.CRYPTO) listOf(CurrencyType.HKD, CurrencyType.USD) else AccountCurrencyManager.supportedCurrencies

        val adapter = CurrencySwitchAdapter(activity, supportedCurrency, needExchange, currentCurrency, fontType, onCurrencySelected, popupRef, R.layout.trade_item_currency_switch)
        // The popup is made wider when rate labels sit beside the codes.
        val popup = TradeRecyclerDropDownPopup.create(
            activity = activity,
            adapter = adapter,
            widthDp = if (needExchange) 130 else 105,
            style = TradeRecyclerDropDownPopup.Style(showDivider = true)
        )

        popupRef.element = popup

        // Shown against the anchor with a zero x offset and a 5 dp y offset.
        popup.show(anchorView, 0, 5.dpToPxInt())
    }

    class CurrencySwitchAdapter(
        activity: Activity, list: List<CurrencyType>,
        private val showExchangeRate: Boolean,
        private val currentCurrency: CurrencyType,
        private val fontType: FontType?,
        private val onCurrencySelected: ((CurrencyType) -> Unit)?,
        private val popupRef: Ref.ObjectRef<TradeRecyclerDropDownPopup?>,
        @LayoutRes layoutId: Int,
    ) : HeaderFooterAdapter<CurrencyType>(activity, list, layoutId) {

        // Layout text sizes read from the first bound item, before any scaling.
        private var baseCurrencyTextSize = 0f
        /**
         * Zero means the size has not been captured yet. Every later bind scales from the captured
         * size rather than the row's current size, so a recycled row with base 14px and scale 1.2
         * stays at 16.8px instead of compounding to 20.16px.
         */
        private var baseExchangeTextSize = 0f

        override fun convert(helper: ItemViewHolder, item: CurrencyType) {
            val tvCurrency = helper.findView<TextView>(R.id.tvCurrency)
            val tvExchange = helper.findView<TextView>(R.id.tvExchange)

            tvCurrency.text = item.code
            // Codes align to the start when a rate label may follow them, and are centered
            // otherwise.
            tvCurrency.gravity = if (showExchangeRate) Gravity.START else Gravity.CENTER
            // The current currency never shows a label, since its rate would be to itself, so its
            // label text is not set below.
            tvExchange.isVisible = showExchangeRate && item != currentCurrency

            fontType?.let {
                val scale = FontManager.getScaleFromSp(it)
                // Only enlarging scales are applied; at 1 or below, the inflated layout sizes are
                // kept.
                if (scale > 1f) {
                    if (baseCurrencyTextSize == 0f) baseCurrencyTextSize = tvCurrency.textSize
                    if (baseExchangeTextSize == 0f) baseExchangeTextSize = tvExchange.textSize
                    tvCurrency.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseCurrencyTextSize * scale)
                    tvExchange.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseExchangeTextSize * scale)
                }
            }

            // Current selected currency uses the accent color
            if (item == currentCurrency) {
                // The color is set in both branches so a recycled row never keeps the accent from
                // another item.
                tvCurrency.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
            } else {
                tvCurrency.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                // Show exchange rate from current currency → this option
                tvExchange.text = buildRateLabel(currentCurrency, item)
            }

            // Tapping the current currency only closes the popup. Any other choice fires the
            // callback first, then dismisses through the shared reference.
            helper.itemView.setOnClickListener {
                if (item != currentCurrency) {
                    onCurrencySelected?.invoke(item)
                }
                popupRef.element?.dismiss()
            }
        }
    }
}
