/*
 * Caches one ViewModelStoreOwner per ViewModel class so that a view model can outlive any single
 * screen. getVM creates the owner lazily and asks a ViewModelProvider for the instance, so
 * repeated calls return the same object. clear empties that owner's store and drops the entry,
 * after which the next getVM builds a fresh one.
 */
package com.dordevo.trade.common

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.draledor.stock.global.AppGlobals

internal object TradeStoreMap {
    //以ViewModel类的canonicalName为key，保存对应的TradeViewModelStoreOwner
    private val owners = mutableMapOf<String, TradeViewModelStoreOwner?>()

    fun <T : ViewModel> clear(modelClass: Class<T>) {
        // Local and anonymous classes have no canonical name, so they all share one key here.
        val key = modelClass.canonicalName ?: ""
        val owner = owners[key]
        owner?.clearStore()
        // Storing null rather than removing the key is harmless, because getVM treats null the
        // same as a missing entry.
        owners[key] = null
    }


    /**
     * @param modelClass 一般是和自定义的子[ViewModel]绑定，必须是[ViewModel]的子类
     */
    fun <T : ViewModel> getVM(modelClass: Class<T>): T {
        val key = modelClass.canonicalName ?: ""
        val owner = owners[key] ?: TradeViewModelStoreOwner()
        owners[key] = owner//就算是重新new的，也放进去，保证永远能拿到vm

        val application: Application = AppGlobals.getApplication()
        return ViewModelProvider(
            owner,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(modelClass)
    }


}
