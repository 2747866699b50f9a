/*
 * Binds a connect listener; the default variant forwards to bindConnectListener, which ignores its
 * argument.
 */
package com.hs.kmp.baselib.socket;

public final class ConnectListenerKt {

	// Default implementation does nothing
	public static void bindConnectListener(IConnectListener iConnectListener) {
	}

	public static void bindConnectListenerDefault(IConnectListener iConnectListener) {
		bindConnectListener(iConnectListener);
	}
}
