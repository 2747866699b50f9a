/*
 * Wraps an OptionChainFragment in a public final field so it can be passed where
 * OptionChainViewManager.ScrollCallbackMarker is expected.
 */
package com.draledor.stock.ui.market.optionchain;

import app.optionchain.OptionChainViewManager;

public final class OptionChainFragmentCallback implements OptionChainViewManager.ScrollCallbackMarker {

	public final OptionChainFragment fragment;

	public OptionChainFragmentCallback(OptionChainFragment fragment) {
		this.fragment = fragment;
	}

}
