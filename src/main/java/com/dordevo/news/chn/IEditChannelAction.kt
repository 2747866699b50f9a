/*
 * Operations a channel-editing screen supports: toggling edit mode, selecting channels, checking
 * selection and handling item clicks.
 */
package com.dordevo.news.chn

import com.dordevo.platformcomm.chn.NewsChannel

interface IEditChannelAction {
    // 是否是编辑模式
    fun isEditMode(): Boolean

    fun setEditMode(isEdit: Boolean)

    fun selectChannel(channel: NewsChannel)

    fun onItemClick(moreChannels: List<NewsChannel>)

    fun isSelected(channel: NewsChannel): Boolean
}
