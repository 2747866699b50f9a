/*
 * Describes one embedded fragment: its tag, class, optional arguments, optional background color
 * and bottom margin.
 */
package com.dordevo.search.tab

import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * 合并的 Fragment 配置类
 */
data class MergedFragmentConfig @JvmOverloads constructor(
    val tag: String,
    val fragmentClass: Class<out Fragment>,
    val args: Bundle?,
    val backgroundColor: Int?,
    val marginBottom: Int = 0
) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(
            tag: String,
            fragmentClass: Class<out Fragment>,
            args: Bundle? = null,
            backgroundColor: Int?,
            marginBottom: Int = 0
        ) = MergedFragmentConfig(
            tag = tag,
            fragmentClass = fragmentClass,
            args = args,
            backgroundColor = backgroundColor,
            marginBottom = marginBottom
        )
    }
}
