/*
 * Holds the conditional order form state as LiveData: buy/sell direction, trigger and entrust
 * price text, and the entrust price follow type, which a MediatorLiveData mirrors. The getters
 * fall back to 1 while a value is unset, so the price-type checks can run before any choice is
 * made. resetState clears the parent state first, then restores direction 1 and empties the prices
 * and follow types.
 */
package com.dordevo.trade.condorder.createcond.common

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

open class CondVM(application: Application) : CondBaseVM(application) {

    /**
     * 买 / 卖
     */
    val buySellWayLiveData: MutableLiveData<Int> = MutableLiveData(1)

    /**
     * 触发价
     */
    var triggerPriceLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * 委托价
     */
    var entrustPriceLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * 委托价 跟价类型
     */
    var entrustPriceFollowTypeLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * 委托价 跟价类型 聚合源结果
     */
    val entrustPriceTypeMediatorLiveData: MediatorLiveData<Int> = MediatorLiveData()

    init {
        // Passes each follow-type value straight into the mediator, but only while the mediator
        // has an active observer.
        entrustPriceTypeMediatorLiveData.addSource(
            entrustPriceFollowTypeLiveData,
            entrustPriceTypeMediatorLiveData::setValue
        )
    }

    fun getBuySellWay() = buySellWayLiveData.value ?: 1

    /**
     * An unset type gives 1, so isFollowingPrice and isSpecialPriceType are both false until a
     * type is chosen.
     */
    fun getEntrustPriceFollowType(): Int = entrustPriceFollowTypeLiveData.value ?: 1

    /**
     * 是否是 跟盘价
     */
    open fun isFollowingPrice(): Boolean {
        val type = getEntrustPriceFollowType()
        return type == 40 || type == 30
    }

    /**
     * 是否是特殊价格
     */
    open fun isSpecialPriceType(): Boolean {
        return getEntrustPriceFollowType() == 8
    }

    open fun resetBuySellWay() {
        buySellWayLiveData.value = 1
    }

    override fun resetState() {
        super.resetState()
        //买卖方向
        resetBuySellWay()
        //重置 触发价-委托价
        triggerPriceLiveData.value = ""
        entrustPriceLiveData.value = ""
        entrustPriceFollowTypeLiveData.value = null
        // Also cleared directly, because the null set above reaches the mediator only while it is
        // observed.
        entrustPriceTypeMediatorLiveData.value = null
    }
}
