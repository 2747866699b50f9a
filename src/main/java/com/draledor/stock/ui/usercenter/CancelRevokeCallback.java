/*
 * Receives the reply to withdrawing a pending account cancellation: success closes the dialog,
 * clears the bean's cancellation flag and resumes login through LoginCallback; failure shows the
 * error and leaves the dialog open.
 */
package com.draledor.stock.ui.usercenter;

import androidx.annotation.NonNull;

import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.UserBean;

class CancelRevokeCallback extends BaseActivity.GenericObserver<BaseBean> {
    final DialogWidget widget;
    final UserBean userBean;
    final LoginCallback callback;

    CancelRevokeCallback(LoginCallback callback, DialogWidget widget, UserBean userBean) {
        // GenericObserver is an inner class of BaseActivity, so the login screen is bound as its
        // outer instance.
        callback.activity.super();
        this.callback = callback;
        this.widget = widget;
        this.userBean = userBean;
    }

    @Override
    public void onResult(@NonNull BaseBean baseBean) {
        widget.dismiss();
        userBean.cancelAccountApplying = false;
        LoginCallback.forwardLoginResult(callback, userBean);
    }

    @Override
    public void onFailed(String status, String ns) {
        UiUtil.showErrorMessage(status, ns);
    }
}
