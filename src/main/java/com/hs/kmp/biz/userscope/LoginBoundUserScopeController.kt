/*
 * Keeps a UserScopeStore in step with the logged-in user. The first start() syncs the store at
 * once. It then re-syncs on every emission of HSLoginStatus.hsLoginStates, collected in
 * observeScope. Later calls to start() do nothing.
 */
package com.hs.kmp.biz.userscope

import com.hs.kmp.biz.login_vb.HSLoginStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LoginBoundUserScopeController<S : UserScopedComponent>(
    private val store: UserScopeStore<S>,
    private val observeScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) {
    @Volatile
    private var started: Boolean = false

    fun start() {
        if (started) return
        started = true

        // The store is synced once before observing starts, so a scope exists even before the flow
        // first emits.
        store.syncToCurrentUser()
        observeScope.launch {
            HSLoginStatus.hsLoginStates.collectLatest {
                store.syncToCurrentUser()
            }
        }
    }
}
