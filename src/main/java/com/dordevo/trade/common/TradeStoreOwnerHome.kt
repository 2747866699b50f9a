/*
 * Binds a globally cached view model to a lifecycle. getVM remembers the requested class and
 * fetches the instance from TradeStoreMap, and an ON_DESTROY event clears that class's shared
 * entry.
 */
package com.dordevo.trade.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

class TradeStoreOwnerHome<T : ViewModel> : LifecycleObserver {
    private var vmClass: Class<T>? = null

    fun releaseVM() {
        vmClass?.run {
            // This clears the instance for every caller of that class, not only for this holder.
            TradeStoreMap.clear(this)
        }
    }

    /**
     * @param modelClass 一般是和自定义的子[ViewModel]绑定，必须是[ViewModel]的子类
     */
    fun getVM(modelClass: Class<T>): T {
        // Only the most recently requested class is released on destroy.
        vmClass = modelClass
        return TradeStoreMap.getVM(modelClass)
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        releaseVM()
    }

}
