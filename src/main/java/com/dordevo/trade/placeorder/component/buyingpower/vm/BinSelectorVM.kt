/*
 * Holds an order screen's buy-or-sell side, divisor and count as LiveData, together with two
 * selector-visibility flags and a flag for checking by cash. Callers push trade parameters through
 * setTradeParams, and resetIfCountChanged clears all three whenever the stored count differs from
 * the given one. The cash flag is read from user settings at creation and written back under the
 * same key whenever it is set.
 */
package com.dordevo.trade.placeorder.component.buyingpower.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.draledor.common.tools.AppSettings
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.viewmodel.InitLoadVM
import user.settings.UserSettings
import stock2.Market2

class BinSelectorVM(application: Application) : InitLoadVM(application) {

    private val bs: MutableLiveData<Boolean> = MutableLiveData()                                  //交易类型(买入/卖出)
    private val curDivisor: MutableLiveData<Int?> = MutableLiveData()

    private val curCount = MutableLiveData<Long?>()

    /**
     * The initial visibility comes from the app setting, but toggling only changes this LiveData
     * and does not write the setting back.
     */
    private val showBinSelector = MutableLiveData(AppSettings.isTransPositionModeSelect(getApplication()))
    private val showBinSelectorMargin = MutableLiveData(false)

    private val checkByCashBin =
        MutableLiveData(UserSettings.getInstance().getValue("s_show_max_buy_amount", false))


    fun changeMarginSelector(stockType: Market2) {
        // The margin selector is shown only for markets that are not futures and have margin open.
        showBinSelectorMargin.setValueAnyway(!stockType.isFutures() && stockType.isMarginOpen())
    }

    fun getBsLD(): LiveData<Boolean> {
        return bs
    }

    fun getCheckByCashBin(): LiveData<Boolean> {
        return checkByCashBin
    }

    fun getCurCount(): LiveData<Long?> {
        return curCount
    }

    fun getCurDivisorLD(): LiveData<Int?> {
        return curDivisor
    }

    fun getShowBinSelector(): LiveData<Boolean> {
        return showBinSelector
    }

    fun getShowBinSelectorMargin(): LiveData<Boolean> {
        return showBinSelectorMargin
    }

    override fun loadData() {


    }

    fun setCheckByCashBin(byCash: Boolean) {
        // The LiveData is updated before the value is stored under the same key used for its
        // initial value.
        checkByCashBin.setValueNotSame(byCash)
        UserSettings.getInstance().putValue("s_show_max_buy_amount", byCash)

    }

    /**
     * Every argument defaults to null, so a call with no arguments clears the side, the count and
     * the divisor.
     */
    fun setTradeParams(isBuy: Boolean? = null, divisor: Int? = null, count: Long? = null) {
        bs.setValueAnyway(isBuy)
        curCount.setValueNotSame(count)
        curDivisor.setValueAnyway(divisor)
    }

    fun resetIfCountChanged(count: Long) {
        val countValue = currentCountValue()
        // For example, a stored 100 with a given 100 keeps the parameters, while a stored 100 with
        // 200, or no stored count, clears them.
        if (countValue == null || countValue != count) {
            setTradeParams()
        }
    }

    private fun currentCountValue(): Long? {
        val countLiveData = curCount
        return countLiveData.value
    }

    fun toggleShowBinSelector() {
        // A null value counts as hidden, so the first toggle from an unset state shows the
        // selector.
        val current = showBinSelector.value ?: false
        showBinSelector.setValueNotSame(!current)
    }

    fun getBsValue() = bs.value
}
