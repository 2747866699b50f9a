package com.dordevo.hs_design_token.widget.noticebar

import android.content.Context
import android.util.AttributeSet

/**
 * Reads the bar's XML attributes into NoticeBarAttrs. The resources declare no DTNoticeBar
 * attributes, so an attribute set carries none of its values and the NoticeBarAttrs defaults apply.
 */
internal class DTNoticeHelper {
    fun initAttrs(context: Context, attrs: AttributeSet?): NoticeBarAttrs = NoticeBarAttrs()
}
