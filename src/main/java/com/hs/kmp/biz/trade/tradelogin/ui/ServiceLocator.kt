/*
 * Holds a single global LoginUIHandler; each registration replaces the previous one, and reads
 * give null until a handler is registered.
 */
package com.hs.kmp.biz.trade.tradelogin.ui

import app.login3.LoginConfig

/**
 * 服务定位器，用于注册和获取框架所需的服务实例
 */
object ServiceLocator {
    /**
     * Casts the stored handler, whose config type is unknown, to LoginConfig so that callers can
     * pass it a config.
     */
    val currentHandler: LoginUIHandler<LoginConfig>?
        get() = handler as LoginUIHandler<LoginConfig>?

    private var handler: LoginUIHandler<out LoginConfig>? = null


    /**
     * 注册[LoginUIHandler]接口的实现类[handler]，用于显示登录UI等
     * 宿主app需实现该接口，提供具体的UI显示逻辑
     * 通过该方法注册实例，框架内部通过ServiceLocator获取并调用相关方法
     */
    fun registerLoginUIHandler(handler: LoginUIHandler<out LoginConfig>) {
        this.handler = handler
    }
}
