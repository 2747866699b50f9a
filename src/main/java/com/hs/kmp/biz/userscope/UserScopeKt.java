/*
 * Binds a user-scoped component; the default variant forwards to bindUserScope, which ignores its
 * argument.
 */
package com.hs.kmp.biz.userscope;

public final class UserScopeKt {

	// Default implementation does nothing
	public static void bindUserScope(UserScopedComponent userScopedComponent) {
	}

	public static void bindUserScopeDefault(UserScopedComponent userScopedComponent) {
		bindUserScope(userScopedComponent);
	}
}
