/*
 * Top-level functions for getting the shared view model of a class from TradeStoreMap and
 * releasing it.
 */
@file:JvmName("TradeStoreOwnerHomeKt")

package com.dordevo.trade.common

import androidx.lifecycle.ViewModel

/**
 * 缓存
 * @param modelClass 一般是和自定义的子[ViewModel]绑定，必须是[ViewModel]的子类
 */
fun <T : ViewModel> createGlobalVM(modelClass: Class<T>): T {
    return TradeStoreMap.getVM(modelClass)
}

/**
 * 释放缓存
 */
fun ViewModel.releaseFromGlobal() {
    // Uses the runtime class, so a subclass instance clears its own entry.
    TradeStoreMap.clear(this::class.java)
}

/**
 * 释放缓存
 */
fun <T : ViewModel> releaseGlobalVM(modelClass: Class<T>) {
    TradeStoreMap.clear(modelClass)
}
