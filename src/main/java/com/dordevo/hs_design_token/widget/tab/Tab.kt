package com.dordevo.hs_design_token.widget.tab

import androidx.annotation.StringRes

/**
 * Tab数据类
 */
data class Tab(
        val text: CharSequence? = null,     // 选项卡要显示文本的标题。
        @StringRes val textId: Int = -1,        // 选项的卡文本（资源id）。
        val hideIcon: Boolean = true,       // Tab右侧是否隐藏图标, 默认：隐藏
        val showRedDot: Boolean = false,    // 是否显示小红点：显示/隐藏
) {
    // 由文本与资源id组成的标识
    val key: String = "$text - $textId"
}
