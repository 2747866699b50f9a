/*
 * Screen for resetting the trade password. onCreate inflates the layout and binds the inputs, and
 * the commit button runs validateInput. That method checks that the real-id field is filled and
 * that the two new passwords pass InputValidator. Only then does resetPassword call
 * MemberApi.resetTradePwd behind a progress dialog. On success the screen shows a toast and
 * closes; on failure it shows the error and stays open so the user can retry.
 */
package com.dordevo.app_core.trade;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.app_core.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.OpResult;
import com.draledor.common.tools.InputValidator;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.network.BeanCallback;
import net.ellazo.MemberApi;

/**
 * 重置交易密码
 */
public class ResetTradePwdUI extends BaseActivity{

    private EditText realIdInput;
    private EditText newPwdInput;
    private EditText newPwdAgainInput;
    private Button commitButton;
    /**
     * Null until the first reset request; each request replaces it with a new dialog, which both
     * callbacks dismiss.
     */
    private ProgressDialog progressDialog = null;

    private void resetPassword(String realId, String newPwd) {

        // Indeterminate and cancelable: the user can dismiss the dialog with back, but the network
        // request still runs and its callback still fires.
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.is_connecting), true, true);
        // The API takes the new password first and the real id second, the reverse of this
        // method's parameter order.
        MemberApi.resetTradePwd(newPwd, realId, new BeanCallback<BaseBean>() {
            @Override
            public void handleFailure(String code, String desc) {
                if (progressDialog != null) progressDialog.dismiss();

                UiUtil.showErrorMessage(code, desc);
            }

            @Override
            public void onResult(BaseBean rtn) {
                if (progressDialog != null) progressDialog.dismiss();

                UiUtil.showToast(ResetTradePwdUI.this, getString(R.string.toast_resetpwd_ok));

                // Closing the screen only on success keeps the entered values on screen after a
                // failure.
                finish();
            }
        });
    }

    /** 初始化控件 */
    private void bindViews(){

        // Must run after setContentView in onCreate, or findViewById finds no views.
        this.realIdInput = (EditText) findViewById(R.AppIdResources.realId_tv);
        this.newPwdInput = (EditText) findViewById(R.AppIdResources.newPwd);
        this.newPwdAgainInput = (EditText) findViewById(R.AppIdResources.newPwdAgain);

        this.commitButton = (Button) findViewById(R.AppIdResources.commitbtn);
        this.commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Instrumentation enter and end calls wrap the click handling, with the analytics
                // click tracked after validation runs.
                MethodInfo.onClickEventEnter(view, ResetTradePwdUI.class);
                validateInput();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /** 验证输入参数合法性 */
    private void validateInput() {

        String realId = this.realIdInput.getText().toString();

        // An empty real id shows the field's own hint text as the prompt and sends no request.
        if (TextUtils.isEmpty(realId)) {
            UiUtil.showToast(this, this.realIdInput.getHint().toString());
            return;
        }

        String newPwd = this.newPwdInput.getText().toString();
        String newPwdAgain = this.newPwdAgainInput.getText().toString();

        // The validator gets both entries, so a mismatch or an invalid password is reported
        // through the result message instead of a request being sent.
        OpResult result = InputValidator.validatePassword(newPwd, newPwdAgain);
        if (result.isSuccess()) {
            // 通过验证，开始重置密码
            resetPassword(realId, newPwd);
        } else {
            // No request is made here; the validator's message tells the user what to correct.
            UiUtil.showToast(this, result.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_trade_pwd_ui);
        bindViews();
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Page timing events are logged under a page-name string.
        EventTracker2.logContextPageStart(this, "重置交易页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.logContextPageEnd(this, "重置交易密码页面");
    }
}
