/*
 * Sets up the buy/sell panel: it fills the wheel and value-view lists in matching price,
 * volatility and date order, then binds and refreshes.
 */
package com.dordevo.pla.helper

import app.tellera.FragmentTelleRaBinding

class OptionBuySellHelper : OpHelper() {
    fun init(binding: FragmentTelleRaBinding) {
        setRootView(binding.panLayout)
        // Clearing first keeps repeated init calls from duplicating entries.
        wvParams.clear()
        wvParams.add(priceWheel)
        wvParams.add(volatilityWheel)
        wvParams.add(dateWheel)
        tvValues.clear()
        tvValues.add(priceValueView)
        tvValues.add(volatilityValueView)
        tvValues.add(dateValueView)

        bindClickListeners()
        initValues()
        refreshBuySell()
    }
}
