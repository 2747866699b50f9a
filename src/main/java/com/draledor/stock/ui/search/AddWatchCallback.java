/*
 * Receives the add-to-watchlist result: failure toasts the returned message; success, only while
 * the fragment is live, flips the row's icon to the in-watchlist state and toasts a confirmation.
 */
package com.draledor.stock.ui.search;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ToastUtil;

import hr.ResultCallback;

class AddWatchCallback implements ResultCallback<Object> {
	final WatchToggleListener toggleListener;

  AddWatchCallback(WatchToggleListener toggleListener) {
    this.toggleListener = toggleListener;
  }

  @Override
	public void onFailed(String code, String msg) {
		ToastUtil.showShortText(msg);
	}

	@Override
	public void onSuccess(Object entity) {
		if (!toggleListener.adapter.fragment.isLive()) {
			return;
		}

		SearchHistoryHqFragment.setWatchIcon(toggleListener.adapter.fragment, toggleListener.watch, true);
		ToastUtil.showShortToast(R.string.addSuccess);

	}
}
