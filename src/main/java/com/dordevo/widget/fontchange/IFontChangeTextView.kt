/*
 * Computes a TextView's font scale, defaulting to 1.0 unless it implements IFontChangeTextView.
 */
package com.dordevo.widget.fontchange

import android.widget.TextView
import com.dordevo.widget.manager.FontManager
import com.dordevo.widget.manager.FontSizeRecord

interface IFontChangeTextView {

    val fontSizeRecord: FontSizeRecord
}

fun TextView.getFontScale(): Float {
    if (this !is IFontChangeTextView) {
        return 1.0f
    }
    val isBigMode = this.fontSizeRecord.isBigMode()
    // Floor of 1.0: a returned 0.8 yields 1.0.
    return Math.max(1.0f, FontManager.getFontScale(this, isBigMode))
}
