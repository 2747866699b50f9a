package app.pla.callbacks

/** Told when the analysis parameters of the option panel (buy/sell, price, volatility, date) change. */
interface OpListener {
    fun onParamChanged()
}
