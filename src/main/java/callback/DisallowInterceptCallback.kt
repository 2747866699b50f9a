package callback

/**
 * Told when a right-hand panel of the chart page (k-line, minute or pre-market lists) changes its
 * data; the chart page then keeps its parent from intercepting the panel's touches.
 */
fun interface DisallowInterceptCallback {
    fun onDataChanged()
}
