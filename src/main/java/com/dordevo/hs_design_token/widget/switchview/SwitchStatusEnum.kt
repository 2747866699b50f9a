/*
 * Maps each checked/enabled combination of DTSwitchView to three color resources: track fill,
 * thumb fill and thumb border.
 */
package com.dordevo.hs_design_token.widget.switchview

import androidx.annotation.ColorRes

import com.dordevo.hs_design_token.R

/**
 * These values are resource ids, not color ints. DTSwitchView resolves them with
 * ContextCompat.getColor against its context.
 */
enum class SwitchStatusEnum(
    @ColorRes val bgColor: Int,
    @ColorRes val btnBgColor: Int,
    @ColorRes val btnBorderColor: Int
) {
    /**
     * ON and OFF match the checked state and ENABLE and DISABLE match the enabled state in
     * DTSwitchView's state lists.
     */
    ON_ENABLE(
        bgColor = R.color.color_switch_on_bg_default,
        btnBgColor = R.color.color_switch_on_button_bg_default,
        btnBorderColor = R.color.color_switch_on_button_border_default
    ),
    ON_DISABLE(
        bgColor = R.color.color_switch_on_bg_disable,
        btnBgColor = R.color.color_switch_on_button_bg_disable,
        btnBorderColor = R.color.color_switch_on_button_border_disable
    ),
    OFF_ENABLE(
        bgColor = R.color.color_switch_off_bg_default,
        btnBgColor = R.color.color_switch_off_button_bg_default,
        btnBorderColor = R.color.color_switch_off_button_border_default
    ),
    OFF_DISABLE(
        bgColor = R.color.color_switch_off_bg_disable,
        btnBgColor = R.color.color_switch_off_button_bg_disable,
        btnBorderColor = R.color.color_switch_off_button_border_disable
    )
}
