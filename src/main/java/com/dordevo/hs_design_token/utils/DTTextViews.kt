/*
 * Applies typography strings of the form "weight:family:size" to TextViews. setTypography parses
 * the string, takes the typeface from DTFontUtils and sets the size in dp multiplied by textScale.
 * The hint variants use the hint typography only while the text is empty, and they keep one
 * TypographyWatcher in a view tag, registered as a text listener. The font-name helpers lowercase
 * the name and look up the string resource "en.single.<name>" to get the typography string.
 */
package com.dordevo.hs_design_token.utils

import android.util.TypedValue
import android.widget.TextView
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.textview.HSDTTextView

/**
 * Multiplies every size set by setTypography; nothing in this file changes it from 1.
 */
private var textScale = 1F

fun applyTypographyByText(view: TextView, hintTypo: String?, typo: String?) {
    view.chooseTypography(hintTypo, typo)
}

fun TextView.configTypography(
    typography: String?,
    activeTypography: String? = typography,
    disableTypography: String? = typography,
    minTextTypography: String? = null,
) {
    // After the smart cast the member function of HSDTTextView takes precedence over this
    // extension, so the call is not recursive.
    if (this is HSDTTextView) {
        configTypography(typography, activeTypography, disableTypography, minTextTypography)
    } else {
        setTypography(typography)
    }
}

private fun TextView.chooseTypography(hintTypo: String?, typo: String?) {
    // Example: with empty text and a non-null hintTypo the hint typography is applied; once there
    // is text, or when hintTypo is null, typo is applied.
    if (text?.isNotEmpty() == true || hintTypo == null) {
        setTypography(typo)
    } else {
        setTypography(hintTypo)
    }
}

private fun TextView.updateTypographyWatcher(hintTypo: String?, typo: String?) {
    val key = R.id.dt_tag_typography_watcher
    val watcher = getTag(key) as? TypographyWatcher
    // A null hint clears the tag and unregisters any existing watcher.
    if (hintTypo == null) {
        setTag(key, null)
        watcher?.run {
            removeTextChangedListener(this)
        }
    } else {
        // An existing watcher from the tag is reused, so repeated calls never register a second
        // listener.
        val typographyWatcher = watcher ?: let {
            TypographyWatcher(this).also {
                addTextChangedListener(it)
                setTag(key, it)
            }
        }
        typographyWatcher.setFontFamily(hintTypo)
        typographyWatcher.setFontStyle(typo)
    }
}

fun TextView.setHintFont(hintFont: String?, font: String?) {
    // If either name is null, the method returns without changing the view.
    val hintSize = hintFont ?: return
    val size = font ?: return
    val hintTypo =
        context.getStringFromRes("en.single.${hintSize.lowercase()}")
    val typo =
        context.getStringFromRes("en.single.${size.lowercase()}")
    setHintTypography(hintTypo, typo)
}

fun TextView.setHintTypography(hintTypo: String?, typo: String?) {
    chooseTypography(hintTypo, typo)
    updateTypographyWatcher(hintTypo, typo)
}

fun TextView.setHsFont(hsFont: String?) {
    hsFont ?: return
    val font = hsFont.lowercase()
    configTypography(context.getStringFromRes("en.single.${font}"))
}

fun TextView.setTypography(typography: String?) {
    typography?.split(":")?.apply {
        // A string with fewer than three parts leaves the view unchanged; for example, "w:f:14"
        // sets 14dp, and a size that does not parse falls back to 16.
        if (size > 2) {
            val fontFontWeight = this[0]
            val fontFontFamily = this[1]
            typeface = DTFontUtils.getTypeface(
                context,
                fontFontWeight,
                fontFontFamily
            )
            val size = this[2].toFloatOrNull() ?: 16f
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, size * textScale)
        }
    }
}
