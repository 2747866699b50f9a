/*
 * Lets a user choose a new password during a reset. The mobile number, token and SMS code arrive
 * as intent extras from an earlier step; only the new password is typed here, twice. A checkbox
 * shows or hides both fields at once. The commit button validates the pair before calling the
 * reset API, which is sent the first field only. On a success response code the password is stored
 * through AppSettings and the screen closes; any other code shows the server's message.
 */
package com.draledor.stock.ui.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.userinfo.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.InputValidator;
import com.draledor.common.tools.OpResult;
import com.draledor.common.tools.AppSettings;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.network.BeanCallback;

import net.melberio.AccountApi;

public class SetNewPwdUI extends BaseActivity {

    private EditText newPwdEdit;
    private EditText reNewPwdEdit;
    private Button commitButton;
    private CheckBox showPwdCheckBox;
    /**
     * Set once from intent extras in bindViews and passed unchanged to resetPassword; a missing
     * extra leaves it null.
     */
    private String mobile;
    private String token;
    private String smsCode;

    /**
     * Created on each submit and dismissed by whichever callback runs while the activity is live.
     */
    private ProgressDialog progressDialog = null;

    private void bindViews() {
        this.mobile = getIntent().getStringExtra("mobile");
        this.token = getIntent().getStringExtra("token");
        this.smsCode = getIntent().getStringExtra("code");

        this.newPwdEdit = findViewById(R.id.newpwd);
        this.reNewPwdEdit = findViewById(R.id.renewpwd);
        // Both fields start masked, and the checkbox listener later switches them together.
        this.newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.reNewPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        commitButton = findViewById(R.id.commitbtn);
        showPwdCheckBox = findViewById(R.id.checkboxshow);
    }

    private void bindListeners() {
        this.showPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // One checkbox drives both fields, so they are always both shown or both masked.
                if (b) {
                    newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    reNewPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    reNewPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SetNewPwdUI.class);
                // Both entries are validated with the limits 6 and 20, but only the first is sent;
                // the second only confirms it.
                OpResult verify = InputValidator.validateNewPassword(readNewPwd(), readReNewPwd(), 6, 20);
                if (verify.isSuccess()) {
                    submitNewPwd();
                } else {
                    UiUtil.showToast(SetNewPwdUI.this.getContext(),verify.getMessage());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    private void submitNewPwd() {
        progressDialog = ProgressDialog.show(this.getActivity(), "", this.getString(R.string.is_connecting), true, true);
        // The base callback handles the error first; the dialog is then dismissed only if the
        // activity is still live.
        AccountApi.resetPassword(smsCode, mobile, this.readNewPwd(), token, new BeanCallback<BaseBean>(true) {
            @Override
            public void reportError(String errorCode, String errorMsg, @Nullable Exception ex) {
                super.reportError(errorCode, errorMsg, ex);
                if (!isLive()) {
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResult(BaseBean bean) {
                if (!isLive()) {
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A null bean just dismisses the dialog, with no toast and no close.
                if (bean != null) {
                    // Only respCode "0000" takes the success path, which saves the new password,
                    // shows a toast and finishes the activity; any other code keeps the screen
                    // open and shows respMsg.
                    if (bean.ro.respCode.equals("0000")) {
                        AppSettings.setDefaultValue(readNewPwd());
                        UiUtil.showToast(getContext(), SetNewPwdUI.this.getString(R.string.toast_reset_loginpwd));
                        ((Activity)getContext()).finish();
                    } else {
                        UiUtil.showToast(getContext(), bean.ro.respMsg);
                    }
                }
            }
        });
    }

    /**
     * Trimmed before validation, submission and saving, so all three use the same value.
     */
    private String readNewPwd() {
        return this.newPwdEdit.getText().toString().trim();
    }

    private String readReNewPwd() {
        return this.reNewPwdEdit.getText().toString().trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setnewpwd_ui);
        bindViews();
        bindListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker2.logContextPageStart(this,"设置新密码页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.logContextPageEnd(this,"设置新密码页面");
    }
}
