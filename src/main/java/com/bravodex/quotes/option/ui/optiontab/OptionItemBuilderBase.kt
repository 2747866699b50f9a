/*
 * Base scroll item builder for option lists: item padding equals the text size, and text is always
 * measured.
 */
package com.bravodex.quotes.option.ui.optiontab

import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder

abstract class OptionItemBuilderBase : ScrollItemBuilder() {

    override fun getItemPadding(): Int {
        return getTextSize()
    }

    override fun needMeasureText(): Boolean {
        return true
    }

}
