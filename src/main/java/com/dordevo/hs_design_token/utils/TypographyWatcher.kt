/*
 * Reapplies typography to one TextView only when its text flips between empty and non-empty, using
 * the font family and style last passed to the setters. The setters do not reapply anything by
 * themselves.
 */
package com.dordevo.hs_design_token.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

internal class TypographyWatcher(val view: TextView) : TextWatcher {
    private var empty: Boolean = view.text.isNullOrEmpty()
    private var fontFamily: String? = null
    private var fontStyle: String? = null

    fun setFontFamily(fontFamily: String?) {
        this.fontFamily = fontFamily
    }

    fun setFontStyle(fontStyle: String?) {
        this.fontStyle = fontStyle
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val currentEmpty = s.isNullOrEmpty()
        // Example: typing the first character into an empty field turns empty from true to false
        // and calls applyTypographyByText once. Typing further characters calls nothing until the
        // field is cleared again.
        if (empty != currentEmpty) {
            empty = currentEmpty
            applyTypographyByText(view, fontFamily, fontStyle)
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
