package com.dordevo.post.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * The long-text editor's image block (layout wb_long_text_richedit_imageview): the picture, its
 * retry cover, delete button and description. The editors tell image blocks apart from text and
 * deep-share blocks by this type.
 */
class RichImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
