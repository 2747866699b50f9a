/*
 * Callback that receives a selected day as text, which may be null.
 */
package com.draledor.stock.ui.market.optionchain.helper

interface DayCallback {
    fun onDaySelected(day: String?)
}
