/*
 * Relays a scroll target within the buy screen as a position and expand-height pair, exposed to
 * observers as read-only LiveData.
 */
package com.dordevo.trade.placeorder.main.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.BaseVM

class TransBuyNavLayoutUpdateVM(
    application: Application
) : BaseVM(application) {
    /**
     * 第一个元素为位置，第二个元素为展开高度
     */
    private val scrollToBottomData = MutableLiveData<Pair<Int, Int>>()
    /**
     * Read-only view of the same data, so outside code can change it only through
     * updateScrollPosition.
     */
    private val scrollToBottomLiveData: LiveData<Pair<Int, Int>> = scrollToBottomData
    fun getScrollToBottomLD() = scrollToBottomLiveData
    /**
     * Each call builds a fresh pair and emits it through setValueAnyway.
     */
    fun updateScrollPosition(position: Int, expandHeight: Int) {
        val newValue = Pair(position, expandHeight)
        scrollToBottomData.setValueAnyway(newValue)
    }
}
