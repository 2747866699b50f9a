package com.dordevo.widget.shape

import android.R

/**
 * 状态
 */
enum class State(override val state: Int) : SingleStateElement {

    /**
     * 获取焦点
     */
    FOCUSED(R.attr.state_focused),

    /**
     * 窗口焦点
     */
    WINDOW_FOCUSED(R.attr.state_window_focused),

    /**
     * 有效状态
     */
    ENABLED(R.attr.state_enabled),

    /**
     * 可选中状态
     */
    CHECKABLE(R.attr.state_checkable),

    /**
     * 选中状态
     */
    CHECKED(R.attr.state_checked),

    /**
     * 选中状态
     */
    SELECTED(R.attr.state_selected),

    /**
     * 按下状态
     */
    PRESSED(R.attr.state_pressed),

    /**
     * 激活状态
     */
    ACTIVATED(R.attr.state_activated),

    /**
     * 活跃状态
     */
    ACTIVE(R.attr.state_active),

    /**
     * 单个状态
     */
    Single(R.attr.state_single),

    /**
     * 首个状态
     */
    FIRST(R.attr.state_first),

    /**
     * 中间状态
     */
    MIDDLE(R.attr.state_middle),

    /**
     * 末尾状态
     */
    LAST(R.attr.state_last),

    /**
     * 加速状态
     */
    ACCELERATED(R.attr.state_accelerated),

    /**
     * 悬浮状态
     */
    HOVERED(R.attr.state_hovered),

    /**
     * 可拖放处于活动状态
     */
    DRAG_CAN_ACCEPT(R.attr.state_drag_can_accept),

    /**
     * 拖放悬停状态
     */
    DRAG_HOVERED(R.attr.state_drag_hovered)
}
