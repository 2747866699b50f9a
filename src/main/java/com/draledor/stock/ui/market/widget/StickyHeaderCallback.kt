package com.draledor.stock.ui.market.widget

import android.view.View

/**
 * 粘性头部的回调
 */
interface StickyHeaderCallback {
    /**
     * 指定的index是否是粘性头部
     *
     * @param index 索引位置
     * @return true表示当前是个粘性头部
     */
    fun isStickyPosition(index: Int): Boolean

    /**
     * 粘性头部显示与隐藏的回调
     */
    interface StickyHeaderListener {

        /**
         * 粘性头部显示
         *
         * @param stickyHeader 粘性头部
         */
        fun onStickyShown(stickyHeader: View?)

        /**
         * 粘性头部隐藏
         *
         * @param stickyHeader 粘性头部
         */
        fun onStickyHidden(stickyHeader: View?)
    }
}
