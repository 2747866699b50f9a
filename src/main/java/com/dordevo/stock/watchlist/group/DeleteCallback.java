/*
 * Handles the result of deleting a group. On success it reloads the fragment's group list and
 * resets any checked market group that pointed at the deleted ID. It then shows a success toast
 * and closes the confirmation dialog. On failure it only toasts the returned message and leaves
 * the dialog open.
 */
package com.dordevo.stock.watchlist.group;

import com.dordevo.stock.bean.UserGroupBean;
import com.dordevo.stock.watchlist.R;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.dialog.DialogWidget;

import hr.ResultCallback;

class DeleteCallback implements ResultCallback<Object> {

	final GroupAdapter adapter;
	final UserGroupBean bean;
	final DialogWidget widget;

	DeleteCallback(GroupAdapter adapter, UserGroupBean bean, DialogWidget widget) {
		this.adapter = adapter;
		this.bean = bean;
		this.widget = widget;
	}

	@Override
	public void onSuccess(Object result) {
		adapter.fragment.reloadGroups();
		adapter.fragment.updateCheckedGroup(bean.getGroupID());
		ToastUtil.showShortText(adapter.fragment.getContext().getString(R.string.deleteSuccess));
		widget.dismiss();
	}

	@Override
	public void onFailed(String code, String msg) {
		ToastUtil.showShortText(msg);
	}
}
