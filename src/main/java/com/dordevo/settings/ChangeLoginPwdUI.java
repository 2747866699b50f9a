/*
 * Screen for changing the login password. The commit button checks that the old, new and
 * confirmation fields are non-blank after trimming, then validates the new password against the
 * confirmation before calling MemberApi.changeLoginPwd. The progressDialog field is shown for the
 * request and dismissed at the start of each of the three callbacks. Transport failures, server
 * failures and returned beans with a success or error code are each reported through recordResult
 * as a setPassword event. A null bean only shows a toast and is not recorded. On success the
 * activity finishes.
 */
package com.dordevo.settings;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.InputValidator;
import com.draledor.common.tools.OpResult;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.tool.SensorsTracker;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.UiConstants;

import java.util.HashMap;

import app.network.BeanCallback;

import okhttp3.Call;

import net.ellazo.MemberApi;

//修改登录密码
public class ChangeLoginPwdUI extends BaseActivity {
    private Button commitButton;
    private EditText newPwdEdit, oldPwdEdit, confirmPwdEdit;

    /**
     * Shared with the request callbacks so any of them can dismiss it; it is null until the first
     * request, hence the null checks.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeloginpwd_ui);
        // Views must be bound before bindListeners runs, because it dereferences commitButton.
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        this.oldPwdEdit = (EditText) findViewById(R.id.oldpwd);
        this.newPwdEdit = (EditText) findViewById(R.id.newpwd);
        this.confirmPwdEdit = (EditText) findViewById(R.id.renewpwd);
        this.commitButton = (Button) findViewById(R.id.commitbtn);
    }

    private void bindListeners() {
        this.commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Every exit path below, including each early return, repeats trackViewOnClick and
                // onClickEventEnd so this enter call is matched.
                MethodInfo.onClickEventEnter(v, ChangeLoginPwdUI.class);
                //检查验证
                if (TextFormatUtils.isBlank(getOldPwdText())) {
                    UiUtil.showToast(getContext(), getString(R.string.toast_input_oldpwd));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }

                if (TextFormatUtils.isBlank(getNewPwdText())) {
                    UiUtil.showToast(getContext(), getString(R.string.toast_inputnewpwd));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }

                if (TextFormatUtils.isBlank(getConfirmPwdText())) {
                    UiUtil.showToast(getContext(), getString(R.string.toast_intputnewpwdagain));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }

                // Only the new and confirmation values go to the validator, with 6 and 20 as
                // bounds. A failing OpResult has its message toasted and no request is sent.
                OpResult result = InputValidator.validateNewPassword(getNewPwdText(), getConfirmPwdText(), 6, 20);
                if (result.isSuccess()) {
                    requestChangePassword();
                } else {
                    UiUtil.showToast(getContext(), result.getMessage());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    private void requestChangePassword() {
        // Empty title; the two true flags make it indeterminate and cancelable. Nothing ties the
        // request to the dialog, so the callbacks still run after a cancel.
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.is_connecting), true, true);
        // Sends the trimmed old and new values; the confirmation text is used only for validation.
        MemberApi.changeLoginPwd(getOldPwdText(), getNewPwdText(), new BeanCallback<BaseBean>() {
            @Override
            public void onFailure(Call call, Exception exception) {
                // Transport-level failure: the exception message is recorded, but no message is
                // shown besides closing the progress dialog.
                if (progressDialog != null) progressDialog.dismiss();
                recordResult(false, exception.getMessage());
            }

            @Override
            public void handleFailure(String responseCode, String responseMessage) {
                if (progressDialog != null) progressDialog.dismiss();
                // Server-side failure shows the server message in a warning image dialog whose
                // single confirm button only dismisses it.
                final DialogWidget dialog = new DialogWidget(getActivity());
                Drawable drawable = getResources().getDrawable(R.drawable.warning);
                dialog.showImageDialog(null, responseMessage, false, UiConstants.normalImageHeader, drawable);
                dialog.setRightButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, ChangeLoginPwdUI.class);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
                dialog.show();
                recordResult(false, responseMessage);
            }

            @Override
            public void onResult(BaseBean bean) {
                if (progressDialog != null) progressDialog.dismiss();
                if (bean != null) {
                    // Only respCode "0000" counts as success. Any other code toasts respMsg and
                    // records it as the fail reason.
                    if (bean.ro.respCode.equals("0000")) {
                        UiUtil.showToast(getActivity(), getString(R.string.toast_updatepwdok));

                        // finish only schedules teardown, so the recordResult call after it still
                        // runs.
                        getActivity().finish();
                        //记录修改密码成功
                        recordResult(true, "");
                    } else {
                        UiUtil.showToast(getContext(), bean.ro.respMsg);
                        //记录修改密码失败
                        recordResult(false, bean.ro.respMsg);
                    }
                } else {
                    // A null bean is neither success nor failure for tracking; only a generic
                    // error toast appears.
                    UiUtil.showToast(getContext(), getString(R.string.toast_updatepwderr));
                }
            }
        });
    }

    /**
     * 神策上报
     */
    private void recordResult(boolean isSuccess, String failReason) {
        // Both keys are always put; on success fail_reason is "" rather than left out.
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_success", isSuccess);
        map.put("fail_reason", failReason);
        SensorsTracker.trackEventWithProps("setPassword", "平台登录密码设置", map);
    }

    private String getOldPwdText() {
        // Trimming means a field of only spaces counts as blank in the click checks, and
        // surrounding spaces are never sent.
        return this.oldPwdEdit.getText().toString().trim();
    }

    private String getNewPwdText() {
        return this.newPwdEdit.getText().toString().trim();
    }

    private String getConfirmPwdText() {
        return this.confirmPwdEdit.getText().toString().trim();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker2.logContextPageStart(this, "修改登录页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.logContextPageEnd(this, "修改登录页面");
    }
}
