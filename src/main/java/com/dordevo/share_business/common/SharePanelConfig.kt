/*
 * Builds the default share panel entries: an ordered channel list chosen by the selected app
 * language, plus a fixed save-image and more menu list. Each getter builds a new ArrayList on
 * every call. Callers can therefore trim or reorder the result, for example with deletePanel,
 * without affecting later calls.
 */
package com.dordevo.share_business.common

import com.dordevo.share_business.template.bean.SharePanelChannelItem
import com.dordevo.share_business.template.bean.SharePanelItem
import com.dordevo.share_business.template.bean.SharePanelMenuItem
import com.draledor.common.tools.LanguageUtils
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareMenuType

/**
 * 获取渠道配置
 */
object SharePanelConfig {

    /**
     * Same order as getGlobalChannels. It is used when English is selected.
     */
    private fun getRegionalChannels(): ArrayList<SharePanelItem> =
        arrayListOf(
            SharePanelChannelItem(ShareChannel.DORDEVO),
            SharePanelChannelItem(ShareChannel.FACEBOOK),
            SharePanelChannelItem(ShareChannel.TWITTER),
            SharePanelChannelItem(ShareChannel.WHATSAPP),
            SharePanelChannelItem(ShareChannel.WEIXIN),
            SharePanelChannelItem(ShareChannel.WEIXIN_CIRCLE),
            SharePanelChannelItem(ShareChannel.SINA),
            SharePanelChannelItem(ShareChannel.QQ)
        )

    /**
     * Here WEIXIN, WEIXIN_CIRCLE, SINA and QQ come before FACEBOOK, TWITTER and WHATSAPP. The
     * other two lists use the reverse grouping. DORDEVO is always first.
     */
    private fun getDomesticChannels(): ArrayList<SharePanelItem> =
        arrayListOf(
            SharePanelChannelItem(ShareChannel.DORDEVO),
            SharePanelChannelItem(ShareChannel.WEIXIN),
            SharePanelChannelItem(ShareChannel.WEIXIN_CIRCLE),
            SharePanelChannelItem(ShareChannel.SINA),
            SharePanelChannelItem(ShareChannel.QQ),
            SharePanelChannelItem(ShareChannel.FACEBOOK),
            SharePanelChannelItem(ShareChannel.TWITTER),
            SharePanelChannelItem(ShareChannel.WHATSAPP)
        )

    /**
     * Used when Traditional Chinese is selected.
     */
    private fun getGlobalChannels(): ArrayList<SharePanelItem> =
        arrayListOf(
            SharePanelChannelItem(ShareChannel.DORDEVO),
            SharePanelChannelItem(ShareChannel.FACEBOOK),
            SharePanelChannelItem(ShareChannel.TWITTER),
            SharePanelChannelItem(ShareChannel.WHATSAPP),
            SharePanelChannelItem(ShareChannel.WEIXIN),
            SharePanelChannelItem(ShareChannel.WEIXIN_CIRCLE),
            SharePanelChannelItem(ShareChannel.SINA),
            SharePanelChannelItem(ShareChannel.QQ)
        )

    fun getDefaultChannels(): ArrayList<SharePanelItem> =
        when {
            LanguageUtils.isTraditionalChineseSelected() -> getGlobalChannels()
            LanguageUtils.isEnglishSelected() -> getRegionalChannels()
            else -> getDomesticChannels()
        }

    /**
     * Always exactly two menus, save image then more, whatever the language.
     */
    fun getDefaultMenus(): ArrayList<SharePanelItem> =
        arrayListOf(
            SharePanelMenuItem(ShareMenuType.SAVE_IMAGE),
            SharePanelMenuItem(ShareMenuType.MORE)
        )


}
