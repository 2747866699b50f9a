package com.dordevo.post.post.editor

import android.view.View
import android.widget.EditText

/** Keeps an image's description no wider than the image block when that block is laid out again. */
class LayoutChangeListener(private val descEditText: EditText) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val width = right - left
        if (width > 0 && width != oldRight - oldLeft) {
            descEditText.maxWidth = width
        }
    }
}
