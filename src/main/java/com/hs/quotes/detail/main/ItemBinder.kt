/*
 * Callback that binds one channel to an item at its data position.
 */
package com.hs.quotes.detail.main

import com.hs.quotes.detail.main.bean.StockDetailChannel

/**
 * Item 绑定接口
 */
interface ItemBinder {
    fun onBindView(channel: StockDetailChannel, dataPosition: Int)
}
