/*
 * Keeps one AccountUserScope per scope key: scopeStore builds scopes keyed by resolveScopeKey, and
 * loginController, which is given that store, is started before every read of the current scope.
 */
package com.hs.kmp.trade.account.di

import com.hs.kmp.biz.userscope.LoginBoundUserScopeController
import com.hs.kmp.biz.userscope.UserScopeStore
import com.hs.kmp.biz.userscope.resolveCurrentLoginUserScopeKey

/**
 * 证券账户用户作用域容器：
 * - 按当前登录用户的作用域 key 隔离作用域
 * - 由登录态绑定的控制器同步切换当前作用域
 */
object AccountUserScopeStore {
    private val scopeStore = UserScopeStore(
        ::resolveScopeKey,
        ::AccountUserScope
    )
    private val loginController = LoginBoundUserScopeController(
        scopeStore,
    )

    private fun resolveScopeKey(): String = resolveCurrentLoginUserScopeKey("account_guest")

    fun syncLoginScope() {
        loginController.start()
    }

    fun requireCurrentScope(): AccountUserScope {
        // Syncing here lets callers get a scope even if AccountKoinStarter.start has not run yet.
        syncLoginScope()
        return scopeStore.requireCurrentScope()
    }
}
