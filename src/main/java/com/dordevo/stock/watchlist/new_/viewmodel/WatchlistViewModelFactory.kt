/*
 * Creates a new WatchlistViewModel for ViewModelProvider and throws on any other requested class.
 */
package com.dordevo.stock.watchlist.new_.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** 自选列表 ViewModel 工厂，负责创建 WatchlistViewModel 实例。 */
class WatchlistViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes of WatchlistViewModel, such as ViewModel, so
        // the unchecked cast to T still holds.
        if (modelClass.isAssignableFrom(WatchlistViewModel::class.java)) {
            return WatchlistViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
