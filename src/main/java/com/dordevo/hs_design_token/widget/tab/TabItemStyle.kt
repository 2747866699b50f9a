/*
 * Groups the per-tab styles; the icon and capsule styles are null when not configured.
 */
package com.dordevo.hs_design_token.widget.tab

data class TabItemStyle(
    val containerStyle: ContainerStyle,
    val contentTextStyle: ContentTextStyle,
    val iconStyle: TabIconStyle?,
    val capsuleStyle: TabTextCapsuleStyle?,
)
