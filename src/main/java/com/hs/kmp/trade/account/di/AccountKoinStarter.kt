/*
 * Registers the account Koin modules and then starts the login-bound user scope sync; the started
 * flag makes repeat calls return at once.
 */
package com.hs.kmp.trade.account.di

import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin

object AccountKoinStarter {

    private var started = false

    fun start() {
        if (started) return
        started = true

        // startKoin fails when a global Koin is already running, so in that case the modules are
        // only added to it.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                loadAccountModules(this)
            }
        } else {
            loadKoinModules(accountModules)
        }

        AccountUserScopeStore.syncLoginScope()
    }

    private fun loadAccountModules(app: KoinApplication) {
        app.modules(accountModules)
    }
}
