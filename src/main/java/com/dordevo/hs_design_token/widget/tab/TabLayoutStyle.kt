/*
 * Assembles the whole tab layout style by handing one TypedArray to each sub-style factory, so
 * every piece reads the same attribute set. Indicator, icon, capsule and right icon may come back
 * null. Mode defaults to 0, and the bottom line is off unless requested.
 */
package com.dordevo.hs_design_token.widget.tab

import android.content.res.TypedArray

import com.dordevo.hs_design_token.R

data class TabLayoutStyle(
    val mode: Int,
    val indicatorStyle: TabIndicatorStyle?,
    val itemStyle: TabItemStyle,
    val rightIcon: TabLayoutRightIconStyle?,
    val needBottomLine: Boolean,
) {
    companion object {
        fun createFrom(array: TypedArray): TabLayoutStyle = TabLayoutStyle(
            needBottomLine = array.getBoolean(R.styleable.DTTabLayout_dt_tab_bottom_line, false),
            mode = array.getInt(R.styleable.DTTabLayout_dt_tab_mode, 0),
            indicatorStyle = TabIndicatorStyle.createFrom(array),
            itemStyle = TabItemStyle(
                containerStyle = ContainerStyle.createFrom(array),
                contentTextStyle = ContentTextStyle.createFrom(array),
                iconStyle = TabIconStyle.createFrom(array),
                capsuleStyle = TabTextCapsuleStyle.createFrom(array),
            ),
            rightIcon = TabLayoutRightIconStyle.createFrom(array),
        )

    }
}
