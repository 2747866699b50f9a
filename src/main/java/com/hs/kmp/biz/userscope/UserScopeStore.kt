/*
 * Holds at most one scope, created by scopeFactory for the current user key. A scope is replaced
 * only when the key changes, and the replaced scope is closed.
 */
package com.hs.kmp.biz.userscope

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class UserScopeStore<S : UserScopedComponent>(
    private val currentUserScopeKeyProvider: () -> String,
    private val scopeFactory: (userScopeKey: String) -> S,
) {
    private val lock: ReentrantLock = ReentrantLock()

    @Volatile
    private var currentScope: S? = null

    /**
     * Syncs on every call, so the returned scope always matches the provider's current key.
     */
    fun requireCurrentScope(): S {
        return syncToCurrentUser()
    }

    fun syncToCurrentUser(): S {
        return replaceWith(currentUserScopeKeyProvider())
    }

    fun replaceWith(userScopeKey: String): S {
        val newScope: S

        lock.withLock {
            val current = currentScope
            // If the key is unchanged, the existing scope is returned and the factory is not
            // called. For example, two syncs for "guest" build one scope.
            if (current != null && current.userScopeKey == userScopeKey) return current

            newScope = scopeFactory(userScopeKey)
            currentScope = newScope
            // The old scope is closed only after the new one is stored, and both steps happen
            // under the lock.
            current?.close()
        }

        return newScope
    }
}
