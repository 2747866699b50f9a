/*
 * Collects the settings of the headernav widget in one mutable data class, so values can be set
 * field by field and then passed around together. Every property has a default, so an instance can
 * be built with no arguments and changed later.
 */
package com.dordevo.hs_design_token.widget.headernav

import android.graphics.Color

/**
 * Colour fields start as Color.BLACK, numeric fields as 0 and the four RTL flags as true.
 * dtNavTitle and minTypography start as null, while the other text fields start as an empty
 * string, so readers must handle both.
 */
data class HeaderNavAttr (
    var dtNavStyle: NavStyle = NavStyle.Center,
    var dtNavType: NavType = NavType.NORMAL,
    var dtNavBtnType: NavBtnType = NavBtnType.ICON,
    var dtNavTitle: String? = null,
    var dtNavTitleType: NavTitleType = NavTitleType.NORMAL,
    var dtNavTitleColor: Int = Color.BLACK,
    var dtNavTitleTypography: String = "",
    var dtNavStartFirst: String? = "",
    var dtNavStartFirstRTL: Boolean = true,
    var dtNavStartSecond: String? = "",
    var dtNavStartSecondRTL: Boolean = true,
    var dtNavEndFirst: String? = "",
    var dtNavEndFirstRTL: Boolean = true,
    var dtNavEndSecond: String? = "",
    var dtNavEndSecondRTL: Boolean = true,
    var dtNavBtnMargin: Int = 0,
    var dtNavPadding: Int = 0,
    var dtNavSubtitleColor: Int = Color.BLACK,
    var dtNavSubtitleTypography: String = "",
    var dtNavSubtitleMarginTop: Int = 0,
    var dtNavSubtitleMarginStart: Int = 0,
    var dtNavIconSizing: Int = 0,
    var dtNavIconColor: Int = Color.BLACK,
    var layoutHeight: Int = 0,
    var dtNavTitleMargin: Int = 0,
    var dtNavSubtitleType: NavSubtitleType = NavSubtitleType.Normal,
    var dtNavSubtitleChangeMargin: Int = 0,
    var startBtnTextColor: Int = Color.BLACK,
    var startBtnTypography: String? = "",
    var endBtnTextColor: Int = Color.BLACK,
    var endBtnTypography: String? = "",
    var minTypography: String? = null,
)
