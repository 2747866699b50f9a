/*
 * Handles the server's reply to binding a third-party account on ThirdLoginFastRegisterUI. A
 * successful reply first closes the progress dialog. If the account has a cancellation pending, a
 * dialog lets the user either keep it, which ends the screen, or withdraw the cancellation through
 * CancelRevokeCallback, which then calls back into handleLoginBean. Otherwise handleLoginBean runs
 * at once: it stops the code countdown and records the login type, and when the reply reports
 * success it binds the device, saves the login and opens the next page.
 */
package com.draledor.stock.ui.usercenter;

import android.view.View;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.login.api.UserinfoAPI;
import com.dordevo.userinfo.R;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.UserBean;
import com.draledor.stock.global.AppGlobals;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.LoginHelper;

import app.json.JsonUtils2;

import app.network.BeanCallback;

import app.user.session.TradeFlags;

import router.ProviderHub;


@Instrumented
class LoginCallback extends BeanCallback<UserBean> {
    final ThirdLoginFastRegisterUI activity;

    LoginCallback(ThirdLoginFastRegisterUI activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(UserBean bean) {
        // The dialog is dismissed only while the screen is not finishing and the dialog created by
        // submitThirdLogin is still showing.
        if (!activity.isFinishing() && activity.getProgressDialog() != null && activity.getProgressDialog().isShowing()) {
            activity.getProgressDialog().dismiss();
        }

        //展示回流弹窗
        if (bean.cancelAccountApplying) {
            // The dialog is attached to whatever activity is current, and both button handlers
            // receive it so they can close it themselves.
            DialogWidget widget = new DialogWidget(AppGlobals.getCurrentActivity2());
            widget.addNoTitleMessageView(
                    ResourceUtils.getStringById(R.string.userinfo_cancellation_tip),
                    true,
                    true);

            widget.setLeftButton(
                    ResourceUtils.getStringById(R.string.userinfo_cancellation_got_btn),
                    view -> onKeepAccountClicked(widget, view));
            widget.setRightButton(
                    ResourceUtils.getStringById(R.string.userinfo_cancellation_withdrawal_btn),
                    view -> onWithdrawClicked(widget, bean, view));
            widget.show();
        } else {
            handleLoginBean(bean);
        }
    }

    @Override
    public void reportError(String status, String ns, @Nullable Exception exception) {
        UiUtil.showToast(activity.getContext(), ns);
        if (!activity.isFinishing() && activity.getProgressDialog() != null && activity.getProgressDialog().isShowing()) {
            activity.getProgressDialog().dismiss();
        }
    }

    @SensorsDataInstrumented
    private void onKeepAccountClicked(DialogWidget dialogWidget, View v) {
        MethodInfo.onClickEventEnter(v, LoginCallback.class);
        dialogWidget.dismiss();
        // Passes an empty response with this callback's cache key to LoginHelper instead of the
        // bean, then stops the countdown thread's loop and closes the screen.
        LoginHelper.onLoginResponse("", getCacheKey());
        if (activity.getCountdownThread() != null && activity.getCountdownThread().isAlive()) {
            activity.setCountdownActive(false);
        }
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onWithdrawClicked(DialogWidget dialogWidget, UserBean bean,View v) {
        MethodInfo.onClickEventEnter(v, LoginCallback.class);
        cancelAccountRevoke2(dialogWidget, bean);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The pending cancellation is withdrawn by session id; the dialog stays open until
     * CancelRevokeCallback reports success.
     */
    void cancelAccountRevoke2(DialogWidget dialogWidget, UserBean bean) {
        UserinfoAPI.INSTANCE.getLoginApi().cancelAccountRevoke(bean.sid).observe(
                new CancelRevokeCallback(this, dialogWidget, bean));
    }

    /**
     * Static bridge that lets CancelRevokeCallback reach the private handleLoginBean.
     */
    static void forwardLoginResult(LoginCallback callback, UserBean bean) {
        callback.handleLoginBean(bean);
    }

    private void handleLoginBean(UserBean bean) {
        if (activity.getCountdownThread() != null && activity.getCountdownThread().isAlive()) {
            activity.setCountdownActive(false);
        }

        // Maps the third-party source to the code stored by AppSettings, 0 when none matches; for
        // example a Facebook login stores 11 and a Huawei one 4.
        int type = 0;
        if (activity.getThirdLoginUser().isWecat()) {
            type = 1;
        } else if (activity.getThirdLoginUser().isQQ()) {
            type = 2;
        } else if (activity.getThirdLoginUser().isWeibo()) {
            type = 3;
        } else if (activity.getThirdLoginUser().isFacebook()) {
            type = 11;
        } else if (activity.getThirdLoginUser().isTwitter()) {
            type = 12;
        } else if (activity.getThirdLoginUser().isHuawei()) {
            type = 4;
        } else if (activity.getThirdLoginUser().isOneKey()) {
            type = 5;
        }
        AppSettings.setThirdLoginType(type);
        // Only an ok result proceeds; otherwise nothing more happens and the screen stays open
        // with the progress dialog already closed.
        if (bean != null && bean.ro != null && bean.ro.ok) {//绑定设备信息
            activity.registerThirdLogin(bean.deviceToken, activity.getRegionCode(), activity.getUsernameText());
            LoginHelper.onLoginSuccess(activity.getActivity(), JsonUtils2.toJsonString(bean), 4);//快捷登录成功之后保存登录信息
            // Either branch finishes the screen; the flag only picks which page opens.
            if (TradeFlags.needPopupSubscribe) {
                ProviderHub.getTempProvider().openTempHome(activity.mThis);
                activity.finish();
            } else {
                ProviderHub.openTempPage(activity.getContext());
                activity.finish();
            }
        }
    }
}
