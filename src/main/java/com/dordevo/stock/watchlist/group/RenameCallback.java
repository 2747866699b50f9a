/*
 * Receives the rename outcome. Success reloads groups, refreshing row names and the
 * duplicate-check list, then toasts. Failure shows the returned message.
 */
package com.dordevo.stock.watchlist.group;

import com.dordevo.stock.watchlist.R;
import com.draledor.common.tools.ToastUtil;

import hr.ResultCallback;

class RenameCallback implements ResultCallback<Object> {

	final GroupManagerFragment fragment;

	RenameCallback(GroupManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		fragment.reloadGroups();
		ToastUtil.showShortText(fragment.getContext().getString(R.string.rename_group_success));
	}

	@Override
	public void onFailed(String code, String msg) {
		ToastUtil.showShortText(msg);
	}
}
