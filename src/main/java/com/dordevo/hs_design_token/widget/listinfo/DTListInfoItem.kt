/*
 * Holds the data for one row: an id and four texts passed to the constructor, plus display flags.
 * Every other property is a val with a fixed default, so isSelected is the only property that can
 * change after construction.
 */
package com.dordevo.hs_design_token.widget.listinfo

class DTListInfoItem(
    val id: String,
    val title: String?,
    val subTitle: String?,
    val desc: String?,
    val subDesc: String?,
) {
    val titleIcon: String? = null
    val titleIconRes: Int? = null
    val descIconRes: Int? = null
    val descIcon: String? = null
    val isVisible: Boolean = true
    val extraText: String? = null
    val subDescIcon: String? = null
    val isCheckable: Boolean = false

    /**
     * 拓展信息
     */
    val extraInfo: String? = null
    val isSwitchOn: Boolean = false

    /**
     * true展开
     * false关闭
     */
    val isExpanded: Boolean = false
    val isEnabled: Boolean = true


    /**
     * 是否显示分隔线
     */
    val isShowDivider: Boolean = false

    /**
     * true 选中
     * false 未选中
     */
    var isSelected: Boolean = false

    val isClickable: Boolean = true
}
