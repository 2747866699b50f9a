/*
 * Exposes new-available-stock data as LiveData that may emit null, and records IPO clicks as three
 * separate flags.
 */
package com.dordevo.router.provider

import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.facade.template.IProvider
import com.draledor.stock.bean.NewAvailableStockBean

interface IIPOProvider: IProvider {
    fun getNewAvailableCountLD(): LiveData<NewAvailableStockBean?>

    fun notifyIpoClick(isClickEvent: Boolean, isClickHK: Boolean, isClickUS: Boolean)
}
