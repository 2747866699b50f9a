/*
 * Small helpers for the share panel. They get a usable foreground Activity, run a one-shot action
 * once a view has a height, read bitmap sizes with null as 0, and resolve string resources. Panel
 * lists hold SharePanelChannelItem and SharePanelMenuItem entries. deletePanel and findPanel match
 * entries by the exact class and equality of the wrapped channel or menu. Statistics labels can be
 * looked up either from a ShareMenuType or from an Int.
 */
package com.dordevo.share_business.common

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.StringRes
import com.dordevo.share_business.template.bean.SharePanelChannelItem
import com.dordevo.share_business.template.bean.SharePanelItem
import com.dordevo.share_business.template.bean.SharePanelMenuItem
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareMenuType

fun getAvailableActivity(): Activity? {
    val currentAvailableActivity = AcpApplication.getInstance().currentAvailableActivity
    // A destroyed or finishing Activity counts as unavailable, so callers get null instead of a
    // context they cannot show UI on.
    return if (currentAvailableActivity == null || currentAvailableActivity.isDestroyed || currentAvailableActivity.isFinishing) null
    else currentAvailableActivity
}

fun View.addOnGlobalLayout(action: () -> Unit) {
    this.viewTreeObserver.addOnGlobalLayoutListener(object :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes where the height is still 0 are skipped and the listener stays
            // attached. The action runs once, on the first pass with a non-zero height, after
            // which the listener removes itself.
            if (this@addOnGlobalLayout.height == 0) return
            action()
            this@addOnGlobalLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    })
}

fun Bitmap?.getBitmapHeight(): Int = this?.height ?: 0

fun Bitmap?.getBitmapWidth(): Int = this?.width ?: 0

fun @receiver:StringRes Int.getStringById() = ResourceUtils.getString(this)

/**
 * 移除与给定渠道或菜单匹配的面板项
 */
fun ArrayList<SharePanelItem>.deletePanel(vararg channelOrMenus: Any): ArrayList<SharePanelItem> {
    val list = this
    val iterator = list.iterator()
    while (iterator.hasNext()) {
        val sharePanelItem = iterator.next()
        val any: Any = when (sharePanelItem) {
            is SharePanelChannelItem -> sharePanelItem.channel
            is SharePanelMenuItem -> sharePanelItem.menu
            else -> continue
        }
        for (channelOrMenu in channelOrMenus) {
            // The class check comes before equals, so a channel and a menu value that happen to
            // compare equal are never treated as matching.
            if (any::class.java == channelOrMenu::class.java && any == channelOrMenu) {
                iterator.remove()
            }
        }
    }
    return list
}

fun ArrayList<SharePanelItem>.findPanel(channel: ShareChannel): SharePanelChannelItem? {
    for (sharePanelItem in this) {
        val any: Any = when (sharePanelItem) {
            is SharePanelChannelItem -> sharePanelItem.channel
            is SharePanelMenuItem -> sharePanelItem.menu
            else -> continue
        }
        if (any::class.java == channel::class.java && any == channel) {
            // Returns the first matching entry, or null if none matches.
            return sharePanelItem as? SharePanelChannelItem
        }
    }
    return null
}

fun ArrayList<SharePanelItem>.findPanel(menu: ShareMenuType): SharePanelMenuItem? {
    for (sharePanelItem in this) {
        val any: Any = when (sharePanelItem) {
            is SharePanelChannelItem -> sharePanelItem.channel
            is SharePanelMenuItem -> sharePanelItem.menu
            else -> continue
        }
        if (any::class.java == menu::class.java && any == menu) {
            return sharePanelItem as? SharePanelMenuItem
        }
    }
    return null
}

/**
 * Values not listed here fall back to an empty label.
 */
fun ShareMenuType.getShareMenuStatisticsName() = when (this) {
    ShareMenuType.SAVE_IMAGE -> "保存图片"
    ShareMenuType.LINK_COPY -> "复制链接"
    ShareMenuType.FAVORITE -> "收藏"
    ShareMenuType.DELETE -> "删除"
    ShareMenuType.REPORT -> "举报"
    ShareMenuType.MORE -> "更多"
    ShareMenuType.PULL_BLACK -> "拉黑"
    ShareMenuType.BROWSER -> "浏览器"
    ShareMenuType.CUSTOM -> "自定义图标"
    ShareMenuType.CREATE_LONG_BITMAP -> "生成分享图"
    else -> ""
}

/**
 * Each listed Int gives the same label as one ShareMenuType case above. For example, 10 gives the
 * SAVE_IMAGE label and 1 gives the CREATE_LONG_BITMAP label. Any other number gives "".
 */
fun Int.getShareMenuStatisticsName() = when (this) {
    10 -> "保存图片"
    2 -> "复制链接"
    3 -> "收藏"
    4 -> "删除"
    5 -> "举报"
    6 -> "更多"
    8 -> "拉黑"
    9 -> "浏览器"
    7 -> "自定义图标"
    1 -> "生成分享图"
    else -> ""
}
