package com.hs.kmp.biz.userscope

interface UserScopedComponent {
    val userScopeKey: String

    /**
     * UserScopeStore calls this only after the replacement scope is stored.
     */
    fun close() = bindUserScopeDefault(this)
}

/** A component holds nothing of its own to release by default. */
internal fun bindUserScopeDefault(component: UserScopedComponent) {}
