/*
 * Extends CondVM with a second entrust price type for grid orders and a multi-entrust flag exposed
 * as read-only LiveData. Values set on entrustPriceTwoFollowTypeLiveData are passed on into the
 * inherited entrustPriceTypeMediatorLiveData. isFollowingPrice and isSpecialPriceType therefore
 * look at both the first and the second price type.
 */
package com.dordevo.trade.condorder.createcond.gridcond

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dordevo.trade.condorder.createcond.common.CondVM
import com.draledor.stock.ext.setValueNotSame

class GridCondVM(application: Application) : CondVM(application) {

    /**
     * 是否允许多次交易
     */
    private val multiEntrustLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    var entrustPriceTwoFollowTypeLiveData = MutableLiveData<Int?>()

    val multiEntrust: LiveData<Boolean>
        get() = multiEntrustLiveData

    init {
        // 第二个价格类型变化时同步到价格类型的MediatorLiveData
        entrustPriceTypeMediatorLiveData.addSource(entrustPriceTwoFollowTypeLiveData, entrustPriceTypeMediatorLiveData::setValue)
    }

    /**
     * Returns true if either price type is 40 or 30. An unset second type reads as 1, so then only
     * the first type decides.
     */
    override fun isFollowingPrice(): Boolean {
        return getEntrustPriceFollowType() == 40 || getEntrustPriceFollowType() == 30 ||
            entrustPriceTwoFollowType == 40 || entrustPriceTwoFollowType == 30
    }

    override fun isSpecialPriceType(): Boolean {
        return getEntrustPriceFollowType() == 8 || entrustPriceTwoFollowType == 8
    }

    val entrustPriceTwoFollowType: Int
        get() = entrustPriceTwoFollowTypeLiveData.value ?: 1

    fun setMultiEntrust(isMultiEntrust: Boolean) {
        multiEntrustLiveData.setValueNotSame(isMultiEntrust)
    }

    /**
     * After the reset the getter reads 1 again, and the null is also passed on to the price-type
     * mediator through the source added in init.
     */
    override fun resetState() {
        super.resetState()
        entrustPriceTwoFollowTypeLiveData.value = null
    }
}
