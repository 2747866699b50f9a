/*
 * Holds the settings for one notice bar in a single mutable data class. These cover behaviour
 * (type, optional auto-dismiss seconds, swipe direction, animation distance), primary, secondary
 * and warning colour sets, title and message styling, spacing, and per-state tag colours, texts
 * and icons.
 */
package com.dordevo.hs_design_token.widget.noticebar

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView

/**
 * Every property has a default, so an instance can be built empty and then filled in field by
 * field, or varied with copy(). Colours are ARGB ints: 0x0 is fully transparent and 0xFFFFFFFF is
 * opaque white. Height and tagIconSizing default to RecyclerView.LayoutParams.WRAP_CONTENT, which
 * is -2, a layout flag rather than a pixel size. Nullable colours and strings start as null,
 * meaning no value has been set.
 */
data class NoticeBarAttrs(
    var noticeType: NoticeType                 = NoticeType.Marquee,
    var autoDismissSecond: Int?                = null,
    var swipeDirection: SwipeDirection         = SwipeDirection.None,
    var animDistance: Int                      = 0,

    var background: Int = 0x0,
    var textColor: Int = 0xFFFFFFFF.toInt(),
    var iconColor: Int? = null,
    var typography: String? = null,
    var height: Int = RecyclerView.LayoutParams.WRAP_CONTENT,
    var radius: Int = 0,
    var paddingStart: Int = 0,
    var paddingEnd: Int = 0,
    var iconGap: Int = 0,
    var iconSizing: Int = 0,
    var textIconMargin: Int = 0,
    var iconNext: String? = null,
    var iconClose: String? = null,

    var secondaryBackground: Int = 0x0,
    var secondaryTextColor: Int = 0xFFFFFFFF.toInt(),
    var secondaryIconColor: Int? = null,

    var warningBackground: Int = 0x0,
    var warningTextColor: Int = 0xFFFFFFFF.toInt(),
    var warningIconColor: Int? = null,

    var iconStart: String? = null,

    var titleColor: Int = Color.BLACK,
    var titleTypography: String? = null,
    var messageColor: Int = Color.BLACK,
    var messageTypography: String? = null,

    var paddingTop: Int = 0,
    var paddingBottom: Int = 0,
    var messageMarginTop: Int = 0,
    var titleMarginEnd: Int = 0,
    var messageBtnMarginStart: Int = 0,
    var messageBtnPaddingEnd: Int = 0,

    var tagBackgroundSuccess: Int = 0xFFFFFFFF.toInt(),
    var tagBackgroundTip: Int = 0xFFFFFFFF.toInt(),
    var tagBackgroundWarning: Int = 0xFFFFFFFF.toInt(),
    var tagBackgroundInvalid: Int = 0xFFFFFFFF.toInt(),

    var tagTypography: String? = null,
    var tagIconSizing: Int = RecyclerView.LayoutParams.WRAP_CONTENT,
    var tagIconColorSuccess: Int?   = null,
    var tagIconColorTip: Int?       = null,
    var tagIconColorWarning: Int?   = null,
    var tagIconColorInvalid: Int?   = null,
    var tagRadius: Int = 0,
    var tagTextSuccess: String?     = null,
    var tagTextTip: String?         = null,
    var tagTextWarning: String?     = null,
    var tagTextInvalid: String?     = null,
    var tagIconSuccess: String?     = null,
    var tagIconTip: String?         = null,
    var tagIconWarning: String?     = null,
    var tagIconInvalid: String?     = null
)
