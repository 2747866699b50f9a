/*
 * Shows a currency filter popup with an "all" option and USD, HKD and CNH radios. Each click sends
 * the chosen currency, or null for "all", to callback and closes. The companion lists are preset
 * orders. setCurrencyOrder stores one, and refreshCurrencyOptions moves the radios into that order
 * and hides the unlisted ones, running again just before the popup shows. binding exists only
 * after initViews, so setDefaultCurrency and refreshCurrencyOptions do nothing before it.
 */
package com.dordevo.trade.garlalin.securitylist.filter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hs.kmp.biz.common.constant.CurrencyType
import com.dordevo.trade.R
import com.dordevo.widget.filter.FilterBasePopWindow
import trade.binding.MarketFilterBinding

class FilterCurrencyPopWindow(context: Context) : FilterBasePopWindow<CurrencyType>(context) {
    companion object {
        val DEFAULT_CURRENCY_ORDER = listOf(CurrencyType.USD, CurrencyType.HKD, CurrencyType.CNH)
        val CRYPTO_CURRENCY_ORDER = listOf(CurrencyType.USD, CurrencyType.HKD)
        val SECURITY_CURRENCY_ORDER = listOf(CurrencyType.HKD, CurrencyType.USD, CurrencyType.CNH)
        val FUND_CURRENCY_ORDER = listOf(CurrencyType.HKD, CurrencyType.USD, CurrencyType.CNH)
    }

    private var binding: MarketFilterBinding? = null
    /**
     * Holds DEFAULT_CURRENCY_ORDER until setCurrencyOrder replaces it.
     */
    private var currencyOrder: List<CurrencyType> = DEFAULT_CURRENCY_ORDER

    override fun getLayoutId(): Int {
        return R.layout.popup_money_type_filter
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews(root: View) {
        binding = MarketFilterBinding.bind(root).apply {
            transBgView.setOnTouchListener { _, _ ->
                transBgView.post { dismiss() }
                true
            }
            allRadio.setOnClickListener {
                // null means no currency filter.
                callback.onResult(null)
                dismiss()
            }
            usRadio.setOnClickListener {
                callback.onResult(CurrencyType.USD)
                dismiss()
            }
            hkRadio.setOnClickListener {
                callback.onResult(CurrencyType.HKD)
                dismiss()
            }
            cnhRadio.setOnClickListener {
                callback.onResult(CurrencyType.CNH)
                dismiss()
            }
        }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        // Reapplies the order in case setCurrencyOrder ran before binding existed.
        refreshCurrencyOptions()
        super.showAsDropDown(anchor, xoff, yoff)
    }

    fun setCurrencyOrder(currencyOrder: List<CurrencyType>?) {
        // For example, [HKD, HKD, USD] becomes [HKD, USD], while null or an empty list falls back
        // to DEFAULT_CURRENCY_ORDER.
        this.currencyOrder = currencyOrder
            ?.distinct()
            ?.takeIf { it.isNotEmpty() }
            ?: DEFAULT_CURRENCY_ORDER
        refreshCurrencyOptions()
    }

    fun setDefaultCurrency(defaultCurrency: CurrencyType?) {
        binding?.apply {
            // Any value other than null, USD, HKD or CNH leaves every radio unchecked.
            allRadio.isChecked = defaultCurrency == null
            usRadio.isChecked = defaultCurrency == CurrencyType.USD
            hkRadio.isChecked = defaultCurrency == CurrencyType.HKD
            cnhRadio.isChecked = defaultCurrency == CurrencyType.CNH
        }
    }

    private fun refreshCurrencyOptions() {
        val binding = binding ?: return
        // Returns silently if the "all" radio has no ViewGroup parent.
        val parentGroup = binding.allRadio.parent as? ViewGroup ?: return
        val orderedRadios = linkedMapOf(
            CurrencyType.USD to binding.usRadio,
            CurrencyType.HKD to binding.hkRadio,
            CurrencyType.CNH to binding.cnhRadio
        )

        // Detaching all three first means addView never receives a view that still has a parent,
        // which would throw.
        orderedRadios.values.forEach(parentGroup::removeView)
        // Offset by one so the "all" option stays first
        currencyOrder.forEachIndexed { index, currency ->
            orderedRadios[currency]?.let { radio ->
                radio.visibility = View.VISIBLE
                // With SECURITY_CURRENCY_ORDER, HKD goes to position 1, USD to 2 and CNH to 3.
                parentGroup.addView(radio, index + 1)
            }
        }

        // Under CRYPTO_CURRENCY_ORDER, CNH stays detached and GONE. It becomes visible again when
        // a later order lists it.
        orderedRadios.filterNot { (currency, _) -> currency in currencyOrder }
            .forEach { (_, radio) -> radio.visibility = View.GONE }
    }
}
