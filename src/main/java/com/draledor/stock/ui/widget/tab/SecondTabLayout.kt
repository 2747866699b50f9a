/*
 * Extends the skin-aware tab layout with a helper that adds one tab for each string. Each tab
 * shows the inflated TextView layout with the string as its text.
 */
package com.draledor.stock.ui.widget.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.dordevo.common.R
import skin.support.widget.SkinTabLayout

class SecondTabLayout : SkinTabLayout {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    fun addTab(tabs: List<String>) {
        // Tabs are appended in list order, and an empty list adds no tabs.
        for (title in tabs) {
            val tab = newTab().apply {
                // Inflating with this layout as parent but `attachToRoot` false gives the view the
                // right layout params while the tab takes ownership of it.
                customView =(LayoutInflater.from(getContext()).inflate(
                    R.layout.sencond_tab_layout,
                    this@SecondTabLayout,
                    false
                ) as TextView).apply {
                    text = title
                }
            }
            addTab(tab)
        }
    }
}
