/*
 * Lets a child page push a header background color and alpha to its parent.
 */
package com.dordevo.brokerranking

interface HeaderStyleListener {
    /**
     * 设置头部区域背景色。
     */
    fun setHeaderColor(color: Int)

    /**
     * 设置头部区域透明度。
     */
    fun setHeaderAlpha(alpha: Int)
}
