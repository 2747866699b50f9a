/*
 * Hands a web page's params and the host fragment to the provider facade, which answers through a
 * listener. If the listener's onSuccess has not run by the time that call returns, the page gets
 * its own params back as a success.
 */
package com.dordevo.web.bridge;

import androidx.fragment.app.Fragment;

import com.draledor.stock.jsbridge.JsCallback;
import com.draledor.stock.ui.webview.bridgeHandlers.AbstractBridgeHandler;

import callback.JsCallbackUtils;

import share2.ShareChecker;

import app.providers.ProvidersFacade;

public final class FragmentHandler extends AbstractBridgeHandler {
	private final Fragment fragment;

	public FragmentHandler(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handler(String params, JsCallback callback) {
		// One-element array so the anonymous listener can change it; true means the fallback
		// answer is still due.
		final boolean[] success = {true};
		ShareChecker.Listener listener = new ShareChecker.Listener() {
			@Override
			public void onResult(boolean state, Object return_params) {
				// Forwards the listener's state and return params to the page.
				JsCallbackUtils.invokeCallback(callback, state, return_params);
			}

			@Override
			public void onSuccess() {
				success[0] = false;
			}
		};

		ProvidersFacade.registerWebHandler(fragment, params, listener);
		// If the listener did not take over the callback, answer with the original params.
		if (success[0]) {
			onCallBack(callback, true, params);
		}
	}
}
