package com.dordevo.pla.helper

import app.tellera.FragmentTelleRaBinding

class OptionBuySellHelper : OpHelper() {
    fun init(binding: FragmentTelleRaBinding) {
        setRootView(binding.panLayout)
        // Wheels and value views are cleared so repeated init does not duplicate them; both lists
        // use the same price, volatility, date order.
        wvParams.clear()
        wvParams.add(getPriceWheel())
        wvParams.add(getVolatilityWheel())
        wvParams.add(getDateWheel())
        tvValues.clear()
        tvValues.add(getPriceValueView())
        tvValues.add(getVolatilityValueView())
        tvValues.add(getDateValueView())

        // Listeners and initial values must exist before the first refresh.
        bindClickListeners()
        initValues()
        refreshBuySell()
    }
}
