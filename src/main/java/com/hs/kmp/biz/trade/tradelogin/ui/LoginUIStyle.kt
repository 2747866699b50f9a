package com.hs.kmp.biz.trade.tradelogin.ui

/**
 * 登录UI显示风格
 *
 * 定义所有支持的UI显示方式，从宿主app的LoginUIHandler中使用
 */
enum class LoginUIStyle {
    /**
     * 全屏登录页面
     */
    PAGE,

    /**
     * 弹窗登录对话框
     */
    POPUP,

    /**
     * 蒙层加载中（阻止用户操作，后台执行登录业务）
     */
    OVERLAYOUT,
}
