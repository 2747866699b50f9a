package com.draledor.stock.ui.market.adapter

/**
 * 对象拖动状态监听类
 */
interface ItemDragStateChangedListener {

    /**
     * 拖动开始回调
     */
    fun onDragStart()

    /**
     * 拖动结束回调
     */
    fun onDragEnd()
}
