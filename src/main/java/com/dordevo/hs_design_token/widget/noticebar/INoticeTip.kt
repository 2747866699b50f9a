package com.dordevo.hs_design_token.widget.noticebar

/**
 * A one-line tip shown by DTNoticeBar, with an optional start icon that keeps its own colours when
 * isOriginalColor is true.
 */
interface INoticeTip : TypedItem<TipType> {
    val title: String?
    val iconUrl: String?
    val isOriginalColor: Boolean
}
