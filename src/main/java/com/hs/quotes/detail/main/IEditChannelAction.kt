/*
 * Contract the edit-channel adapter calls to read and change edit mode, selection and the tab
 * channels; EditChannelDialog implements it over its view model.
 */
package com.hs.quotes.detail.main

import com.hs.quotes.detail.main.bean.StockDetailChannel

interface IEditChannelAction {
        fun isEditMode(): Boolean
        fun getTabChannels(): List<StockDetailChannel>
        fun setEditMode(adapter: EditChannelAdapter, isEdit: Boolean)
        fun isSelected(channel: StockDetailChannel): Boolean
        fun selectChannel( channel: StockDetailChannel)
        fun onItemClick(moreChannels: List<StockDetailChannel>)
    }
