/*
 * A material TabLayout subclass whose default style, when no style attribute is passed, is the
 * material tabStyle theme attribute.
 */
package com.draledor.controls.tab

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.R
import com.google.android.material.tabs.TabLayout

open class HsTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.tabStyle
) : TabLayout(
        context, attrs, defStyleAttr
)
